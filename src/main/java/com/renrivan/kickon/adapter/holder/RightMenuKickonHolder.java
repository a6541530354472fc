/*
 * Binds one right-menu row: its text, an icon chosen by the row's group, an edit button and a
 * kickers count. setData is the entry point and takes the group and viewing mode beside the item,
 * since the icon, edit button and count depend on them.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.RightMenuAdapter;
import com.renrivan.kickon.adapter.RightMenuGroups;
import com.renrivan.kickon.api.model.EventAdditionalDetailsModel;
import com.renrivan.kickon.api.model.FullRightMenuItemModel;

public class RightMenuKickonHolder extends ViewHolder<FullRightMenuItemModel> {
    @InjectView(R.id.kickon_edit)
    public Button edit;
    @InjectView(R.id.kickon_name)
    public TextView name;
    @InjectView(R.id.kickers_number)
    public TextView kickersNumber;
    @InjectView(R.id.kickons_type_icon)
    public ImageView kickonsTypeIcon;

    public RightMenuKickonHolder(View view) {
        super(view);
    }

    public void setData(FullRightMenuItemModel item, RightMenuGroups group, RightMenuAdapter.ViewedMode viewedMode) {
        // Runs first because setKickersNumber reads the stored object.
        setObject(item);
        kickonsTypeIcon.setImageResource(getGroupTypeImage(group));
        setMode(group, viewedMode);
        setKickersNumber(group);
    }

    @Override
    public void setObject(FullRightMenuItemModel fullRightMenuItemModel) {
        super.setObject(fullRightMenuItemModel);
        name.setText(fullRightMenuItemModel.getText());
        // The row's item rides on the edit button's tag, so code holding the button can get the
        // item back.
        edit.setTag(fullRightMenuItemModel);
    }

    private void setMode(RightMenuGroups group, RightMenuAdapter.ViewedMode viewedMode) {
        // The edit button appears only for the YOUR group in EDIT_MODE; every other pairing hides
        // it.
        if (viewedMode == RightMenuAdapter.ViewedMode.EDIT_MODE && group == RightMenuGroups.YOUR) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
    }

    private void setKickersNumber(RightMenuGroups group) {
        // The count shows only for DESCRIPTION items of the YOUR group. Without additional details
        // it is still shown, with the text it already had.
        if (object.itemType != FullRightMenuItemModel.ItemType.DESCRIPTION || group != RightMenuGroups.YOUR) {
            kickersNumber.setVisibility(View.GONE);
            return;
        }

        EventAdditionalDetailsModel details = object.getAdditionalDetails();
        if (details != null) {
            kickersNumber.setText(String.valueOf(details.getTotalUsersApproved()));
        }
        kickersNumber.setVisibility(View.VISIBLE);
    }

    private int getGroupTypeImage(RightMenuGroups group) {
        int icon;
        // Four groups share the invite icon. A group without a case here reaches default and
        // throws, so a new RightMenuGroups value needs a case before rows of it are bound.
        switch (group) {
            case ATTENDED:
            case NOTIFICATIONS:
            case LIKED:
            case DISLIKED:
                icon = R.drawable.menu_icon_invite;
                break;
            case PAST:
                icon = R.drawable.ic_rating_filled;
                break;
            case YOUR:
                icon = R.drawable.icon_invitees;
                break;
            default:
                throw new RuntimeException("Unknown kickon group index. Group index = " + group);
        }
        return icon;
    }
}
