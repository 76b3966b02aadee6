/*
 * Sets a view's system UI visibility, keeping only chosen bits of its current value.
 */
package com.zaltatro.common.utils;

import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.SwitchConfig;

public class WindowFlagUtils {

    //浅色导航栏标志受开关控制，默认关闭
    public static void applySystemUiFlags(View decorView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int visibility, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)int flags) {
        int applyFlags;
        if (flags == View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                && !SwitchConfig.getInstance().getBoolean("listen.switchparam.nav_bar_color_change", false)) {
            applyFlags = 0;
        }else{
            applyFlags = flags;
        }
        // flags masks the current visibility: only bits set both in flags and already on the view
        // survive, ORed onto visibility. When flags is exactly the light navigation bar flag and
        // the switch is off, the mask is 0, so that flag is dropped unless visibility sets it.
        decorView.setSystemUiVisibility(visibility | (applyFlags & decorView.getSystemUiVisibility()));
    }

}
