/*
 * Static entry points that look up the CSCC manager binder through ServiceBridge, wrap it with
 * ICsccManagerService.Stub.asInterface, and forward entity reports to it. Each public method first
 * offers the call to SwordProxy. When switches4 is set and the proxy reports the call as
 * supported, its result is returned and the rest of the method is skipped. A failed lookup
 * surfaces as MissingCurrentException from getService, and the public methods turn that into a
 * false return instead of letting it escape.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.cscc;

import android.os.RemoteException;

import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class CsccClient {
    /**
     * Never returns null on the normal path: a null from asInterface, when no binder is registered
     * under the name, is turned into MissingCurrentException carrying that same name, so callers
     * only need to handle the exception.
     */
    private static ICsccManagerService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354953277891619L);
            if (result.isSupported) {
                return (ICsccManagerService) result.result;
            }
        }
        ICsccManagerService service = ICsccManagerService.Stub.asInterface(ServiceBridge.getBinder("@1:@jit:CsccManager"));
        if (service != null) {
            return service;
        }
        throw new MissingCurrentException("@1:@jit:CsccManager");
    }

    public static boolean isAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354957572858916L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Availability is decided by whether the lookup throws, since a lookup that does not throw
        // yields a non-null service.
        try {
            if (getService() != null) {
                return true;
            }
            return false;
        } catch (MissingCurrentException e) {
            // Printed unconditionally, whereas reportEntity prints only when DebugLog.debugEnabled
            // is set.
            e.printStackTrace();
            return false;
        }
    }

    public static boolean reportEntity(CsccEntity entity, boolean persistence) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(entity, Boolean.valueOf(persistence), null, 354961867826213L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // persistence is passed through unchanged, and false from here means either that the
            // remote call returned false or that the service could not be reached; callers cannot
            // tell these apart.
            return getService().reportEntity(entity, persistence);
        } catch (MissingCurrentException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
            return false;
        } catch (RemoteException e2) {
            if (DebugLog.debugEnabled) {
                e2.printStackTrace();
            }
            return false;
        }
    }
}
