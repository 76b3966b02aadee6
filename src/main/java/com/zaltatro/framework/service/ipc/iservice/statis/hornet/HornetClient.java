/*
 * Static helpers that send HornetEntity reports to one of two services looked up through
 * ServiceBridge: a general one and a separate one for exposure reports. The exposure flag passed
 * to reportEntity picks the service, and both lookups go through IHornetService.Stub.asInterface.
 * Each method first offers the call to SwordProxy and skips its own body when the proxy reports
 * the call as supported. Failures are printed and swallowed, so reportEntity gives callers no sign
 * of whether the report arrived.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.hornet;

import android.os.RemoteException;

import com.zaltatro.common.statistics.entity.HornetEntity;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

public class HornetClient {
    /**
     * Converts a null from asInterface into MissingCurrentException naming the binder, so the
     * method never returns null.
     */
    private static IHornetService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354506601286179L);
            if (result.isSupported) {
                return (IHornetService) result.result;
            }
        }
        IHornetService service = IHornetService.Stub.asInterface(ServiceBridge.getBinder("@1:@manual:Hornet"));
        if (service != null) {
            return service;
        }
        throw new MissingCurrentException("@1:@manual:Hornet");
    }

    /**
     * Same lookup as getService under a different binder name; the two services are resolved
     * independently, so one can be present while the other is missing.
     */
    private static IHornetService getExposureService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354510896253476L);
            if (result.isSupported) {
                return (IHornetService) result.result;
            }
        }
        IHornetService service = IHornetService.Stub.asInterface(ServiceBridge.getBinder("@1:@manual:HornetExposure"));
        if (service != null) {
            return service;
        }
        throw new MissingCurrentException("@1:@manual:HornetExposure");
    }

    public static boolean isAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354515191220773L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // Only the general service is checked, so a true result says nothing about whether the
            // exposure service can be reached.
            if (getService() != null) {
                return true;
            }
            return false;
        } catch (MissingCurrentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void reportEntity(HornetEntity entity, boolean exposure) {
        // The body runs when switches4 is null or the proxy does not support the call; otherwise
        // the proxy has already handled it and nothing else happens.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(entity, Boolean.valueOf(exposure), null, 354519486188070L).isSupported) {
            try {
                (exposure ? getExposureService() : getService()).reportEntity(entity);
            } catch (MissingCurrentException | RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
