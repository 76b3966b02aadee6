/*
 * Runs or queues Runnables on the main thread through one shared main-looper Handler. While
 * SwordSwitches.switches1 is set, every method first offers the call to SwordProxy and stops there
 * if it reports isSupported.
 */
package app.ui.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread(){
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 68809672074252L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A thread without a looper gets null from myLooper and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, null, 68813967041549L).isSupported) {
            return;
        }
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, @IntRange(from = 0) long delayMillis){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(runnable, delayMillis, null, 68818262008846L).isSupported) {
            return;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, null, 68822556976143L).isSupported) {
            return;
        }
        // On the main thread the runnable finishes before this method returns. On any other thread
        // it is queued and runs later.
        if(isMainThread()){
            runnable.run();
        }else {
            post(runnable);
        }
    }

}
