/*
 * Binds the edit-group screen's views from a layout source onto the activity's public fields, and
 * clears them again. inject runs the parent AppActivity binding first, then looks up each required
 * view by id and casts it into its field. reset mirrors this by resetting the parent and nulling
 * the same three fields.
 */
package com.renrivan.kickon.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;
import com.renrivan.kickon.view.SearchView;

public class EditContactGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditContactGroupActivity target, Object source) {
    // Parent bindings come first so inherited fields are filled before this screen's own.
    AppActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = (EditText) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (SearchView) view;
    // The friends list both fills a field and gets an item-click listener.
    view = finder.findRequiredView(source, R.id.friends, "field 'friends' and method 'onItemClick'");
    target.friends = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is forwarded; the adapter view, row view and row id are dropped.
          target.onItemClick(
            p2
          );
        }
      });
  }

  public static void reset(EditContactGroupActivity target) {
    // Resetting the parent keeps reset symmetric with inject.
    AppActivity$$ViewInjector.reset(target);
    target.groupName = null;
    target.search = null;
    target.friends = null;
  }
}
