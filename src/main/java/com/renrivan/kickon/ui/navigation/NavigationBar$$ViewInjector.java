/*
 * Looks up the five annotated views of a NavigationBar by id in the given source and assigns them,
 * casting each to its field type; reset drops those references.
 */
package com.renrivan.kickon.ui.navigation;

import android.view.View;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class NavigationBar$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source, with the quoted field name in the
   * message; a view of the wrong type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.ui.navigation.NavigationBar target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_left_holder, "field 'leftHolder'");
    target.leftHolder = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.action_right_holder, "field 'rightHolder'");
    target.rightHolder = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.action_left, "field 'actionLeft'");
    target.actionLeft = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.action_right, "field 'actionRight'");
    target.actionRight = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.action_title, "field 'actionTitle'");
    target.actionTitle = (android.widget.TextView) view;
  }

  public static void reset(com.renrivan.kickon.ui.navigation.NavigationBar target) {
    target.leftHolder = null;
    target.rightHolder = null;
    target.actionLeft = null;
    target.actionRight = null;
    target.actionTitle = null;
  }
}
