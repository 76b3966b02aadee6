package com.zaltatro.ktv.android.main.activity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

/**
 * Process-wide static state with no instances. Only setMainVisible and exitImmerseMode write flags here.
 */
public abstract class KtvKg12FunUtil {


    private static boolean sNotified = false;
    private static boolean sMainVisible = false;
    private static boolean sFullscreen = false;

    public static void postFunMainEvent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 208387518267422L).isSupported) {
            return;
        }
        EventBus.getDefault().post(new FunMainEvent());
    }

    public static boolean isNotified() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 208396108202520L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sNotified;
    }

    public static boolean isFullscreen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 208413288071708L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sFullscreen;
    }

    public static void setMainVisible(boolean visible) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(visible, null, 208408993104411L).isSupported) {
            return;
        }
        boolean old = sMainVisible;
        sMainVisible = visible;
        // Posts FunMainEvent only on a visible-to-hidden change. Repeated false calls, or showing
        // the page, post nothing.
        if (old && !visible) {
            KtvKg12FunUtil.postFunMainEvent();
        }
    }

    /**
     * Leaves the immerse (full screen) mode and posts ImmerseModeEvent, so the pages in it (the
     * KTV center) update their layout.
     */
    public static void exitImmerseMode() {
        sFullscreen = false;
        EventBus.getDefault().post(new ImmerseModeEvent());
    }

    public static class FunMainEvent {
    }

    public static class ImmerseModeEvent {
    }

    public interface ImmerseModeAware {
        int getImmerseMode();
    }

    /** The global switch of the immerse mode: no switch for it stands in the tree, so it is on and each page's own argument decides. */
    public static boolean isImmerseModeEnabled() {
        return true;
    }

    /** The fun main (discovery) page, with its tab bar, is showing: the flag setMainVisible keeps. */
    public static boolean hasDiscoveryTab() {
        return sMainVisible;
    }
}
