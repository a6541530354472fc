/*
 * Binds KickersFragment's empty-state text and progress bar by id, failing if either view is
 * missing; reset clears both references.
 */
package com.renrivan.kickon.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class KickersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KickersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'emptyText'");
    target.emptyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  public static void reset(KickersFragment target) {
    target.emptyText = null;
    target.progress = null;
  }
}
