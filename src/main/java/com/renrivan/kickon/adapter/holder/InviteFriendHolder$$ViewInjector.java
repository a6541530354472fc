/*
 * Finds the avatar, name and invited-mark views for an InviteFriendHolder and sends clicks on the
 * profile area to the holder's onClick.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class InviteFriendHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InviteFriendHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.invited_mark, "field 'invitedMark'");
    target.invitedMark = (ImageView) view;
    // This lookup is for the click binding, so the text names a method instead of a field.
    view = finder.findRequiredView(source, R.id.to_profile, "method 'onClick'");
    // target is final so that the listener can capture it; each tap passes the clicked view on to
    // the holder.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Reset clears the fields but leaves the click listener on the profile view.
   */
  public static void reset(InviteFriendHolder target) {
    target.avatar = null;
    target.name = null;
    target.invitedMark = null;
  }
}
