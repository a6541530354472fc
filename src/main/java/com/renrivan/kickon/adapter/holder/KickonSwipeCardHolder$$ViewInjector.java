/*
 * Binds the title and invited_mask views of a KickonSwipeCardHolder after SwipeCardHolder's
 * injector has bound the accept, decline and inherited views, and clears them in the same
 * parent-first order on reset.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class KickonSwipeCardHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.adapter.holder.KickonSwipeCardHolder target, Object source) {
    // Chains upward: this call in turn runs BaseKickonKickerHolder's injector.
    SwipeCardHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.invited_mask, "field 'invitedMask'");
    target.invitedMask = (ImageView) view;
  }

  public static void reset(com.renrivan.kickon.adapter.holder.KickonSwipeCardHolder target) {
    SwipeCardHolder$$ViewInjector.reset(target);
    target.title = null;
    target.invitedMask = null;
  }
}
