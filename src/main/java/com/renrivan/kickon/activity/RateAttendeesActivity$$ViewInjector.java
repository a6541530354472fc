/*
 * Binds and unbinds the views of RateAttendeesActivity. inject first runs the AppActivity injector
 * so inherited fields are set, then finds each required view by resource id in source and casts it
 * into the matching public field; reset delegates to the parent reset and then nulls the same
 * fields.
 */
package com.renrivan.kickon.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class RateAttendeesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.activity.RateAttendeesActivity target, Object source) {
    AppActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so
    // the layout ids and field types here must match.
    view = finder.findRequiredView(source, R.id.rate_more, "field 'rateMore'");
    target.rateMore = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.legend, "field 'legend'");
    target.legend = (TextView) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (SearchView) view;
    view = finder.findRequiredView(source, R.id.kickers, "field 'kickers'");
    target.kickers = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (ProgressBar) view;
  }

  public static void reset(com.renrivan.kickon.activity.RateAttendeesActivity target) {
    AppActivity$$ViewInjector.reset(target);
    target.rateMore = null;
    target.legend = null;
    target.search = null;
    target.kickers = null;
    target.progress = null;
  }
}
