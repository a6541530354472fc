/*
 * Finds the avatar, name and delete views in a source and casts each one to its field type for a
 * FriendHolder; reset sets all three to null.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class FriendHolder$$ViewInjector {
  /**
   * A missing id or a view of the wrong type fails here, before any row binds data.
   */
  public static void inject(ButterKnife.Finder finder, final FriendHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = (Button) view;
  }

  public static void reset(FriendHolder target) {
    target.avatar = null;
    target.name = null;
    target.delete = null;
  }
}
