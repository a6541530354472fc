/*
 * Finds the report and details-layout views inside a source and stores them in a
 * BaseKickonKickerHolder; reset clears those references again.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class BaseKickonKickerHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseKickonKickerHolder target, Object source) {
    View view;
    // If the id is absent, the lookup fails, and the quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.report, "field 'report'");
    target.report = (TextView) view;
    view = finder.findRequiredView(source, R.id.details_layout, "field 'detailsLayout'");
    target.detailsLayout = (LinearLayout) view;
  }

  public static void reset(BaseKickonKickerHolder target) {
    target.report = null;
    target.detailsLayout = null;
  }
}
