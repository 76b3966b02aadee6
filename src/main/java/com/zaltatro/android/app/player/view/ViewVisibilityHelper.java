/*
 * Applies one visibility value to any number of views in a single call, skipping null entries.
 */
package com.zaltatro.android.app.player.view;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewVisibilityHelper {
    public static void setViewsVisibility(int visibility, View... views) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(visibility, views, null, 95485714347023L);
            if (proxy2Arg.isSupported)
                return;
        }
        // A null or empty varargs array returns without doing anything.
        if (views == null || views.length < 1) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
