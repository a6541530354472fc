/*
 * Fills the single title field of a TitleHolder from source, failing with the quoted field
 * description if R.id.title is absent, and nulls it on reset.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class TitleHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.adapter.holder.TitleHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(com.renrivan.kickon.adapter.holder.TitleHolder target) {
    target.title = null;
  }
}
