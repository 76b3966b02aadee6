package com.zaltatro.android.app.globalbusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the app's media broadcasts; it only records when it last received one, so that
 * callers can tell whether a broadcast has just arrived.
 */
public class MediaReceiver extends BroadcastReceiver {

    public static volatile long lastReceiveTime = 0L;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastReceiveTime = System.currentTimeMillis();
    }
}
