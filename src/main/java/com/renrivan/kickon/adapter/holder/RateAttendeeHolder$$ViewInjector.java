/*
 * Looks up the avatar, the name and the two rating toggles of a RateAttendeeHolder in source,
 * casting each to its field type, and nulls them on reset. No parent injector is called, because
 * ViewHolder declares no injected fields.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class RateAttendeeHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.renrivan.kickon.adapter.holder.RateAttendeeHolder target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the id is absent.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.mvp, "field 'mvp'");
    target.mvp = (CheckedTextView) view;
    view = finder.findRequiredView(source, R.id.pp, "field 'pp'");
    target.pp = (CheckedTextView) view;
  }

  public static void reset(com.renrivan.kickon.adapter.holder.RateAttendeeHolder target) {
    target.avatar = null;
    target.name = null;
    target.mvp = null;
    target.pp = null;
  }
}
