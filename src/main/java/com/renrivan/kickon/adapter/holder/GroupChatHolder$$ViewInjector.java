/*
 * Finds the avatar, the chat name, the unread count and the right-hand image in a source for a
 * GroupChatHolder; the chat_name id fills the name field. Reset sets all four to null.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class GroupChatHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupChatHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.chat_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = (ImageView) view;
  }

  public static void reset(GroupChatHolder target) {
    target.avatar = null;
    target.name = null;
    target.count = null;
    target.rightImage = null;
  }
}
