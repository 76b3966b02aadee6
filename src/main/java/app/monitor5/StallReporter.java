/*
 * Measures time since construction. When reportStall runs at least 1000 ms later, it reports the
 * current call stack through ERM with separate ids for the main thread and other threads. Calls on
 * the main thread always report; calls on other threads report about 1% of the time.
 */
package app.monitor5;

import android.os.Looper;
import android.os.SystemClock;

import com.zaltatro.common.exceptionreport.ERM;

import java.security.SecureRandom;

import app.crash.ThrowableStackAdapter;

public class StallReporter {

    private final long startTime;

    public StallReporter() {
        startTime = SystemClock.elapsedRealtime();
    }

    public long elapsedSinceStart() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public void reportStall() {
        long duration = elapsedSinceStart();
        if (duration >= 1000) {
            boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // nextFloat lies in [0, 1), and only values at or below 0.01 pass.
            if (!onMainThread && new SecureRandom().nextFloat() > 0.01F) {
                return;// 主线程一定要上报，子线程1%抽样
            }
            try {
                Throwable throwable = new Throwable();
                String stackTrace = ThrowableStackAdapter.buildStackSummary(throwable, 1, true);
                ERM.getInstance().report(onMainThread ? 11411956 : 11194121, stackTrace);
            } catch (Exception e) {
            }
        }
    }
}
