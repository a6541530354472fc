package com.renrivan.kickon.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

/**
 * Opening a push starts RespondToPushActivity with the push's extras, "com.parse.Data" among them.
 */
public class PushReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        context.startActivity(new Intent(context, RespondToPushActivity.class).putExtras(intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
