/*
 * Wraps the avatar APM binder service in static calls that turn failures into default results.
 * Each method lets SwordProxy answer first when SwordSwitches.switches4 is set, then asks
 * getAvatarService for an IApmAvatarRecoderService and forwards its arguments. A missing service
 * or a RemoteException is printed only when DebugLog.isDebug is set, and the call yields null or
 * 0.
 */
package com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder;

import android.os.RemoteException;

import com.zaltatro.common.apm.AvatarApmData;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import remoteconnect.MissingCurrentException;

import com.zaltatro.framework.service.ipc.core.ServiceBridge;

public class AvatarRecoderHelper {

    /**
     * The two strings are passed on, in order, as the interface's second and third queryAvatarData
     * arguments. null comes back on failure and also when the service returns no data.
     */
    public static AvatarApmData queryAvatarData(int avatarUserId, String avatarBaseUrl, String avatarSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(avatarUserId, avatarBaseUrl, avatarSize, null, 354424996906528L);
            if (result.isSupported) {
                return (AvatarApmData) result.result;
            }
        }
        try {
            return getAvatarService().queryAvatarData(avatarUserId, avatarBaseUrl, avatarSize);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.isDebug) e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the binder up by name on every call. Stub.asInterface gives null for a null binder,
     * and that null is raised as MissingCurrentException.
     */
    private static IApmAvatarRecoderService getAvatarService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 354416406971430L);
            if (result.isSupported) {
                return (IApmAvatarRecoderService) result.result;
            }
        }
        IApmAvatarRecoderService client = IApmAvatarRecoderService.Stub.asInterface(ServiceBridge.getBinder("@1:@jit:ApmAvatarRecoder"));
        if (client == null) throw new MissingCurrentException("@1:@jit:ApmAvatarRecoder");
        return client;
    }

    public static AvatarApmData getAvatarRecord(int avatarUserId, long avatarStartTime, long sessionId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(avatarUserId, avatarStartTime, sessionId, null, 354437881808419L);
            if (result.isSupported) {
                return (AvatarApmData) result.result;
            }
        }
        try {
            return getAvatarService().getAvatarRecord(avatarUserId, avatarStartTime, sessionId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.isDebug) e.printStackTrace();
        }
        return null;
    }

    /**
     * 0 is the failure result, so a score of 0 from the service cannot be told apart from a failed
     * call.
     */
    public static int getAvatarScore(long avatarStartTime, int sessionId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(avatarStartTime, sessionId, null, 354429291873825L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return getAvatarService().getAvatarScore(avatarStartTime, sessionId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.isDebug) e.printStackTrace();
        }
        return 0;
    }
}
