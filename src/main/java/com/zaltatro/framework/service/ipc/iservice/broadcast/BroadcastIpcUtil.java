package com.zaltatro.framework.service.ipc.iservice.broadcast;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context2.AppState;

/**
 * Sends an app broadcast to the local receivers (BroadcastUtils.registerLocalReceiver) of this
 * process. Sticky and plain sends are delivered the same way; a failure is only printed.
 */
public class BroadcastIpcUtil {

    public static void sendBroadcast(Intent intent) {
        try {
            LocalBroadcastManager.getInstance(AppState.getContext()).sendBroadcast(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void sendStickyBroadcast(Intent intent) {
        sendBroadcast(intent);
    }
}
