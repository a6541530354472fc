/*
 * Binds ContactGroupsFragment's search view, group list, progress bar and add button from a view
 * hierarchy by id. Each lookup is required, and the description string names the field in the
 * error when a view is missing. The list and the button also get listeners that forward item
 * clicks and clicks to the fragment's own onItemClick and onClick. reset nulls the same four
 * fields.
 */
package com.renrivan.kickon.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;
import com.renrivan.kickon.view.SearchView;

public class ContactGroupsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactGroupsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (SearchView) view;
    // The list's item clicks forward to target.onItemClick. The fragment replaces this listener
    // with itself right after inject, and both paths reach the same method.
    view = finder.findRequiredView(source, R.id.groups, "field 'groups' and method 'onItemClick'");
    target.groups = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
    // Clicks on the add button forward to target.onClick, which checks the id before opening the
    // editor.
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the four view references so the fragment holds no views from a destroyed layout.
   */
  public static void reset(ContactGroupsFragment target) {
    target.search = null;
    target.groups = null;
    target.progress = null;
    target.add = null;
  }
}
