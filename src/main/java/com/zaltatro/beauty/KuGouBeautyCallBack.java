/*
 * Relays beauty effect events and log messages to at most one listener each, held in static
 * fields. Every method first checks SwordSwitches.switches6; when it is non-null and SwordProxy
 * reports the call as supported, the method returns early or returns the proxy result and skips
 * its normal body. The setters are instance methods on the lazily created singleton, yet they
 * write static fields, so the static onBeautyCallBack and onLogCallBack see the latest listener
 * set from any caller.
 */
package com.zaltatro.beauty;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KuGouBeautyCallBack {
    /**
     * The constants form groups whose values overlap, e.g. KU_GOU_EFFECT_2D and
     * KU_GOU_EFFECT_MONEY are both 1, so a value alone does not tell which constant was meant.
     */
    public static final int KU_GOU_EFFECT_2D = 1;
    public static final int KU_GOU_EFFECT_3D = 2;
    public static final int KU_GOU_EFFECT_BLUSHER = 5;
    public static final int KU_GOU_EFFECT_ERROR = -1;
    public static final int KU_GOU_EFFECT_EVENT_ERROR = -1;
    public static final int KU_GOU_EFFECT_EVENT_START = 1;
    public static final int KU_GOU_EFFECT_EVENT_STOP = 2;
    public static final int KU_GOU_EFFECT_EYE = 3;
    public static final int KU_GOU_EFFECT_EYE_LASH = 4;
    public static final int KU_GOU_EFFECT_FREE = 2;
    public static final int KU_GOU_EFFECT_GOOD_SONG = 3;
    public static final int KU_GOU_EFFECT_HAND_FOLLOW = 4;
    public static final int KU_GOU_EFFECT_HAND_TRIGGER = 5;
    public static final int KU_GOU_EFFECT_MAGIC_FACE = 6;
    public static final int KU_GOU_EFFECT_MONEY = 1;
    public static final int KU_GOU_EFFECT_UNKNOWN = 0;
    /**
     * Because the field is public and static, it can also be assigned directly, without going
     * through SetKuGouBeautyListener.
     */
    public static KuGouBeautyListener kuGouBeautyListener = null;
    private static KuGouBeautyCallBack sKuGouBeautyCallBack = null;
    private static KuGouBeautyLog sKuGouBeautyLog = null;

    public interface KuGouBeautyListener {
        void onBeautyCallBack(int i, int i2, int i3);
    }

    public interface KuGouBeautyLog {
        void onLog(int i, String str);
    }

    private KuGouBeautyCallBack() {
    }

    /**
     * synchronized makes concurrent first calls share one instance; a supported proxy result is
     * returned instead, cast to this type.
     */
    public static synchronized KuGouBeautyCallBack instance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 582805588234806L);
            if (result.isSupported) {
                return (KuGouBeautyCallBack) result.result;
            }
        }
        if (sKuGouBeautyCallBack == null) {
            sKuGouBeautyCallBack = new KuGouBeautyCallBack();
        }
        return sKuGouBeautyCallBack;
    }

    public static void onBeautyCallBack(int i, int i2, int i3) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(i, i2, i3, null, 582814178169904L).isSupported) {
            return;
        }
        // The static field is read once into a local so the null check and the call use the same
        // listener even if another thread replaces it.
        KuGouBeautyListener listener = kuGouBeautyListener;
        if (listener != null) {
            listener.onBeautyCallBack(i, i2, i3);
        }
    }

    public static void onLogCallBack(int i, String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(i, str, null, 582822768104498L).isSupported) {
            return;
        }
        KuGouBeautyLog beautyLog = sKuGouBeautyLog;
        if (beautyLog != null) {
            beautyLog.onLog(i, str);
        }
    }

    public void SetKuGouBeautyListener(KuGouBeautyListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 582809883202103L).isSupported) {
            return;
        }
        kuGouBeautyListener = listener;
    }

    public void SetKuGouBeautyLog(KuGouBeautyLog beautyLog) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(beautyLog, this, 582818473137201L).isSupported) {
            return;
        }
        sKuGouBeautyLog = beautyLog;
    }
}
