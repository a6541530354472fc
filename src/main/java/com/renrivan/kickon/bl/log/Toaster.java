package com.renrivan.kickon.bl.log;

import android.content.Context;
import android.widget.Toast;

/**
 * This class is used to display toaster messages
 */
public class Toaster {

    /**
     * Shows a short toast with the given message
     * @param context to refer the toaster context
     * @param mess
     */
    public static void showToast(Context context, String mess) {
        Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
    }
}
