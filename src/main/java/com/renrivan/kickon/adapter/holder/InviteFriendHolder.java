/*
 * Shows an invitable user with a name and an avatar. The click binding set up for the profile area
 * opens that user's details screen.
 */
package com.renrivan.kickon.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.renrivan.kickon.R;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;
import com.parse.ParseFile;

public class InviteFriendHolder extends ViewHolder<_User>{

    @InjectView(R.id.avatar)
    public ImageView avatar;
    @InjectView(R.id.name)
    public TextView name;
    @InjectView(R.id.invited_mark)
    public ImageView invitedMark;

    public InviteFriendHolder(View view) {
        super(view);
    }

    @Override
    public void setObject(_User object) {
        super.setObject(object);
        name.setText(object.getFullName());
        final ParseFile profilePhoto = object.getProfilePhoto();
        // Without a profile photo the placeholder shows, and a load still running for the row's
        // previous user is cancelled.
        ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(), profilePhoto != null ? profilePhoto.getUrl() : null, avatar, R.drawable.person_icon);
    }

    /**
     * This is called through the listener that the injector attaches, not through a
     * View.OnClickListener interface.
     */
    @OnClick(R.id.to_profile)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_profile: {
                // The user reaches the details screen through a static field, set just before the
                // activity starts; NEW_TASK lets a context that is not an activity start it.
                ViewedDetailsKickerActivity.userParam = object;
                Intent intent = new Intent(view.getContext(), ViewedDetailsKickerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                break;
            }
        }
    }
}
