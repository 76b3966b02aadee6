/*
 * Posts runnables to the main looper through one lazily created Handler. Each runnable is wrapped
 * in a SoftRunnable, so the message queue holds the callback only softly, and if the callback has
 * been cleared before the message runs, nothing happens.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

/**
 * 在主线程中执行回调的一些封装
 */
@SdkMark(code = 99)
public final class MainThreadPoster {

    static {
        SdkLoadIndicator_99.trigger();
    }

    public static volatile MainHandler mainHandler;

    public static void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new MainHandler();
        }
        mainHandler.post(new SoftRunnable(runnable));
    }

    @SdkMark(code = 99)
    public static final class MainHandler extends Handler {

        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }

    @SdkMark(code = 99)
    public static final class SoftRunnable implements Runnable {

        public final SoftReference<Runnable> runnableRef;

        public SoftRunnable(Runnable runnable) {
            runnableRef = new SoftReference<>(runnable);
        }

        @Override
        public final void run() {
            // The garbage collector can clear the referent under memory pressure, in which case
            // run does nothing.
            Runnable runnable = runnableRef.get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
