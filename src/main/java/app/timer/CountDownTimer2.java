/*
 * Counts down to a fixed deadline on the thread whose looper owns the handler, calling onTick at
 * roughly fixed intervals and onFinish once the deadline has passed. start records the deadline on
 * the elapsed-realtime clock, which keeps counting in deep sleep and ignores wall-clock changes,
 * then posts the first message; each handled message posts the next one. cancel and the handler
 * share the cancelled flag under the instance lock.
 */
package app.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {
    private boolean cancelled = false;
    private final long countDownInterval;
    /**
     * Absolute deadline in elapsedRealtime milliseconds; start sets it and the handler reads it.
     */
    private long finishTime;
    private Handler handler;
    private final long millisInFuture;

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.handler = null;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        // The no-argument Handler binds to the looper of the thread that builds the timer, so
        // construction must happen on a looper thread, and the callbacks run there.
        this.handler = new Handler() {
            @Override // android.os.Handler
            public void handleMessage(Message message) {
                synchronized (CountDownTimer2.this) {
                    // A message already being dispatched when cancel runs is dropped here, because
                    // removeMessages removes only pending messages.
                    if (!CountDownTimer2.this.cancelled) {
                        long millisLeft = CountDownTimer2.this.finishTime - SystemClock.elapsedRealtime();
                        if (millisLeft <= 0) {
                            CountDownTimer2.this.onFinish();
                        } else {
                            // When less than one interval remains, no tick is delivered; the next
                            // message waits for the remaining time and then finishes. For example,
                            // 400 ms left with a 1000 ms interval waits 400 ms and calls onFinish.
                            if (millisLeft >= CountDownTimer2.this.countDownInterval) {
                                long tickStart = SystemClock.elapsedRealtime();
                                CountDownTimer2.this.onTick(millisLeft);
                                // skip ticks that onTick took longer than one interval to handle
                                long delay = (CountDownTimer2.this.countDownInterval + tickStart) - SystemClock.elapsedRealtime();
                                // With a 1000 ms interval, an onTick taking 250 ms gives a delay
                                // of 750, while one taking 2300 ms gives −1300, then −300, then
                                // 700, so missed ticks are dropped rather than queued.
                                while (delay < 0) {
                                    delay += CountDownTimer2.this.countDownInterval;
                                }
                                millisLeft = delay;
                            }
                            sendMessageDelayed(obtainMessage(1), millisLeft);
                        }
                    }
                }
            }
        };
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }

    public final synchronized CountDownTimer2 start() {
        this.cancelled = false;
        // A non-positive duration finishes at once on the caller's thread, and no message is
        // posted.
        if (this.millisInFuture <= 0) {
            onFinish();
            return this;
        }
        this.finishTime = SystemClock.elapsedRealtime() + this.millisInFuture;
        this.handler.sendMessage(this.handler.obtainMessage(1));
        return this;
    }
}
