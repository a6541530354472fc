/*
 * Binds the four views of an invite-friend row into an InviteFriendViewHolder and routes clicks on
 * the profile button to the holder's onClick. Each lookup goes through findRequiredView using a
 * layout id and a label naming the field it fills.
 */
package com.renrivan.kickon.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class InviteFriendViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InviteFriendViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.invite_friend_txtname, "field 'code'");
        target.code = (TextView) view;
        view = finder.findRequiredView(source, R.id.img_pic_profile, "field 'avatar'");
        target.avatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.img_pic_check, "field 'isCheck'");
        target.isCheck = (ImageView) view;
        view = finder.findRequiredView(source, R.id.to_profile, "field 'toProfile' and method 'onClick'");
        target.toProfile = (ImageView) view;
        // A click forwards the clicked view to target.onClick, which reads the row's FriendObject
        // back from that view's tag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the same four fields that inject fills, so inject must run again before setObject or
     * setChecked touch them.
     */
    public static void reset(InviteFriendViewHolder target) {
        target.code = null;
        target.avatar = null;
        target.isCheck = null;
        target.toProfile = null;
    }
}
