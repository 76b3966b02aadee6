/*
 * Provides a Service that refuses binding: onBind logs a debug line and returns null, unless
 * SwordProxy supplies a binder first.
 */
package com.zaltatro.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KugouBackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 351405634852385L);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("exit", "background service onBind");
        }
        // With a null binder, clients that bind get no binder from this service.
        return null;
    }
}
