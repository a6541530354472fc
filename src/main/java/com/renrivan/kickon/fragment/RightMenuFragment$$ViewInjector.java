/*
 * Binds RightMenuFragment's expandable list and swipe-refresh layout to the views with ids kickons
 * and refresh, and reset clears both fields again.
 */
package com.renrivan.kickon.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class RightMenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.fragment.RightMenuFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the id is missing, and the cast fails
    // if the view has another type.
    view = finder.findRequiredView(source, R.id.kickons, "field 'kickons'");
    target.kickons = (android.widget.ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
  }

  public static void reset(com.renrivan.kickon.fragment.RightMenuFragment target) {
    target.kickons = null;
    target.refreshLayout = null;
  }
}
