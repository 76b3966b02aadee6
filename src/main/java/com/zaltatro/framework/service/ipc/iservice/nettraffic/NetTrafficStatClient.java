/*
 * Gives callers static access to the NetTrafficStat service without checked exceptions. Each call
 * looks up the binder through ServiceBridge, wraps it with asInterface, and forwards the request
 * with the channel sent as its enum ordinal.
 */
package com.zaltatro.framework.service.ipc.iservice.nettraffic;

import android.os.RemoteException;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import traffic.TrafficChannel;

import remoteconnect.MissingCurrentException;

public class NetTrafficStatClient {

    /**
     * Looks the binder up on every call with no caching, and throws MissingCurrentException when
     * asInterface gives null.
     */
    private static INetTrafficStatService getService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 352243153487396L);
            if (proxy.isSupported) {
                return (INetTrafficStatService) proxy.result;
            }
        }
        INetTrafficStatService service = INetTrafficStatService.Stub.asInterface(ServiceBridge.getBinder("@2:@manual:NetTrafficStat"));
        if (service != null) {
            return service;
        } else {
            throw new MissingCurrentException("@2:@manual:NetTrafficStat");
        }
    }

    public static void stopTraffic(TrafficChannel channel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(channel, null, 352247448454693L).isSupported) {
            return;
        }
        try {
            // The ordinal depends on TrafficChannel's declaration order, so both processes must
            // agree on that order; a null channel throws here and is not caught.
            getService().stopTraffic(channel.ordinal());
        } catch (MissingCurrentException | RemoteException e) {
            // Failures are only printed, and only when debug logging is on, so callers get no sign
            // that the call did not go through.
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static void reportTraffic(TrafficChannel channel, long traffic) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(channel, traffic, null, 352251743421990L).isSupported) {
            return;
        }
        try {
            // Same lookup and failure handling as stopTraffic, with the traffic amount passed
            // through unchanged.
            getService().reportTraffic(channel.ordinal(), traffic);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }
}
