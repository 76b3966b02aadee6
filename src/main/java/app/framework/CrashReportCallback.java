/*
 * Forwards throwables from the page framework's crash callback to KGUncaughtHandler, either
 * sending them with sendCrashToBugTree or saving them with reflectCrashHandlerSaveAnException,
 * optionally with a thread name and a collector flag. Every method first hands its arguments to
 * SwordProxy. When SwordSwitches.switches4 is non-null and the proxy result is supported, the
 * method returns without forwarding anything.
 */
package app.framework;

import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.page.FrameworkCallbacks;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrashReportCallback implements FrameworkCallbacks.CrashHandlerCallback {
    @Override
    public void a(Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(e, this, 312269892268065L).isSupported) {
            return;
        }
        KGUncaughtHandler.sendCrashToBugTree(e);
    }

    @Override
    public void b(Throwable e) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(e, this, 312257007365670L).isSupported) {
            return;
        }
        KGUncaughtHandler.reflectCrashHandlerSaveAnException(e);
    }

    @Override
    public void c(Throwable e, String threadName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(e, threadName, this, 312274187235362L).isSupported) {
            return;
        }
        KGUncaughtHandler.sendCrashToBugTree(e, threadName);
    }

    @Override
    public void d(Throwable e, String threadName, boolean useRvCollector) {
        // The boolean is boxed with Boolean.valueOf because the three-argument proxy call takes
        // object arguments.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(e, threadName, Boolean.valueOf(useRvCollector), this, 312265597300768L).isSupported) {
            return;
        }
        KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, threadName, useRvCollector);
    }
}
