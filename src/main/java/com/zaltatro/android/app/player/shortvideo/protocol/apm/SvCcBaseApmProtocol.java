/*
 * Base for short-video requests that turns a parsed response into a success flag and, on failure,
 * an error record for network monitoring. handleApmEnd first sets misSuccess from the status, then
 * picks an error code: E5/100 for a missing response, E2 with the server errcode for a non-1
 * status, and E5/101 for an empty payload. onStartApm and onEndApm forward to the listener
 * attached by initApm, which is held weakly so the protocol does not keep it alive.
 */
package com.zaltatro.android.app.player.shortvideo.protocol.apm;

import com.zaltatro.android.app.player.shortvideo.portraitmv.prototol.SvPortraitMvBaseProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import netapm.NetApmData;

/**
 * @Description: Base Protocol For SvPlayer
 */
public abstract class SvCcBaseApmProtocol extends SvPortraitMvBaseProtocol implements ISvApmLifecycle {
    private static final String TAG = "SvCcBaseApmProtocol";
    //生命周期回调
    protected WeakReference<ISvApmLifecycle> mApmLifeCycleRef;
    //该次请求是否成功
    protected boolean misSuccess = false;
    /**
     * Holds the latest error record; a successful response leaves any earlier value in place
     * rather than clearing it.
     */
    protected NetApmData mNetApmData;

    public NetApmData getNetApmData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255159712818200L);
            if (result.isSupported) {
                return (NetApmData) result.result;
            }
        }
        return mNetApmData;
    }


    /**
     * 根据响应结果生成结束统计数据
     *
     * @param entity
     */
    public void handleApmEnd(ISvCcBaseApmRespEntity entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 255185482621982L).isSupported) {
            return;
        }
        setIsSuccess(entity);
        NetApmData endApmData = null;
        // A null entity creates E5/100 only when nothing was recorded yet; an existing record is
        // kept.
        if (entity == null) {
            if (mNetApmData == null) {
                endApmData = new SvApmErrorData("E5", String.valueOf(100), 1);
            }
        } else {
            // Status 1 is the only success value, matching setIsSuccess; any other status records
            // E2 with the server errcode even if data is present.
            if (entity.getStatus() != 1) {
                endApmData = new SvApmErrorData("E2", String.valueOf(entity.getErrcode()), 1);
            } else {//status=1
                // Status 1 with an empty payload still counts as success in misSuccess but records
                // E5/101.
                if (entity.isDataEmpty()) {
                    endApmData = new SvApmErrorData("E5", String.valueOf(101), 1);
                }
            }
        }
        if (endApmData != null) {
            mNetApmData = endApmData;
        }
        // Logs only when report logging is on and a record exists; getErrmsg is not called on a
        // null entity.
        if (DebugLog.getReportLogEnabled() && getNetApmData() != null) {
            DebugLog.logDebugPair(TAG, "handleApmEnd ,isSuccess = " + isSuccess() + ",getErrmsg = " +
                    (entity == null ? "" : entity.getErrmsg()) + ",endApmData = " + getNetApmData().toString());
        }
    }

    /**
     * 注入统计生命周期回调
     *
     * @param netApmLifecycle
     * @param <T>
     */
    public <T extends SvCcBaseApmProtocol> T initApm(ISvApmLifecycle netApmLifecycle) {
        // The unchecked cast lets a call chain keep the subclass type; a mismatched T fails with
        // ClassCastException at the caller's assignment.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(netApmLifecycle, this, 255164007785497L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Replaces any earlier listener; a null argument yields a reference whose get() returns
        // null, so both callbacks then do nothing.
        mApmLifeCycleRef = new WeakReference<>(netApmLifecycle);
        return (T) this;
    }

    /**
     * 请求是否成功
     */
    public boolean isSuccess() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255181187654685L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return misSuccess;
    }

    @Override
    public void onEndApm() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255172597720091L).isSupported) {
            return;
        }
        // If initApm was never called or the listener has been garbage-collected, the end event is
        // dropped silently.
        ISvApmLifecycle netApmLifecycle = null;
        if (mApmLifeCycleRef != null) {
            netApmLifecycle = mApmLifeCycleRef.get();
        }
        if (netApmLifecycle != null) {
            netApmLifecycle.onEndApm();
        }
    }

    @Override
    public void onStartApm() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 255168302752794L).isSupported) {
            return;
        }
        // Same null handling as onEndApm.
        ISvApmLifecycle netApmLifecycle = null;
        if (mApmLifeCycleRef != null) {
            netApmLifecycle = mApmLifeCycleRef.get();
        }
        if (netApmLifecycle != null) {
            netApmLifecycle.onStartApm();
        }
    }

    /**
     * 根据响应状态设置请求是否成功
     *
     * @param entity
     */
    public void setIsSuccess(ISvCcBaseApmRespEntity entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 255176892687388L).isSupported) {
            return;
        }
        misSuccess = entity != null && entity.getStatus() == 1;
    }
}
