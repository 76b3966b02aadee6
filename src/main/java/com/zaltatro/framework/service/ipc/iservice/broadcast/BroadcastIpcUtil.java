package com.zaltatro.framework.service.ipc.iservice.broadcast;

import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import app.context2.AppState;

/**
 * Sends an app broadcast to the local receivers (BroadcastUtils.registerLocalReceiver) of this
 * process and, through the "@twin:Broadcast" service, of the other process (GUESS: the original
 * relay is not in the tree). Sticky and plain sends are delivered the same way; a failure is only
 * printed.
 */
public class BroadcastIpcUtil {

    public static void sendBroadcast(Intent intent) {
        // The "@twin:Broadcast" service delivers here and hands the intent on to the other process.
        IBinder service = ServiceBridge.getBinderOrNull("@twin:Broadcast");
        if (service instanceof BroadcastService) {
            ((BroadcastService) service).sendBroadcast(intent);
        } else {
            deliverLocal(intent);
        }
    }

    /** Delivers to this process's local receivers only. */
    static void deliverLocal(Intent intent) {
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
