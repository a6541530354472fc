/*
 * Base row holder that shows or hides a details section when the details view is tapped. The row
 * handles that tap itself and gives the report view's clicks to an outside listener.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.renrivan.kickon.R;

public abstract class BaseKickonKickerHolder<T> extends ViewHolder<T> implements View.OnClickListener{
    @InjectView(R.id.report)
    public TextView report;
    @InjectView(R.id.details_layout)
    public LinearLayout detailsLayout;

    public BaseKickonKickerHolder(View view) {
        super(view);
        // This looks the view up directly instead of using an injected field, and it routes the
        // tap to onClick below.
        view.findViewById(R.id.details).setOnClickListener(this);
    }
    
    public void setClickListeners(View.OnClickListener listener) {
        report.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Only the details id is handled; taps from other views are ignored.
        switch (v.getId()) {
            case R.id.details: {
                toggleDetailsVisibility();
                break;
            }
        }
    }

    protected void toggleDetailsVisibility() {
        // GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE. requestLayout lets the
        // row measure its new height again.
        detailsLayout.setVisibility(detailsLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        view.requestLayout();
    }
}
