/*
 * Binds MessagesFragment's two view fields to the R.id.search and R.id.messages views inside a
 * given source; reset sets both back to null.
 */
package com.renrivan.kickon.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class MessagesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessagesFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (SearchView) view;
    view = finder.findRequiredView(source, R.id.messages, "field 'messages'");
    target.messages = (ExpandableListView) view;
  }

  public static void reset(MessagesFragment target) {
    target.search = null;
    target.messages = null;
  }
}
