/*
 * Client entry points for sending commands to a sands manager found by binder name. sendCommand
 * looks the manager up on each call and forwards the command. A NullPointerException from the
 * lookup or the dispatch becomes MissingCurrentException, including the "No Service" one the
 * manager throws when it has no twin. sendCommandQuietly calls sendCommand and swallows both
 * checked exceptions. isSandEnabled decides from the type's number range whether the current
 * process counts.
 */
package com.zaltatro.framework.service.ipc.iservice.sands;

import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import remoteconnect.MissingCurrentException;

public class SandsDispatcher {

    public static void sendCommand(int sandId, int commandId, Bundle data) throws MissingCurrentException, RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sandId, commandId, data, null, 354347687493670L).isSupported) {
            return;
        }
        try {
            // getManager can return null, so a missing manager surfaces as a NullPointerException
            // here.
            getManager().dispatchCommand(sandId, commandId, data);
        } catch (NullPointerException e) {
            // Callers see one checked type whether the binder is absent or the manager had nowhere
            // to route the command.
            throw new MissingCurrentException("@twin:SandsManager");
        }
    }

    public static void sendCommandQuietly(int sandId, int commandId, Bundle data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(sandId, commandId, data, null, 354360572396065L).isSupported) {
            return;
        }
        try {
            sendCommand(sandId, commandId, data);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled)
                e.printStackTrace();
        }
    }

    public static boolean isSandEnabled(int sandType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sandType, null, 354343392526373L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean supportedProcess;
        // Ranges: above 2000 needs the master process, 1001 to 2000 the fore process, and 1000 or
        // less is never enabled. For example, 1500 returns isForeProcess() and 2001 returns
        // isMasterProcess().
        if (sandType > 2000) {
            supportedProcess = AppState.isMasterProcess();
        } else if (sandType > 1000) {
            supportedProcess = AppState.isForeProcess();
        } else {
            supportedProcess = false;
        }
        return supportedProcess;
    }

    private static ISandsManager getManager() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 354339097559076L);
            if (proxyResult.isSupported) {
                return (ISandsManager) proxyResult.result;
            }
        }
        // getBinderOrNull yields null instead of throwing when the binder is absent. sendCommand
        // relies on that null to raise the NullPointerException it converts.
        return ISandsManager.Stub.asInterface(ServiceBridge.getBinderOrNull("@twin:SandsManager"));
    }

}
