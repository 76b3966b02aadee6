/*
 * Drives the animation by reposting itself as a Runnable on the given Handler. startAnimation
 * records the start time, reports the start at once and schedules the first frame after
 * startDelay. run computes each frame from elapsed time and reschedules every 16 ms until the
 * fraction reaches 1, while cancelAnimation removes pending frames. The running flag is set on
 * start and cleared on end, and it decides whether cancel reports an end.
 */
package com.zaltatro.framework.valrenix.oblevel.voiceplayer;

import android.os.Handler;
import android.os.SystemClock;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 在 Handler 上按帧推进的数值动画，从 fromValue 过渡到 toValue。
 */
public class KGVoiceAnim implements Runnable{

    private final Handler handler;
    private final float fromValue;
    private final float toValue;


    private IKGVoiceAniminterface listener;

    private long startTime;
    private long startDelay;
    private long duration;
    private boolean running;

    public KGVoiceAnim(Handler handler, float fromValue, float toValue) {
        this.handler = handler;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    private void dispatchAnimationEnd(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382677292200482L).isSupported) {
            return;
        }
        running = false;
        if (listener != null) {
            listener.onAnimationEnd();
        }

    }

    private void dispatchAnimationStart(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382672997233185L).isSupported) {
            return;
        }
        running = true;
        if (listener != null) {
            listener.onAnimationStart();
        }

    }

    private void dispatchUpdate(float value){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 382668702265888L).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onAnimationUpdate(value);
        }
    }

    public void setDuration(long duration){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(duration, this, 382655817363493L).isSupported) {
            return;
        }
        this.duration = duration;
    }

    public void setStartDelay(long startDelay){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(startDelay, this, 382660112330790L).isSupported) {
            return;
        }
        this.startDelay = startDelay;
    }

    public void setListener(IKGVoiceAniminterface listener){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listener, this, 382681587167779L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    /**
     * onAnimationStart fires here on the caller's thread, before the delay has passed. Pending
     * callbacks are removed first, so a second call restarts the animation rather than doubling
     * the frames.
     */
    public void startAnimation(){
        startTime = SystemClock.elapsedRealtime();
        dispatchAnimationStart();
        handler.removeCallbacks(this);
        handler.postDelayed(this, startDelay);
    }

    public void cancelAnimation(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 382664407298087L).isSupported) {
            return;
        }
        // An end is reported only if the animation was running, so cancelling an ended or
        // never-started animation notifies no one.
        if (running) {
            dispatchAnimationEnd();
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // The fraction is the elapsed time past the delay divided by duration, capped at 1. With
        // from 0, to 100, duration 1000 and delay 200, a frame 700 ms after start gives 0.5 and
        // value 50. Any frame at 1200 ms or later gives 100 and ends the animation.
        float temp = (float) (SystemClock.elapsedRealtime() - startTime -startDelay) / (float) duration;
        float fraction = Math.min(temp, 1.0f);
        dispatchUpdate(fromValue + (toValue - fromValue) * fraction);
        if (fraction >= 1.0) {
            dispatchAnimationEnd();
        }else{
            handler.removeCallbacks(this);
            handler.postDelayed(this, 16);
        }
    }

    public interface IKGVoiceAniminterface{

        void onAnimationStart();
        void onAnimationEnd();
        /**
         * Receives the interpolated value between fromValue and toValue, not the 0 to 1 fraction.
         */
        void onAnimationUpdate(float fraction);
    }
}
