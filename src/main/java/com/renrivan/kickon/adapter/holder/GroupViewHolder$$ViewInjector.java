/*
 * Fills a GroupViewHolder by first running TitleHolder's lookups for its inherited fields and then
 * finding the progress view. Reset clears them in the same order.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupViewHolder target, Object source) {
    TitleHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;
  }

  public static void reset(GroupViewHolder target) {
    TitleHolder$$ViewInjector.reset(target);

    target.progress = null;
  }
}
