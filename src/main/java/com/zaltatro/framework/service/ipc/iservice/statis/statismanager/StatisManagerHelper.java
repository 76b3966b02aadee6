/*
 * Static shortcuts to the statistics manager. On each use, getService looks up the binder named
 * "@1:@manual:StatisManager" through ServiceBridge and wraps it with asInterface. isAvailable and
 * report turn lookup or remote failures into logged stack traces and never throw.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.statismanager;

import android.os.RemoteException;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class StatisManagerHelper {

    private static IStatisManagerService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354364867363362L);
            if (result.isSupported) {
                return (IStatisManagerService)result.result;
            }
        }

        IStatisManagerService service = IStatisManagerService.Stub.asInterface(ServiceBridge.getBinder("@1:@manual:StatisManager"));
        // asInterface returns null for a null binder, and that absence becomes a
        // MissingCurrentException.
        if (service == null) {
            throw new MissingCurrentException("@1:@manual:StatisManager");
        } else {
            return service;
        }
    }

    public static boolean isAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354369162330659L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        boolean available;
        try {
            // The null test can only be true via the SwordProxy path, because the normal path
            // signals absence by throwing, which the catch maps to false.
            available = getService() != null;
        } catch (MissingCurrentException e) {
            e.printStackTrace();
            return false;
        }

        return available;
    }

    public static void report(String message) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(message, null, 354373457297956L);
            if (result.isSupported) {
                return;
            }
        }

        try {
            // No result flows back, so a failed lookup or a RemoteException from the remote report
            // is logged and the message is dropped.
            getService().report(message);
        } catch (RemoteException | MissingCurrentException e) {
            e.printStackTrace();
        }

    }
}
