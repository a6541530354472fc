package com.renrivan.kickon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's search field. Callers use the platform SearchView listeners with it.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
