/*
 * Lazily creates one shared KGThirdVisualizerManager and overrides two hooks: reading the play
 * position and registering a visualizer listener. Each hook switches on isUseFxPlayer between two
 * player back ends. Each method returns the SwordProxy result instead when the proxy reports the
 * call as supported.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.thirdplayer.b_2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import nh0.o_2;

public class KGThirdVisualizerManager extends KGVisualizerManager {
    private static KGThirdVisualizerManager mInstance;
    public static KGThirdVisualizerManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 467159298635816L);
            if (result.isSupported) {
                return (KGThirdVisualizerManager) result.result;
            }
        }
        if(mInstance == null) {
            // Locks on the parent class object, so it shares a monitor with any code synchronized
            // on KGVisualizerManager.class. The second null check stops two racing callers from
            // creating two instances.
            synchronized (KGVisualizerManager.class) {
                if(mInstance == null) {
                    mInstance = new KGThirdVisualizerManager();
                }
            }
        }
        return mInstance;
    }
    @Override
    public long getPlayPositionInternal(boolean isUseFxPlayer) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isUseFxPlayer, this, 467167888570410L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return isUseFxPlayer ? o_2.o().getCurrentPosition() : PlaybackServiceUtil.w1();
    }

    @Override
    public void setKGVisualizerListenerInternal(boolean isUseFxPlayer, IKGVisualizerListener listener, int period, boolean isUseFft, boolean enablePlayPos) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(isUseFxPlayer, listener, period, isUseFft, enablePlayPos, this, 467163593603113L).isSupported) {
            return;
        }
        // All four listener settings pass through unchanged, and only the receiver depends on
        // isUseFxPlayer.
        if(isUseFxPlayer) {
            com.zaltatro.framework.thirdplayer.a_2.L7().setKGVisualizerListener(listener,period,isUseFft,enablePlayPos);
        } else {
            b_2.r(listener,period,isUseFft,enablePlayPos);
        }
    }
}
