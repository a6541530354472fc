/*
 * Binds the manage-kickon screen's search box and kicker list from a layout source onto the
 * activity's fields, after the parent AppActivity binding, and reset nulls them again.
 */
package com.renrivan.kickon.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;
import com.renrivan.kickon.view.SearchView;

public class ManageKickonActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ManageKickonActivity target, Object source) {
    // Parent bindings run first, and reset mirrors that order.
    AppActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (SearchView) view;
    view = finder.findRequiredView(source, R.id.messages, "field 'messages'");
    target.messages = (ListView) view;
  }

  public static void reset(ManageKickonActivity target) {
    AppActivity$$ViewInjector.reset(target);
    target.search = null;
    target.messages = null;
  }
}
