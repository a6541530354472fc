/*
 * Binds SearchKickonFragment's video view, status text, two buttons and the invite layout to their
 * ids in the inflated view, and reset sets all five fields back to null.
 */
package com.renrivan.kickon.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class SearchKickonFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.fragment.SearchKickonFragment target, Object source) {
    View view;
    // The view with id loading is the VideoView held in glitterBall.
    view = finder.findRequiredView(source, R.id.loading, "field 'glitterBall'");
    target.glitterBall = (android.widget.VideoView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.kickons, "field 'kickons'");
    // The view with id kickons must be a Button here, unlike the list with the same id name in the
    // right menu.
    target.kickons = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.organize, "field 'organize'");
    target.organize = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.invite, "field 'invite'");
    target.invite = (android.widget.LinearLayout) view;
  }

  public static void reset(com.renrivan.kickon.fragment.SearchKickonFragment target) {
    target.glitterBall = null;
    target.status = null;
    target.kickons = null;
    target.organize = null;
    target.invite = null;
  }
}
