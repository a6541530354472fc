/*
 * Binds the three WebInfoDialog view fields from an inflated layout and clears them again. inject
 * looks up each id through the finder and casts it into the matching field, and reset nulls the
 * same fields so the dialog stops holding views it no longer shows.
 */
package com.renrivan.kickon.ui.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class WebInfoDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.ui.dialog.WebInfoDialog target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the text names the field
    // in that failure.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (WebView) view;
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = (Button) view;
  }

  public static void reset(com.renrivan.kickon.ui.dialog.WebInfoDialog target) {
    target.title = null;
    target.info = null;
    target.close = null;
  }
}
