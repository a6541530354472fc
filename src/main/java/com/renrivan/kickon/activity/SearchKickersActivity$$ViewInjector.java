/*
 * Binds and unbinds the two SearchKickersActivity views. inject runs the AppActivity injector
 * before finding and casting each required view, and reset delegates to the parent reset before
 * nulling the same fields.
 */
package com.renrivan.kickon.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class SearchKickersActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.activity.SearchKickersActivity target, Object source) {
    AppActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  public static void reset(com.renrivan.kickon.activity.SearchKickersActivity target) {
    AppActivity$$ViewInjector.reset(target);
    target.emptyText = null;
    target.progress = null;
  }
}
