package com.renrivan.kickon.toolbox;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimension(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
