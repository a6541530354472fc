/*
 * Shows a user as a row with a name and an avatar. Tapping the profile area opens that user's
 * details screen. The delete button shows only in edit mode and sends the user to an optional
 * listener.
 */
package com.renrivan.kickon.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.adapter.FriendAdapter;
import com.renrivan.kickon.client._User;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;
import com.parse.ParseFile;

public class FriendHolder extends ViewHolder<_User> implements View.OnClickListener{

    @InjectView(R.id.avatar)
    public ImageView avatar;
    @InjectView(R.id.name)
    public TextView name;
    @InjectView(R.id.delete)
    public Button delete;

    private FriendAdapter.OnDeleteKickerListener deleteKickerListener;

    public FriendHolder(View view) {
        super(view);
        view.findViewById(R.id.to_profile).setOnClickListener(this);
        // The constructor uses delete after super returns, so the field must already be filled by
        // then.
        delete.setOnClickListener(this);
    }

    /**
     * Binds the user first and then sets the button, so a recycled row never keeps the edit state
     * of its previous user.
     */
    public void setMode(_User object, boolean isEditMode) {
        setObject(object);
        delete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    /**
     * While this is null, taps on delete do nothing.
     */
    public void setOnDeleteKickerListener(FriendAdapter.OnDeleteKickerListener listener) {
        this.deleteKickerListener = listener;
    }

    @Override
    public void setObject(_User object) {
        super.setObject(object);

        String fullName = object.getFullName();
        name.setText(fullName);
        final ParseFile profilePhoto = object.getProfilePhoto();
        // Without a profile photo the placeholder shows, and a load still running for the row's
        // previous user is cancelled.
        ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(), profilePhoto != null ? profilePhoto.getUrl() : null, avatar, R.drawable.person_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_profile: {
                // The user reaches the details screen through a static field, which must be set
                // before the activity starts.
                ViewedDetailsKickerActivity.userParam = object;
                Intent intent = new Intent(view.getContext(), ViewedDetailsKickerActivity.class);
                // NEW_TASK lets the start succeed even when the view's context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                break;
            }
            case R.id.delete: {
                if(deleteKickerListener != null) {
                    deleteKickerListener.onDelete(object);
                }
                break;
            }
        }

    }
}
