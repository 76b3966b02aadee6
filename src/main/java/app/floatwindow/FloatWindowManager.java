/*
 * Lazily created singleton that starts and stops FloatWindowService through the caller's context
 * and stores a FloatCallBack. getInstance and each instance method first consult SwordProxy, and
 * they return its result or skip their body when the proxy reports the call as supported.
 */
package app.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.app.voicehelper.debug.FloatCallBack;
import com.zaltatro.android.app.voicehelper.debug.service.FloatWindowService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FloatWindowManager {
    private FloatCallBack callback;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 102061309375498L);
            if (proxyResult.isSupported) {
                return (FloatWindowManager) proxyResult.result;
            }
        }
        // The holder class is loaded on the first call that reaches this line, so the instance is
        // created lazily and only once under the JVM's class-initialization guarantee.
        return InstanceHolder.getInstance();
    }

    public void setCallBack(FloatCallBack callback2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(callback2, this, 102074194277389L).isSupported) {
            // The callback is only stored; nothing in this class reads it.
            callback = callback2;
        }
    }

    public void startFloatService(Context context) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(context, this, 102065604342795L).isSupported) {
            context.startService(new Intent(context, FloatWindowService.class));
        }
    }

    public void stopFloatService(Context context) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(context, this, 102069899310092L).isSupported) {
            context.stopService(new Intent(context, FloatWindowService.class));
        }
    }

    private static class InstanceHolder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();

        static FloatWindowManager getInstance() {
            return INSTANCE;
        }
    }
}
