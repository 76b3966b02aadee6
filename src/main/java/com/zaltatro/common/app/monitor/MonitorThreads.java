/*
 * Supplies two background HandlerThreads, "loop" and "writer", each wrapped in a Poster that
 * forwards post, postDelayed and removeCallbacks to the thread's Handler. A thread starts only
 * when a Poster first asks for its handler, and the handler is created later on that thread in
 * onLooperPrepared. Until then the handler is null and every Poster call on that thread does
 * nothing, so a runnable posted at that moment is dropped, not queued.
 */
package com.zaltatro.common.app.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class MonitorThreads {

    private static class LooperThread extends HandlerThread {
        /**
         * Set before start() so a later call cannot try to start the thread a second time.
         */
        private boolean started = false;
        /**
         * Written on the thread itself once its looper exists; stays null before that.
         */
        private Handler handler;

        LooperThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            // When the hook takes this call, no handler is ever created and every Poster call on
            // this thread finds null.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583917984781361L).isSupported) {
                return;
            }
            handler = new Handler(Looper.myLooper());
        }

        // Starts the thread lazily on first use; returns null until the looper is prepared.
        @Nullable
        public Handler getHandler() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 583922279748658L);
                if (result.isSupported) {
                    return (Handler) result.result;
                }
            }
            // Starts only a thread that is still NEW, has no looper and was not started here
            // before; an IllegalThreadStateException from a racing start is printed rather than
            // thrown to the caller.
            if (getState() == State.NEW && getLooper() == null && !started) {
                started = true;
                try {
                    start();
                } catch (IllegalThreadStateException e) {
                    e.printStackTrace();
                }
            }
            // start() only schedules the thread, so the first call usually returns null; for
            // example, the first post to the loop Poster starts "loop" and drops that runnable.
            return handler;
        }
    }

    public static class Poster {
        final LooperThread thread;

        Poster(LooperThread thread) {
            this.thread = thread;
        }

        public void post(Runnable runnable) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(runnable, this, 583905099878966L).isSupported) {
                return;
            }
            // Getting the handler is also what starts the thread, so post is the usual first use.
            Handler handler = thread.getHandler();
            if (handler != null) {
                handler.post(runnable);
            }
        }

        public void postDelayed(Runnable runnable, long durationMills) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(runnable, durationMills, this, 583913689814064L).isSupported) {
                return;
            }
            Handler handler = thread.getHandler();
            if (handler != null) {
                // The delay is in milliseconds, counted by Handler from the time of this call.
                handler.postDelayed(runnable, durationMills);
            }
        }

        public void removeCallbacks(Runnable runnable) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(runnable, this, 583909394846263L).isSupported) {
                return;
            }
            Handler handler = thread.getHandler();
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    /**
     * Created when the class loads but not started until a Poster first needs its handler.
     */
    private static final LooperThread loopThread = new LooperThread("loop");
    private static final Poster loopPoster = new Poster(loopThread);
    private static final LooperThread writerThread = new LooperThread("writer");
    private static final Poster writerPoster = new Poster(writerThread);

    public static Poster getLoopPoster() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 583926574715955L);
            if (result.isSupported) {
                return (Poster) result.result;
            }
        }
        return loopPoster;
    }

    public static Poster getWriterPoster() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 583930869683252L);
            if (result.isSupported) {
                return (Poster) result.result;
            }
        }
        return writerPoster;
    }
}
