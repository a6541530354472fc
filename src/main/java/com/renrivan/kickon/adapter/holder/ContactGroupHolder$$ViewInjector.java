/*
 * Finds the title view in a source for a ContactGroupHolder, and reset clears it.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class ContactGroupHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactGroupHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(ContactGroupHolder target) {
    target.title = null;
  }
}
