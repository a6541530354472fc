/*
 * Shows one chat row, either a group chat or a private chat. The chat type decides the name,
 * whether an avatar shows, the right-hand icon and whether that icon opens the other user's
 * profile. An unread badge appears on top of either layout. getObjectId and getName give the same
 * type-based id and label to callers.
 */
package com.renrivan.kickon.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;
import com.renrivan.kickon.api.model.FullChatModel;
import com.renrivan.kickon.toolbox.ImageUtils;
import com.renrivan.kickon.ui.activity.ViewedDetailsKickerActivity;
import com.parse.ParseFile;

public class GroupChatHolder extends ViewHolder<FullChatModel> implements View.OnClickListener {

    @InjectView(R.id.avatar)
    public ImageView avatar;
    @InjectView(R.id.chat_name)
    public TextView name;
    @InjectView(R.id.count)
    public TextView count;
    @InjectView(R.id.right_image)
    public ImageView rightImage;

    public GroupChatHolder(View view) {
        super(view);
    }

    @Override
    public void setObject(FullChatModel object) {
        super.setObject(object);

        // Each branch sets every view it uses, because rows are recycled. For a type other than
        // these two, the name, avatar and icon keep what the row showed before.
        if (object.chatType == FullChatModel.ChatType.GROUP) {
            name.setText(object.kickon.getName());
            avatar.setVisibility(View.GONE);
            count.setVisibility(View.GONE);
            rightImage.setImageResource(R.drawable.menu_icon_messages);
            // Clearing the listener stops a row that was once private from still opening a
            // profile.
            rightImage.setOnClickListener(null);
        } else if (object.chatType == FullChatModel.ChatType.PRIVATE) {
            name.setText(object.interlocutor.getFullName());
            ImageUtils.displayImageWithPlaceHolderNoAnimationAsync(view.getContext(), getAvatarUrl(), avatar, R.drawable.person_icon);
            avatar.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
            rightImage.setImageResource(R.drawable.icon_invitees);
            rightImage.setOnClickListener(this);
        }
        // Runs after both branches, so the badge overrides their GONE: a value of 3 shows "3",
        // while 0 or less hides it.
        if (object.newMessageNumber > 0) {
            count.setText(String.valueOf(object.newMessageNumber));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
    }

    private String getAvatarUrl() {
        final ParseFile photoFile = object.interlocutor.getParseFile("profilePhoto");
        // Without a photo this returns an empty string rather than null, and the placeholder is
        // shown.
        return photoFile != null ? photoFile.getUrl() : "";
    }

    @Override
    public void onClick(View v) {
        // Logs an analytics event before the profile screen opens. This runs only for private
        // rows, the only ones given this listener.
        FlurryAgent.logEvent("com.kickon.mainmenu.viewprofile");
        ViewedDetailsKickerActivity.userParam = object.interlocutor;
        Intent intent = new Intent(view.getContext(), ViewedDetailsKickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    public String getObjectId() {
        // Gives null for any chat type other than group or private.
        return object.chatType == FullChatModel.ChatType.GROUP ? object.kickon.getObjectId() :
                object.chatType == FullChatModel.ChatType.PRIVATE ? object.interlocutor.getObjectId() : null;
    }

    public String getName() {
        return object.chatType == FullChatModel.ChatType.GROUP ? object.kickon.getName() :
                object.chatType == FullChatModel.ChatType.PRIVATE ? object.interlocutor.getFullName() : null;
    }
}
