/*
 * Plays an Animator by drawing frames onto a SurfaceHolder from its own AnimatorThread. start
 * resets the flags and, once a valid surface exists, starts the thread and posts a FrameRunnable
 * after the start delay. Each run passes the uptime to advanceFrame, which turns elapsed time into
 * a fraction, has the Renderer draw the interpolated value on a locked canvas, and reposts every
 * frameDelay until the fraction reaches 1. Ending or cancelling quits the thread and resets the
 * flags, and listener events go through ThreadUtils2.runOnBackgroundThread. State changes run
 * under the animator's monitor because start and cancel may come from other threads.
 */
package surface.animation;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class SurfaceAnimator extends BaseAnimator {

    private final Renderer renderer;

    /**
     * Non-null only between ensureThread creating it and stopThread quitting it; postFrame checks
     * it, so a frame still running after the thread stops does not repost.
     */
    private volatile AnimatorThread thread;

    /**
     * Uptime of the first drawn frame, -1 until then, so the start delay is not counted against
     * the duration.
     */
    private volatile long startTime = -1;

    /**
     * started means start() ran and the run has not ended; running means the start event was sent;
     * ended makes later cancel calls no-ops.
     */
    private volatile boolean started;

    private volatile boolean running;

    private volatile boolean ended;

    /**
     * Only a holder whose surface was valid when set is kept; the callback fills it on
     * surfaceCreated and clears it on surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    private SurfaceCallback surfaceCallback;

    /**
     * Milliseconds between frame posts, read once when a FrameRunnable is built, so a change
     * affects only later runs.
     */
    private long frameDelay = 16;

    public SurfaceAnimator(Renderer renderer) {
        this.renderer = renderer;
    }

    private static float clampFraction(@FloatRange(from = 0) float fraction) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(fraction, null, 111016314784791L);
            if (swordProxyResult.isSupported) {
                return ((Float) swordProxyResult.result).floatValue();
            }
        }
        // A last frame that lands at 1.013 is drawn as 1.
        return fraction < 0 ? 0 : Math.min(fraction, 1.0f);
    }

    private static void postToMain(@NonNull Runnable runnable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(runnable, null, 111037789621780L).isSupported) {
            return;
        }
        ThreadUtils2.runOnBackgroundThread(runnable);
    }

    private void drawFrame(@FloatRange(from = 0) float fraction) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fraction, this, 111020609752592L).isSupported) {
            return;
        }
        // The renderer receives the interpolated value, not the raw time fraction.
        float interpolation = getInterpolator().getInterpolation(fraction);
        // Copied to locals because surfaceDestroyed can null the field from another thread
        // mid-frame.
        SurfaceHolder surfaceHolder = this.surfaceHolder;
        Renderer renderer = this.renderer;
        if (surfaceHolder == null || renderer == null) {
            return;
        }
        Surface surface = surfaceHolder.getSurface();
        if (surface != null && surface.isValid()) {
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    renderer.render(canvas, interpolation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // the frame is only finished when a canvas was actually locked
                if (canvas != null) {
                    if (surface.isValid()) {
                        try {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    renderer.onFrameEnd();
                }
            }
        }
    }

    private synchronized boolean advanceFrame(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(time, this, 111007724850197L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (this.startTime < 0) {
            this.startTime = time;
        }
        // With a start delay, the start event is first sent here; with no delay start() already
        // set running, so it is not sent twice.
        if (!this.running) {
            this.running = true;
            startInternal();
        }
        boolean updateProgress = updateProgress(Math.max(time, this.startTime));
        if (updateProgress) {
            endAnimation();
        }
        return updateProgress;
    }

    private synchronized void endAnimation() {
        boolean notifyEnd = false;
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111033494654483L).isSupported) || this.ended) {
            return;
        }
        stopThread();
        this.ended = true;
        // End is sent only for a run whose start was sent, and only when listeners exist.
        if (this.running && getListeners() != null) {
            notifyEnd = true;
        }
        this.running = false;
        this.started = false;
        this.startTime = -1L;
        if (notifyEnd) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    dispatchEnd(SurfaceAnimator.this, getListeners());
                }
            });
        }
    }

    private synchronized void postFrame(Runnable runnable, @IntRange(from = 0) long delay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(runnable, delay, this, 111024904719889L).isSupported) {
            return;
        }
        if (this.thread != null && runnable != null) {
            this.thread.getHandler().postDelayed(runnable, delay);
        }
    }

    private synchronized void startInternal() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111029199687186L).isSupported) {
            return;
        }
        this.ended = false;
        this.running = true;
        postToMain(new Runnable() {
            @Override
            public void run() {
                dispatchStart(SurfaceAnimator.this, getListeners());
            }
        });
    }

    private synchronized boolean ensureThread() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 111003429882900L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Needs both a surface and a started animation, otherwise surfaceCreated retries later; an
        // existing thread is reused, so a second call starts no extra frame chain.
        if (this.surfaceHolder != null && this.started) {
            if (this.thread == null) {
                this.thread = new AnimatorThread();
                this.thread.start();
                this.thread.getHandler().postDelayed(new FrameRunnable(this), getStartDelay());
            }
            return true;
        }
        return false;
    }

    private synchronized void stopThread() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110999134915603L).isSupported) {
            return;
        }
        // AnimatorThread.quit also drops queued frames; a frame already running finishes and then
        // finds no thread to repost to.
        if (this.thread != null) {
            this.thread.quit();
            this.thread = null;
        }
    }

    private boolean updateProgress(@IntRange(from = 0) long time) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(time, this, 111012019817494L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        boolean finished = false;
        if (this.running) {
            long duration = getDuration();
            // With duration 300 and startTime 1000, time 1150 gives 0.5 and 1304 gives about
            // 1.013, which finishes the run; a duration of 0 finishes on the first frame with
            // fraction 1.
            float fraction = duration > 0 ? (((float) (time - this.startTime)) * 1.0f) / ((float) duration) : 1.0f;
            if (duration == 0 || fraction >= 1.0f) {
                finished = true;
            }
            // The last frame is drawn before finished is returned, so it is on screen before the
            // animator ends.
            drawFrame(clampFraction(fraction));
        }
        return finished;
    }

    @Override
    public synchronized void cancel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110986250013712L).isSupported) {
            return;
        }
        // A started run is torn down even if its first frame has not come yet.
        if (this.ended) {
            return;
        }
        super.cancel();
        // The cancel event is queued before the end event that endAnimation queues.
        if (this.running) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    dispatchCancel(SurfaceAnimator.this, getListeners());
                }
            });
        }
        endAnimation();
    }

    public long getFrameDelay() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 110973365111317L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        return this.frameDelay;
    }

    @Override
    public boolean isRunning() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 110994839948306L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.running;
    }

    @Override
    public boolean isStarted() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 110990544981009L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.started;
    }

    public void setFrameDelay(@IntRange(from = 0) long frameDelay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(frameDelay, this, 110977660078614L).isSupported) {
            return;
        }
        this.frameDelay = frameDelay;
    }

    public void setHolder(SurfaceHolder surfaceHolder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(surfaceHolder, this, 110969070144020L).isSupported) {
            return;
        }
        SurfaceHolder surfaceHolder2 = this.surfaceHolder;
        if (surfaceHolder2 != surfaceHolder) {
            if (surfaceHolder2 != null && this.surfaceCallback != null) {
                surfaceHolder2.removeCallback(this.surfaceCallback);
            }
            // A holder whose surface is not yet valid is not stored, but it still gets the
            // callback, so surfaceCreated stores it once the surface exists.
            this.surfaceHolder = (surfaceHolder == null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) ? null : surfaceHolder;
            if (surfaceHolder != null) {
                if (this.surfaceCallback == null) {
                    this.surfaceCallback = new SurfaceCallback();
                }
                surfaceHolder.addCallback(this.surfaceCallback);
            }
        }
    }

    @Override
    public synchronized void start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110981955045911L).isSupported) {
            return;
        }
        super.start();
        this.started = true;
        this.running = false;
        this.ended = false;
        this.startTime = -1L;
        ensureThread();
        // With no delay the start event is sent now; otherwise advanceFrame sends it on the first
        // frame.
        if (getStartDelay() == 0) {
            startInternal();
        }
    }

    /**
     * render is called on the animator thread while the animator's monitor is held, and onFrameEnd
     * follows each frame whose canvas was locked.
     */
    public static abstract class Renderer {
        public abstract void render(Canvas canvas, @FloatRange(from = 0) float f);

        public void onFrameEnd() {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110913235568151L).isSupported) {
                return;
            }
        }
    }

    /**
     * Holds the animator weakly, so a queued frame does not keep it alive; once it is collected
     * the chain stops.
     */
    private static class FrameRunnable implements Runnable {
        private final long frameDelay;
        private final WeakReference<SurfaceAnimator> ref;

        public FrameRunnable(SurfaceAnimator surfaceAnimator) {
            this.ref = new WeakReference<>(surfaceAnimator);
            this.frameDelay = surfaceAnimator.getFrameDelay();
        }

        @Override
        public void run() {
            SurfaceAnimator surfaceAnimator = this.ref.get();
            if (surfaceAnimator == null) {
                return;
            }
            if (!surfaceAnimator.advanceFrame(SystemClock.uptimeMillis())) {
                surfaceAnimator.postFrame(this, this.frameDelay);
            }
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, @IntRange(from = -2147483648L) int format, @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(surfaceHolder, format, width, height, this, 111102214132243L).isSupported) {
                return;
            }
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(surfaceHolder, this, 111097919164946L).isSupported) {
                return;
            }
            // If start() already ran, this starts a new frame thread; a run that was going keeps
            // its startTime, so progress follows the original start.
            SurfaceAnimator.this.surfaceHolder = surfaceHolder;
            ensureThread();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(surfaceHolder, this, 111106509099540L).isSupported) {
                return;
            }
            // Stops drawing but leaves started, running and startTime unchanged, so a later
            // surfaceCreated resumes where elapsed time puts the run.
            SurfaceAnimator.this.surfaceHolder = null;
            stopThread();
        }
    }
}
