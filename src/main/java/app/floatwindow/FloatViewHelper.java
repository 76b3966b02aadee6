/*
 * Adds and removes one floating FloatLayout through the system WindowManager, keeping the view,
 * its params, the cached manager and a shown flag in static fields that both calls share. show
 * builds new params and a new layout on each call, sizes them from the display and adds the view.
 * hide removes whatever view show last added. Each public method first asks SwordProxy and skips
 * its own body when the proxy reports the call as supported.
 */
package app.floatwindow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewManager;
import android.view.WindowManager;

import com.zaltatro.android.app.voicehelper.debug.view.FloatLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FloatViewHelper {
    private static FloatLayout floatLayout;
    private static WindowManager.LayoutParams layoutParams;
    private static boolean shown;
    private static WindowManager windowManager;

    public static void show(Context context) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(context, null, 102138618787852L).isSupported) {
            layoutParams = new WindowManager.LayoutParams();
            WindowManager windowManager2 = getWindowManager(context);
            floatLayout = new FloatLayout(context);
            layoutParams.type = 2038;
            layoutParams.format = 1;
            layoutParams.flags = 8;
            layoutParams.gravity = 8388659;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Display metrics are read through the static field, which getWindowManager fills on
            // its local path.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int xh = displayMetrics.widthPixels;
            int yh = displayMetrics.heightPixels;
            WindowManager.LayoutParams layoutParams2 = layoutParams;
            // The window origin is set to the display size in pixels, e.g. x 1080 and y 2340 on a
            // 1080 by 2340 screen.
            layoutParams2.x = xh;
            layoutParams2.y = yh;
            layoutParams2.width = -2;
            layoutParams2.height = -2;
            // FloatLayout gets the same params instance that is passed to addView below.
            floatLayout.setParams(layoutParams2);
            windowManager2.addView(floatLayout, layoutParams);
            shown = true;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 102147208722446L);
            if (proxyResult.isSupported) {
                return (WindowManager) proxyResult.result;
            }
        }
        // The manager is looked up once and cached, so later calls reuse it whatever context they
        // pass.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService("window");
        }
        return windowManager;
    }

    public static void hide() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(null, 102142913755149L).isSupported) {
            boolean attachedToWindow = floatLayout.isAttachedToWindow();
            // Removal needs show to have run, the view to still be attached and a cached manager;
            // otherwise hide does nothing.
            if (shown && attachedToWindow && windowManager != null) {
                windowManager.removeView(floatLayout);
            }
        }
    }
}
