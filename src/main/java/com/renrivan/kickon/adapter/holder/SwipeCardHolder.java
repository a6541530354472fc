/*
 * Base for swipeable cards of any model type, adding accept and decline buttons to the base
 * holder's views.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.renrivan.kickon.R;

public abstract class SwipeCardHolder<T> extends BaseKickonKickerHolder<T> implements View.OnClickListener {

    @InjectView(R.id.accept)
    public ImageView accept;
    @InjectView(R.id.decline)
    public ImageView decline;

    public SwipeCardHolder(View view) {
        super(view);
    }

    @Override
    public void setObject(T object) {
        super.setObject(object);
        // Each bind collapses the details panel, so a reused card starts closed.
        detailsLayout.setVisibility(View.GONE);
    }

    @Override
    public void setClickListeners(View.OnClickListener listener) {
        super.setClickListeners(listener);

        // The caller's listener receives clicks from both buttons as well as from the base class's
        // views.
        accept.setOnClickListener(listener);
        decline.setOnClickListener(listener);
    }
}
