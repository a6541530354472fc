/*
 * Shows a text in a single title view.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;

public class TitleHolder extends ViewHolder<String> {

    @InjectView(R.id.title)
    public TextView title;

    public TitleHolder(View view) {
        super(view);
    }

    @Override
    public void setObject(String titleText) {
        // Only the text is set; super.setObject is not called, so getObject() does not return this
        // title.
        title.setText(titleText);
    }

}
