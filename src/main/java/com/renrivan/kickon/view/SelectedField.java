package com.renrivan.kickon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable row with a title on the left and the chosen value on the right. The layout gives
 * the title as android:text, and android:textSize applies to both parts.
 */
public class SelectedField extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes requires.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.text};

    private TextView titleText;
    private TextView valueText;

    public SelectedField(Context context) {
        this(context, null);
    }

    public SelectedField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);

        titleText = new TextView(context);
        valueText = new TextView(context);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            int size = a.getDimensionPixelSize(0, 0);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        titleText.setText(a.getText(1));
        a.recycle();
    }

    public void setValueText(String text) {
        valueText.setText(text);
    }
}
