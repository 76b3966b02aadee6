/*
 * A started service that puts itself in the foreground through KGNotificationOperation on creation
 * and again on every start command. When DebugLog.anyLogEnabled is set, it logs the
 * RemoteConnector connect mode each time. onCreate also records the creation with StartupMonitor,
 * and the start result is left to RemoteConnector.AdhesiveService via super.
 */
package com.zaltatro.framework.service.ipc.peripheral.connect;

import android.content.Intent;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.operator.KGNotificationOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.StartupMonitor;

public class SupportService extends RemoteConnector.AdhesiveService {
    public SupportService() {
    }

    public void onCreate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 356855948431910L);
            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RConnector", "SupportService onCreate from: " + RemoteConnector.getConnectMode());
        }

        StartupMonitor.getInstance().recordServiceCreate();
        // Promotion happens in onCreate so the service is in the foreground from its first
        // callback.
        KGNotificationOperation.getInstance().promoteToForeground(this, true);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(intent, flags, startId, this, 356860243399207L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RConnector", "SupportService onStartCommand:" + RemoteConnector.getConnectMode());
        }
        // Repeated on each start, because onCreate runs once per instance while start commands can
        // arrive many times.
        KGNotificationOperation.getInstance().promoteToForeground(this, true);
        return super.onStartCommand(intent, flags, startId);
    }
}
