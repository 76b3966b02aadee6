/*
 * Fades an audio player's volume between 0.2 and 1.0 in timed steps on its own handler thread.
 * startFade posts a start message, optionally delayed; the handler then keeps or resets the
 * current volume, applies it, and schedules step messages that move the volume one slice per
 * interval until it reaches a bound. The volume, the fading flag and the last step time are read
 * and written on the handler thread during a fade, while setCurrentVolume writes the volume from
 * the caller's thread. interrupt swaps in a fresh thread and handler, and destroy stops the thread
 * and drops the player, after which volume changes go to the playback service instead.
 */
package com.zaltatro.common.player.fxplayer;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.FloatRange;

import com.zaltatro.common.player.manager.AudioPlayer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.StackTraceSafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FADJFadeInAndOut {
    private final String TAG = "FADJFadeInAndOut";

    @Retention(RetentionPolicy.SOURCE)
    public @interface FADETYPE {

        /**
         * Constants declared in an annotation are implicitly public static final, so callers pass
         * these plain ints; any fade type other than FADE_IN is handled as a fade-out.
         */
        public int FADE_IN = 1; //淡入类型
        public int FADE_OUT = 2; //淡出类型
    }

    /**
     * Message codes: FADE_START begins a fade and FADE_ING is each later volume step.
     */
    private final int FADE_START = 0;
    private final int FADE_ING = 1;

    private volatile Looper mServiceLooper;

    private volatile AudioPlayer mPlayer = null;

    private volatile MediaFadeHandler mMediaFadeHandler = null;

    private boolean isFading = false; //是否正在淡入淡出
    private long lastTime = 0; //上一次发送消息的时间
    private int mFadeType = FADETYPE.FADE_IN; //动画类型

    private final int FADE_IN_TIME_COUNT = 20; //淡入过度时间被拆分的片数，其间都计算音量
    /**
     * The field defaults give 30 slices over 600 ms, but the constructor replaces them before any
     * fade can run.
     */
    private int FADE_OUT_TIME_COUNT = 30; //淡出过度时间被拆分的片数，默认就是并进30份，会被更小的刷新，及有更小的FADE_OUT_TIME_COUNT替换

    //在 0.2~1.0 这个范围内进行淡入淡出
    private final float mMaxVolume = 1.0f; //播放器默认最大的音量
    private final float mMinVolume = 0.2f; //播放器默认最小的音量

    private float mCurrentVolume = 1.0f; //当前音量
    /**
     * Each step moves one slice of the whole 0.0 to 1.0 range, not of the 0.2 to 1.0 span, so a
     * fade ends in fewer steps than the slice count: at 0.05 per step about 16 steps go from 1.0
     * to 0.2.
     */
    private float mVolumeOutDelta = 1.0f / FADE_OUT_TIME_COUNT; //淡出每次音量变化的递减步长
    private final float mVolumeInDelta = 1.0f / FADE_IN_TIME_COUNT; //淡入每次音量变化的递增步长

    /**
     * Total fade lengths in milliseconds; a step that finds this much time since the previous step
     * jumps straight to the final volume.
     */
    private final int FADE_IN_TIME_DEFAULT = 3000; //默认的淡入总时长
    private int FADE_oUT_TIME_DEFAULT = 600; //默认的淡出总时长

    private final int fadeInInterval = 150; //淡入的定时间隔

    /**
     * 淡出的定时间隔，等于淡出总时长除以片数
     */
    private int fadeOutInterval = FADE_oUT_TIME_DEFAULT / FADE_OUT_TIME_COUNT;

    /**
     * The handler thread starts before any fade can be posted. The fade-out tuning is then set to
     * 20 slices over 250 ms, giving a step of 0.05 and an integer interval of 250 / 20 = 12 ms.
     */
    public FADJFadeInAndOut(AudioPlayer audioPlayer) {
        mPlayer = audioPlayer;
        HandlerThread handlerThread = new HandlerThread("FADJFadeInAndOut_" + System.currentTimeMillis());
        handlerThread.start();
        mServiceLooper = handlerThread.getLooper();
        mMediaFadeHandler = new MediaFadeHandler(mServiceLooper);

        FADE_OUT_TIME_COUNT = 20;
        FADE_oUT_TIME_DEFAULT = 250;
        mVolumeOutDelta = 1.0f / FADE_OUT_TIME_COUNT;
        fadeOutInterval = FADE_oUT_TIME_DEFAULT / FADE_OUT_TIME_COUNT;
        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "fadeOutTime:" + FADE_oUT_TIME_DEFAULT);
        }

    }

    public void destroy() {
        // When the switch object exists and the proxy reports the call as supported, the method
        // returns without doing its own work; the other methods begin with the same check.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469375501793324L).isSupported) {
            return;
        }
        // With the player cleared, a later volume change goes through PlaybackServiceUtil instead.
        mServiceLooper.quit();
        mPlayer = null;
    }

    /**
     * 结束当前的处理线程，并重新创建一个新的处理线程
     */
    public synchronized void interrupt() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 469379796760621L).isSupported) {
            return;
        }
        // Quitting discards queued start and step messages, so a running fade stays at the volume
        // it last applied; the new thread and handler take the next startFade.
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
        HandlerThread handlerThread = new HandlerThread("FADJFadeInAndOut_" + System.currentTimeMillis());
        handlerThread.start();
        mServiceLooper = handlerThread.getLooper();
        mMediaFadeHandler = new MediaFadeHandler(mServiceLooper);
    }

    public void setCurrentVolume(@FloatRange(from = Double.NEGATIVE_INFINITY) float volume) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 469371206826027L).isSupported) {
            return;
        }
        // No clamping here; a value at or outside 0.2 to 1.0 is replaced by the direction's
        // starting bound when the next fade starts.
        this.mCurrentVolume = volume;
    }

    public synchronized void startFade(int FadeType, long delayTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(FadeType, delayTime, this, 469384091727918L).isSupported) {
            return;
        }
        if (checkoutMediaFadeHandler()) {
            if (DebugLog.isDebug) {
                DebugLog.trace(TAG, "startFade: fadeType: " + FadeType + " delaytime: " + delayTime);
            }
            // Dropping a pending start means only the latest call within the delay takes effect;
            // the fade type travels in arg1.
            mMediaFadeHandler.removeMessages(FADE_START);
            Message message = mMediaFadeHandler.obtainMessage(FADE_START, FadeType, 0);
            mMediaFadeHandler.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * True while a handler exists, unless the proxy supplies the answer.
     */
    private boolean checkoutMediaFadeHandler() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469388386695215L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return mMediaFadeHandler != null;
    }

    /**
     * Runs on the fade thread's looper, so every step of a fade executes in order on that one
     * thread.
     */
    private class MediaFadeHandler extends StackTraceSafeHandler {

        public MediaFadeHandler(Looper looper) {

            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_START: { //动画开始

                    if (!checkoutMediaFadeHandler()) {
                        return;
                    }

                    //提高线程优先级，保证音量及时调整
                    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                    // A new start supersedes a running fade by removing its queued step and
                    // clearing the flag before setting it again below.
                    mMediaFadeHandler.removeMessages(FADE_ING);
                    if (isFading) {
                        isFading = false;
                    }

                    int FadeType = msg.arg1;

                    // A volume at or beyond either bound restarts from the direction's starting
                    // bound, 0.2 for fade-in and 1.0 for fade-out; a value in between is kept, so
                    // a fade-out begun at 0.6 continues down from 0.6.
                    if (mCurrentVolume <= mMinVolume || mCurrentVolume >= mMaxVolume) {

                        if (FadeType == FADETYPE.FADE_IN) {
                            mCurrentVolume = mMinVolume;
                        } else {
                            mCurrentVolume = mMaxVolume;
                        }
                    }
                    // The starting volume is applied at once, before the first step's delay.
                    setCurrFadeVolume(mCurrentVolume);

                    if (DebugLog.isDebug) {
                        DebugLog.trace(TAG, "FADE_START: setVolume: " + mCurrentVolume);
                    }
                    isFading = true;

                    // Each step measures elapsed time against this mark.
                    lastTime = SystemClock.uptimeMillis();
                    final Message msgNext = mMediaFadeHandler.obtainMessage(FADE_ING, FadeType, 0);

                    if (FadeType == FADETYPE.FADE_IN) {

                        sendMessageDelayed(msgNext,
                                fadeInInterval);
                    } else {
                        sendMessageDelayed(msgNext,
                                fadeOutInterval);
                    }

                }
                break;
                case FADE_ING:
                    int FadeInType = msg.arg1;
                    // Because lastTime is reset before every step is scheduled, this is the time
                    // since the previous step, usually near one interval (150 ms or 12 ms).
                    int timeInterval = (int) (SystemClock.uptimeMillis() - lastTime);
                    if (timeInterval >= ((FadeInType == FADETYPE.FADE_IN) ? FADE_IN_TIME_DEFAULT : FADE_oUT_TIME_DEFAULT)) {
                        if (FadeInType == FADETYPE.FADE_IN) {
                            mCurrentVolume = mMaxVolume;
                        } else {
                            mCurrentVolume = mMinVolume;
                        }
                    } else {
                        if (FadeInType == FADETYPE.FADE_IN) {
                            mCurrentVolume += mVolumeInDelta;
                        } else {
                            mCurrentVolume -= mVolumeOutDelta;
                        }
                    }

                    // Clamping assigns the bound fields exactly, which lets the equality test
                    // below detect the end of a fade despite float rounding in the repeated
                    // additions.
                    if (mCurrentVolume <= mMinVolume) {
                        mCurrentVolume = mMinVolume;
                    } else if (mCurrentVolume >= mMaxVolume) {
                        mCurrentVolume = mMaxVolume;
                    }

                    StringBuilder stringBuilder = null;
                    if (DebugLog.isDebug) {
                        stringBuilder = new StringBuilder("FADE_ING: ");
                        stringBuilder.append(", " + "用时timeInterval = " + timeInterval + ", " + ((FadeInType == FADETYPE.FADE_IN) ? "FadeIn" : "FadeOut") + String.format(", mCurrentVolume = %s", mCurrentVolume));
                    }
                    setCurrFadeVolume(mCurrentVolume);
                    if (DebugLog.isDebug && stringBuilder != null) {
                        stringBuilder.append(", 正在执行setVolume: " + mCurrentVolume);
                    }

                    // Reaching either bound ends the fade and no further step is scheduled.
                    if (mCurrentVolume == mMinVolume || mCurrentVolume == mMaxVolume) {
                        isFading = false;
                        if (DebugLog.isDebug && stringBuilder != null) {
                            stringBuilder.append(", FadeEnd");
                        }
                    } else {
                        if (DebugLog.isDebug && stringBuilder != null) {
                            stringBuilder.append(", isFading: " + isFading);
                        }
                        // The next step keeps the same direction and its interval; lastTime is
                        // refreshed just before scheduling it.
                        if (isFading) {
                            if (DebugLog.isDebug && stringBuilder != null) {
                                stringBuilder.append(", FadeNext, ");
                            }
                            lastTime = SystemClock.uptimeMillis();
                            mMediaFadeHandler.obtainMessage(FADE_ING, FadeInType, 0);
                            final Message msgNext = mMediaFadeHandler.obtainMessage(FADE_ING, FadeInType, 0);

                            if (FadeInType == FADETYPE.FADE_IN) {
                                sendMessageDelayed(msgNext,
                                        fadeInInterval);
                            } else {
                                sendMessageDelayed(msgNext,
                                        fadeOutInterval);
                            }
                        }
                    }
                    // stringBuilder is built whenever debug logging is on, so it is non-null here.
                    if (DebugLog.isDebug) {
                        DebugLog.trace(TAG, stringBuilder.toString());
                    }
                    break;
            }
        }
    }

    /**
     * mPlayer is read once into a local so a concurrent destroy cannot clear it between the null
     * check and the call; without a player the volume goes to the playback service.
     */
    private void setCurrFadeVolume(float v) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(v, this, 469392681663016L).isSupported) {
            return;
        }
        AudioPlayer player = mPlayer;
        if (player != null) {
            player.setVolume(v);
        } else {
            PlaybackServiceUtil.setPlayerVolume(v);
        }
    }
}
