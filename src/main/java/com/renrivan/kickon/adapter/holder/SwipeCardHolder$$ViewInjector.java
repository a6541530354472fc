/*
 * Binds the accept and decline images of a SwipeCardHolder after BaseKickonKickerHolder's injector
 * has bound the inherited views, and clears both in the same parent-first order on reset. Subclass
 * injectors, such as KickonSwipeCardHolder's, call this one first.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class SwipeCardHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.renrivan.kickon.adapter.holder.SwipeCardHolder target, Object source) {
    BaseKickonKickerHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.accept, "field 'accept'");
    target.accept = (ImageView) view;
    view = finder.findRequiredView(source, R.id.decline, "field 'decline'");
    target.decline = (ImageView) view;
  }

  public static void reset(com.renrivan.kickon.adapter.holder.SwipeCardHolder target) {
    BaseKickonKickerHolder$$ViewInjector.reset(target);
    target.accept = null;
    target.decline = null;
  }
}
