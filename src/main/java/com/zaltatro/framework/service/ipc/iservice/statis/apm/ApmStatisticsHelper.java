/*
 * Gives callers one-call static access to a remote APM statistics service reached over binder.
 * Each public method first offers its arguments to SwordProxy when SwordSwitches.switches4 is set,
 * and it returns early, or returns the proxy's result, if that call reports isSupported. Otherwise
 * it gets the service through getStatisticsManager and forwards the arguments to one remote
 * method. getStatisticsManager looks up a binder by name through ServiceBridge on every call. A
 * missing service or a failed remote call is printed and swallowed, so void methods quietly do
 * nothing and getters fall back to fixed values.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.apm;

import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.DataCollectApmEntity;
import com.zaltatro.common.apm.NetQualityEntity;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

import java.util.Map;

/**
 * Holds no state: every method is static, and each call repeats the service lookup.
 */
public class ApmStatisticsHelper {
    public static void reportEvent(ApmDataEnum dataEnum, String message, String target) {
        // The hook check runs before any lookup. When switches4 is non-null and proxy3Arg reports
        // isSupported, the event is never sent to the service. Each method passes its own distinct
        // trailing long constant unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(dataEnum, message, target, null, 354768594295328L).isSupported) {
            return;
        }
        try {
            // onAddKeyValue gets message and target in the order given. A missing service or a
            // RemoteException is only printed, so the event is lost without the caller knowing.
            getStatisticsManager().onAddKeyValue(dataEnum, message, target);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the service's removeData for this enum, with the same hook check and swallowed
     * failures as reportEvent.
     */
    public static void flushData(ApmDataEnum dataEnum) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dataEnum, null, 354772889262625L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().removeData(dataEnum);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes duration unchanged to the remote onEndRequest; nothing comes back, so the caller
     * cannot tell whether it was applied.
     */
    public static void recordLong(ApmDataEnum dataEnum, long duration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, duration, null, 354734234556448L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onEndRequest(dataEnum, duration);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands duration to the remote onEndLoadViews, with failures swallowed as in reportEvent.
     */
    public static void increaseLong(ApmDataEnum dataEnum, long duration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, duration, null, 354751414425636L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onEndLoadViews(dataEnum, duration);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards value to the remote onEnd.
     */
    public static void setLongValue(ApmDataEnum dataEnum, long value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, value, null, 354755709392933L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onEnd(dataEnum, value);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards duration to the remote onStartRequest.
     */
    public static void resetLong(ApmDataEnum dataEnum, long duration) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, duration, null, 354742824491042L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onStartRequest(dataEnum, duration);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the hook's String when the hook handles the call. Otherwise it returns the service's
     * session id, or "-1" when the lookup or the remote call throws.
     */
    public static String getSessionId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354833018805287L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getStatisticsManager().getSessionId();
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * Builds the service interface from the binder that ServiceBridge returns for a fixed name,
     * unless the hook supplies one. Nothing is cached, so a service that appears later is picked
     * up on the next call.
     */
    private static IApmStatisticsManagerService getStatisticsManager() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354725644621350L);
            if (result.isSupported) {
                return (IApmStatisticsManagerService) result.result;
            }
        }
        IApmStatisticsManagerService client = IApmStatisticsManagerService.Stub.asInterface(ServiceBridge.getBinder("@1:@jit:ApmStatisManager"));
        // A null interface becomes MissingCurrentException carrying the same name, which each
        // public method catches alongside RemoteException.
        if (client == null) throw new MissingCurrentException("@1:@jit:ApmStatisManager");
        return client;
    }

    /**
     * Returns the service's getParams map as a raw Map, or null on any caught failure, so callers
     * must check for null.
     */
    public static Map getDataMap(ApmDataEnum dataEnum) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEnum, null, 354794364099110L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        try {
            return getStatisticsManager().getParams(dataEnum);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long getLongData(ApmDataEnum dataEnum) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEnum, null, 354790069131813L);
            if (result.isSupported) {
                // The hook's result is cast to Long and unboxed for the primitive return.
                return (Long) result.result;
            }
        }
        try {
            return getStatisticsManager().getDuration(dataEnum);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
        // -2 is the value returned when the lookup or the remote call fails.
        return -2;
    }

    /**
     * Returns the service's getAppId value; "-1" is the failure value, as in getSessionId.
     */
    public static String getStringInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354828723837990L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getStatisticsManager().getAppId();
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * Asks the service's isPicked. A missing service or a failed call reads as false, so callers
     * treat the enum as not reportable.
     */
    public static boolean isReportable(ApmDataEnum dataEnum) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dataEnum, null, 354760004360230L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return getStatisticsManager().isPicked(dataEnum);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the whole entity to the remote onCollectEntity.
     */
    public static void reportEntity(DataCollectApmEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 354820133903396L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onCollectEntity(entity);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entity to onNetworkQuality; reportNetQualityAll sends the same type to
     * onPushNetQuality instead.
     */
    public static void reportNetQuality(NetQualityEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 354811543968802L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onNetworkQuality(entity);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportNetQualityAll(NetQualityEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 354815838936099L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onPushNetQuality(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a raw int data type rather than an ApmDataEnum and forwards it with isOpen to
     * sendPerformanceStatistic.
     */
    public static void setSwitch(int dataType, boolean isOpen) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataType, isOpen, null, 354802954034208L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().sendPerformanceStatistic(dataType, isOpen);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the Bundle to onPutExternalParams along with the enum.
     */
    public static void reportBundle(ApmDataEnum dataEnum, Bundle data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, data, null, 354781479197219L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onPutExternalParams(dataEnum, data);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the service to checkAndSend for this enum; no result or failure reaches the caller.
     */
    public static void reportOnce(ApmDataEnum dataEnum) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dataEnum, null, 354777184229922L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().checkAndSend(dataEnum);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards value to the remote onStart.
     */
    public static void addValue(ApmDataEnum dataEnum, long value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, value, null, 354729939588647L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onStart(dataEnum, value);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards value to the remote onRequestTimeCost.
     */
    public static void updateLong(ApmDataEnum dataEnum, long value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, value, null, 354747119458339L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onRequestTimeCost(dataEnum, value);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards value to the remote onBeginLoadViews.
     */
    public static void saveLong(ApmDataEnum dataEnum, long value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, value, null, 354738529523745L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().onBeginLoadViews(dataEnum, value);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the flag to the remote setSuccess.
     */
    public static void setBoolean(ApmDataEnum dataEnum, boolean value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(dataEnum, value, null, 354785774164516L).isSupported) {
            return;
        }
        try {
            getStatisticsManager().setSuccess(dataEnum, value);
        } catch (MissingCurrentException | RemoteException e) {
            e.printStackTrace();
        }
    }
}
