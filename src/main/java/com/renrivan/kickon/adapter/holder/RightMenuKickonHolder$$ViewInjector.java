/*
 * Fills the edit button, name, kickers count and group icon fields of a RightMenuKickonHolder from
 * source and clears them on reset. No parent injector is called, because ViewHolder has no
 * injected fields. A missing id fails with the quoted field description, and a widget of another
 * type than the field fails the cast.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrivan.kickon.R;

public class RightMenuKickonHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.renrivan.kickon.adapter.holder.RightMenuKickonHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kickon_edit, "field 'edit'");
    target.edit = (Button) view;
    view = finder.findRequiredView(source, R.id.kickon_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.kickers_number, "field 'kickersNumber'");
    target.kickersNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.kickons_type_icon, "field 'kickonsTypeIcon'");
    target.kickonsTypeIcon = (ImageView) view;
  }

  public static void reset(com.renrivan.kickon.adapter.holder.RightMenuKickonHolder target) {
    target.edit = null;
    target.name = null;
    target.kickersNumber = null;
    target.kickonsTypeIcon = null;
  }
}
