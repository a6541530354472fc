/*
 * Shows one friend or group in an invite list. setObject writes the name and images and stores the
 * FriendObject as the profile button's tag, and onClick reads that tag back to open either a
 * user's detail screen or a group editing screen. setChecked toggles a check mark without touching
 * the bound object. The annotated fields must be filled by the injector before any of these
 * methods run.
 */
package com.renrivan.kickon.ui.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.renrivan.kickon.R;
import com.renrivan.kickon.activity.EditContactGroupActivity;
import com.renrivan.kickon.adapter.holder.ViewHolder;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.FriendObject;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;

public class InviteFriendViewHolder extends ViewHolder<FriendObject> {

    @InjectView(R.id.img_pic_profile)
    public ImageView avatar;

    @InjectView(R.id.invite_friend_txtname)
    public TextView code;

    @InjectView(R.id.img_pic_check)
    public ImageView isCheck;

    @InjectView(R.id.to_profile)
    public ImageView toProfile;

    public InviteFriendViewHolder(View view) {
        super(view);
    }

    public void setChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout stays put
        // when it is toggled.
        isCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setObject(FriendObject object) {
        super.setObject(object);
        code.setText(object.getName());
        // Users get their avatar loaded asynchronously, with person_icon as the placeholder. Any
        // other object type gets the group icon on both images.
        if (object.getObjectType() == FriendObject.ObjectType.USER){
            ImageUtils.displayImageWithPlaceHolderAsync(view.getContext(), object.getAvatar(), avatar, R.drawable.person_icon);
            toProfile.setImageResource(R.drawable.icon_invitees);
        }else {
            avatar.setImageResource(R.drawable.ic_group);
            toProfile.setImageResource(R.drawable.ic_group);
        }
        // The tag is how onClick finds this row's object, and it is replaced on every bind. A
        // recycled row therefore opens the item it currently shows.
        toProfile.setTag(object);
    }

    @OnClick({R.id.to_profile})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.to_profile:
                // Relies on setObject having set the tag on this view first.
                FriendObject friendObject = ((FriendObject) view.getTag());
                if (friendObject.getObjectType() == FriendObject.ObjectType.USER){
                    // The user travels to the detail screen through a static field rather than an
                    // extra, so it is assigned before startActivity.
                    ViewedDetailsKickerActivity.userParam = (_User)friendObject.parseUser;
                    intent = new Intent(view.getContext(), ViewedDetailsKickerActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the view's context is not
                    // an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else {
                    intent =  new Intent(view.getContext(), EditContactGroupActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The group screen receives only the group's id, under the key "object_id".
                    intent.putExtra("object_id", friendObject.getID());
                }

                view.getContext().startActivity(intent);
        }
    }
}
