/*
 * Exposes static wrappers over calls on PlaybackServiceUtil.getPlaybackService() that never let an
 * exception escape. Each wrapper reports any exception through ExceptionReporter and returns a
 * fallback: -1 for the id getters, false for the boolean ones, and nothing for the void ones.
 * asyncRecoverPlayer moves its call onto TaskExecutor, while every other wrapper runs on the
 * caller's thread.
 */
package com.zaltatro.framework.service.util;

import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.ModelInferPlayerEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import exception.report.ExceptionReporter;

public class PlaybackServiceFacade extends PlaybackServiceUtil {

    /**
     * Returns -1 when the service call throws.
     */
    public static long getCurrentSessionId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 335853558041636L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().currentSessionId();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
            return -1;
        }
    }

    /**
     * Returns -1 when the service call throws, as getCurrentSessionId does.
     */
    public static long getQueueId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 335857853008933L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().queueId();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
            return -1;
        }
    }

    /**
     * Returns true whenever the service call returns without throwing; any result of the call is
     * not checked.
     */
    public static boolean saveKeyValue(String key, String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, value, null, 335814903335459L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            PlaybackServiceUtil.getPlaybackService().saveKeyValue(key, value);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return false;
    }

    /**
     * Exceptions are reported and swallowed, so the caller gets no signal of failure.
     */
    public static void clearPlayerState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 335810608368162L).isSupported) {
            return;
        }
        try {
            PlaybackServiceUtil.getPlaybackService().clearPlayerState();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Unlike saveKeyValue and updateModelEntity, this passes through the service's own boolean, so
     * false can mean either a refusal or an exception.
     */
    public static boolean enqueueModelEntity(ModelInferPlayerEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity, null, 335823493270053L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().enqueueModelEntity(entity);
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return false;
    }

    /**
     * False covers both a not-ready player and a failed call.
     */
    public static boolean isPlayerReady3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 335849263074339L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            return PlaybackServiceUtil.getPlaybackService().isPlayerReady();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return false;
    }

    /**
     * True means only that no exception was thrown.
     */
    public static boolean updateModelEntity(ModelInferPlayerEntity entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity, null, 335819198302756L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {
            PlaybackServiceUtil.getPlaybackService().updateModelEntity(entity);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
        return false;
    }

    public static void resetPlayer4() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 335844968107042L).isSupported) {
            return;
        }
        try {
            PlaybackServiceUtil.getPlaybackService().resetPlayer();
        } catch (Exception e) {
            ExceptionReporter.getInstance().reportException(e);
        }
    }

    /**
     * Runs recovery on TaskExecutor and returns at once; failures are reported from the worker and
     * never reach the caller.
     */
    public static void asyncRecoverPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 335836378172448L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PlaybackServiceUtil.getPlaybackService().recoverPlayer();
                } catch (Exception e) {
                    ExceptionReporter.getInstance().reportException(e);
                }
            }
        });
    }
}
