/*
 * Creates the thin sans-serif typeface on the first call and caches it in a static field for later
 * calls; the context is not read.
 */
package com.renrivan.kickon.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces.
 */
public class Typefaces {

    private static Typeface thin;

    public static Typeface getThin(Context context) {
        if (thin == null) {
            thin = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        }
        return thin;
    }
}
