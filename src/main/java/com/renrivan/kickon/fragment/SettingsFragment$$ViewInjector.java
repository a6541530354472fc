/*
 * Binds SettingsFragment's contact, share and sign-out text views and its search-distance field to
 * their ids in the inflated layout. reset then sets those four fields back to null.
 */
package com.renrivan.kickon.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class SettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.fragment.SettingsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_kickon, "field 'contactKickon'");
    target.contactKickon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tell_you_friend, "field 'tellYouFriend'");
    target.tellYouFriend = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_distance, "field 'searchDistance'");
    // The search-distance row is the app's own SelectedField view, so a view with another type
    // under that id fails this cast.
    target.searchDistance = (com.renrivan.kickon.view.SelectedField) view;
    view = finder.findRequiredView(source, R.id.sign_out, "field 'signOut'");
    target.signOut = (android.widget.TextView) view;
  }

  /**
   * Once reset has run, the fragment holds no references to these views.
   */
  public static void reset(com.renrivan.kickon.fragment.SettingsFragment target) {
    target.contactKickon = null;
    target.tellYouFriend = null;
    target.searchDistance = null;
    target.signOut = null;
  }
}
