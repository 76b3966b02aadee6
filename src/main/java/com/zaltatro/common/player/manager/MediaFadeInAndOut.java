/*
 * Ramps playback volume up or down in small timed steps on a dedicated background looper thread.
 * Callers queue a fade with startFade, which posts a start message. The handler then sets the
 * starting volume, swaps in the new listener and keeps posting tick messages that each move the
 * shared currentVolume by one step until it reaches 0 or 1. Each level is pushed through
 * applyVolume to the supplied VolumeController, or to the playback service when none is set. reset
 * rebuilds the looper thread and release quits it; currentVolume, fading and listener are shared
 * between caller threads and the handler thread.
 */
package com.zaltatro.common.player.manager;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.FloatRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.broadcast.BroadcastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MediaFadeInAndOut {
    /**
     * Start message: arg1 carries the fade type and obj the listener; a new start cancels any
     * pending one.
     */
    private static final int MSG_FADE_START = 0;
    /**
     * Tick message: each one moves currentVolume one step and, while the fade is running, reposts
     * itself.
     */
    private static final int MSG_FADE_ING = 1;

    private final String TAG = "MediaFadeInAndOut";
    private final int noFadeType = 0;
    private final int fadeInType = FADETYPE.FADE_IN;
    private int fadeType = FADETYPE.FADE_IN;
    private final int fadeStepCount = 20;
    private int fadeStepTotal = 20;
    private final float maxVolume = 1.0f;
    private final float minVolume = 0.0f;
    private float currentVolume = 1.0f;
    /**
     * Fade-out decrement per tick: 1/20 = 0.05, so a full fade from 1.0 needs 20 ticks.
     */
    private float volumeStep = 1.0f / 20;
    /**
     * Fade-in increment per tick; with the 150 ms delay, a fade from 0 to 1 takes 20 ticks, about
     * 3000 ms, which matches fadeInDuration.
     */
    private final float fadeInVolumeStep = 0.05f;
    /**
     * Compared against the time since the previous tick, not since the fade began, so it only ends
     * a fade-in early when a single tick arrives this late.
     */
    private final int fadeInDuration = 3000;
    private int fadeOutDuration = 400;
    private final int fadeInDelay = 150;
    /**
     * Computed once when the object is built: 400 / 20 = 20 ms between fade-out ticks, so a fade
     * from 1.0 lasts about 400 ms; later changes to fadeOutDuration do not update it.
     */
    private int fadeOutDelay = fadeOutDuration / fadeStepCount;
    private MediaFadeInAndOut.VolumeFadeListener listener = null;
    /**
     * Volatile because release clears it from the caller's thread while the handler thread may
     * read it in applyVolume.
     */
    private volatile VolumeController volumeController = null;
    private volatile MediaFadeInAndOut.FadeHandler handler = null;
    /**
     * Set by a start message and cleared when a tick reaches 0 or 1 or a new start arrives; a tick
     * only reposts itself while it is set.
     */
    private boolean fading = false;
    /**
     * Uptime of the last start or tick, used to measure the gap to the next tick.
     */
    private long lastUpdateTime = 0L;
    private Context context;
    private volatile Looper looper;

    public MediaFadeInAndOut(Context context, VolumeController volumeController) {
        this.context = context;
        this.volumeController = volumeController;

        // Fades run on their own thread so the delayed messages do not depend on the caller's
        // looper; getLooper waits until the thread has prepared its looper.
        HandlerThread thread = new HandlerThread("MediaFadeInAndOut_" + System.currentTimeMillis());
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new MediaFadeInAndOut.FadeHandler(this.looper);
    }

    /**
     * Returns false only when no FadeHandler exists. When SwordSwitches.switches5 is set and
     * SwordProxy reports the call as supported, the proxy's result is used instead; the other
     * methods use the same check to skip their body.
     */
    private boolean hasHandler() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 449232104875050L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (handler != null) {
            return true;
        } else {
            return false;
        }
    }

    private void applyVolume(float newVolume) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(newVolume, this, 449236399842347L).isSupported) {
            // Reads the volatile field once so a concurrent release cannot null it between the
            // check and the call.
            VolumeController controller = volumeController;
            if (controller != null) {
                controller.setVolume(newVolume);
            } else {
                PlaybackServiceUtil.setPlayerVolume(newVolume);
            }

        }
    }

    /**
     * Quitting the looper drops pending start and tick messages, but handler keeps its reference,
     * so hasHandler still reports true afterwards.
     */
    public void release() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 449214925005358L).isSupported) {
            if (listener != null) {
                // The current listener gets onFadeStart before it is dropped, the same notice the
                // handler gives an outgoing listener when a new fade replaces it.
                listener.onFadeStart();
            }

            this.looper.quit();
            volumeController = null;
            this.listener = null;
        }
    }

    /**
     * Discards all pending fade messages by quitting the old looper, then starts a fresh thread
     * and handler; unlike release it keeps the volume controller, so fades can be started again.
     */
    public synchronized void reset() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 449219219972655L).isSupported) {
            if (listener != null) {
                listener.onFadeStart();
            }

            if (looper != null) {
                this.looper.quit();
            }

            HandlerThread thread = new HandlerThread("MediaFadeInAndOut_" + System.currentTimeMillis());
            thread.start();
            this.looper = thread.getLooper();
            this.handler = new MediaFadeInAndOut.FadeHandler(this.looper);
            this.listener = null;
        }
    }

    /**
     * A value strictly between 0 and 1 makes the next fade start from it instead of jumping to 0
     * or to the service volume.
     */
    public void setCurrentVolume(@FloatRange(
            from = Double.NEGATIVE_INFINITY
    ) float volume) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(volume, this, 449210630038061L).isSupported) {
            this.currentVolume = volume;
        }
    }

    /**
     * Only stores the type and listener; the start handler calls it, and it schedules nothing
     * itself.
     */
    public void prepareFade(int fadeType, MediaFadeInAndOut.VolumeFadeListener listener) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(fadeType, listener, this, 449227809907753L).isSupported) {
            this.fadeType = fadeType;
            this.listener = listener;
        }
    }

    /**
     * Replaces any start still waiting for its delay with this one; a fade that is already ticking
     * is stopped by the handler when the new start runs.
     */
    public synchronized void startFade(int fadeType, MediaFadeInAndOut.VolumeFadeListener listener, long delaytime) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(fadeType, listener, delaytime, this, 449223514940456L).isSupported) {
            if (!this.hasHandler()) {
                return;
            }

            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("MediaFadeInAndOut", "startFade: fadeType: " + fadeType + ", hasListener: " + (listener == null) + ", delaytime: " + delaytime);
            }

            this.handler.removeMessages(MSG_FADE_START);

            Message msg = this.handler.obtainMessage(MSG_FADE_START, fadeType, 0, listener);
            this.handler.sendMessageDelayed(msg, delaytime);

            // For FADE_OUT the pause broadcast goes out at once, not after delaytime, when the
            // quickSwitch config value (with true passed as default) is set.
            if (fadeType == 2) {
                if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.quickSwitch, true)) {
                    KGIntent intent = new KGIntent("com.zaltatro.android.kgplayer_pause_for_player");
                    BroadcastUtils.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Fade types passed as arg1 of the messages; the tick handler treats every value other than
     * FADE_IN as a fade-out.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FADETYPE {
        int FADE_IN = 1;
        int FADE_OUT = 2;
    }

    /**
     * onFadeStart goes to the outgoing listener when a new fade replaces it or on reset and
     * release; onFadeComplete is called on the fade thread when a fade reaches 0 or 1.
     */
    public interface VolumeFadeListener {
        void onFadeStart();

        void onFadeComplete();
    }

    /**
     * Runs on the fade thread, so the start and tick steps of a fade never overlap each other.
     */
    private class FadeHandler extends SafeHandler {
        public FadeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FADE_START:
                    if (!MediaFadeInAndOut.this.hasHandler()) {
                        return;
                    }

                    //提升淡入的优先级
                    android.os.Process.setThreadPriority(-19);

                    //清空系统的音效淡入、淡出消息，准备好音效淡入、淡出
                    handler.removeMessages(MSG_FADE_ING);
                    // Stops any fade in progress; its pending tick was removed just above, so the
                    // old fade ends without onFadeComplete.
                    if (MediaFadeInAndOut.this.fading) {
                        MediaFadeInAndOut.this.fading = false;
                    }

                    int fadeType = msg.arg1;
                    VolumeFadeListener newListener = null;
                    try {
                        // A ClassCastException is caught here, leaving newListener null instead of
                        // aborting the start.
                        newListener = (VolumeFadeListener) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //不管什么情况，第一步：淡出监听回调
                    if (null != listener) {
                        // listener still holds the previous fade's listener at this point;
                        // prepareFade replaces it right after.
                        MediaFadeInAndOut.this.listener.onFadeStart();
                    }

                    //第二步：更新音效淡入、淡出属性
                    prepareFade(fadeType, newListener);

                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("MediaFadeInAndOut", "FADE_START  currentVolume:" + currentVolume);
                    }

                    //第三步：更新音效大小
                    if (currentVolume <= minVolume || currentVolume >= maxVolume) {
                        if (fadeType == FADETYPE.FADE_IN) {
                            //如果是淡入的话，先设置为0
                            currentVolume = minVolume;
                        } else if (fadeType == FADETYPE.FADE_OUT) {
                            //如果是淡出的话，使用系统的音量
                            currentVolume = PlaybackServiceUtil.getVolumeLevel();
                            if (DebugLog.debugEnabled) {
                                DebugLog.logDebugPair("MediaFadeInAndOut", "FADE_OUT  currentVolume:" + currentVolume);
                            }
                            // The service level is capped at 1.0 so the first tick subtracts from
                            // at most full volume.
                            if (currentVolume >= maxVolume) {
                                currentVolume = maxVolume;
                            }
                        }
                    }
                    // The start level is applied right away, so a fade-in mutes immediately
                    // instead of waiting for the first tick.
                    applyVolume(currentVolume);

                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("MediaFadeInAndOut", "FADE_START: setCurrFadeVolume: " + currentVolume);
                    }

                    //第四步：记录状态，准备好音效淡入、淡出
                    fading = true;
                    lastUpdateTime = SystemClock.uptimeMillis();

                    //第五步：开启音效淡入、淡出
                    Message messagePrepare = handler.obtainMessage(MSG_FADE_ING, fadeType, 0, newListener);
                    // The first tick comes 150 ms later for a fade-in and 20 ms later for a
                    // fade-out.
                    if (fadeType == FADETYPE.FADE_IN) {
                        //如果是淡入的情况
                        this.sendMessageDelayed(messagePrepare, fadeInDelay);
                    } else {
                        //如果是淡出的情况
                        this.sendMessageDelayed(messagePrepare, fadeOutDelay);
                    }
                    break;
                case MSG_FADE_ING:
                    int currentFadeType = msg.arg1;
                    // Uses the listener stored by prepareFade, not msg.obj, so only the latest
                    // fade's listener hears completion.
                    VolumeFadeListener currentListener = listener;

                    //更新淡入、淡出时间以及大小
                    int step = (int) (SystemClock.uptimeMillis() - lastUpdateTime);
                    // The fade ends in one jump when this gap alone reaches the whole duration,
                    // e.g. a tick delayed 400 ms or more during a fade-out.
                    int duration = currentFadeType == fadeInType ? fadeInDuration : fadeOutDuration;
                    //结束淡入、淡出动画
                    if (step >= duration) {
                        //如果超过本次动画的时间
                        if (currentFadeType == fadeInType) {
                            //淡入就设置最大音量
                            currentVolume = maxVolume;
                        } else {
                            //淡出就设置静音
                            currentVolume = minVolume;
                        }
                    } else {
                        //更新音效大小
                        if (currentFadeType == fadeInType) {
                            // Float steps of 0.05 may overshoot 0 or 1 slightly; the clamp below
                            // pins the value to the bounds, and the end test further down relies
                            // on that exact match.
                            currentVolume += fadeInVolumeStep;
                        } else {
                            currentVolume = currentVolume - volumeStep;
                        }
                    }
                    if (currentVolume <= minVolume) {
                        currentVolume = minVolume;
                    } else if (currentVolume >= maxVolume) {
                        currentVolume = maxVolume;
                    }


                    String fadeTypeStr;
                    StringBuilder debugInfo = null;

                    if (DebugLog.debugEnabled) {
                        debugInfo = new StringBuilder();
                        debugInfo.append("FADE_ING: , ");
                        debugInfo.append("用时timeInterval = ").append(step).append(", ");
                        if (currentFadeType == fadeInType) {
                            fadeTypeStr = "FadeIn";
                        } else {
                            fadeTypeStr = "FadeOut";
                        }
                        if (debugInfo != null) {
                            debugInfo.append(fadeTypeStr).append(String.format(", mCurrentVolume = %s", currentVolume));
                        }
                    }

                    // When the service reports inactive, the player is muted at once and no
                    // further tick is posted, so the fade stops with fading still set and no
                    // onFadeComplete.
                    if (!PlaybackServiceState.isPlaybackServiceActive()) {
                        if (DebugLog.debugEnabled) {
                            if (debugInfo != null) {
                                debugInfo.append(", 正在录音, ");
                            }
                        }
                        //正在录音
                        applyVolume(minVolume);
                    } else if (!PlaybackServiceState.isPlaybackServiceConnected()) {
                        if (DebugLog.debugEnabled) {
                            if (debugInfo != null) {
                                debugInfo.append(", 正在执行setVolume: " + currentVolume);
                            }
                        }
                        // Only in this branch is the volume applied and the next tick posted;
                        // reaching 0 or 1 ends the fade and notifies the listener.
                        applyVolume(currentVolume);
                        if (currentVolume <= minVolume || currentVolume >= maxVolume) {
                            fading = false;
                            if (currentListener != null) {
                                currentListener.onFadeComplete();
                            }
                            // Cleared after completion so a later start does not send onFadeStart
                            // to a finished fade's listener.
                            listener = null;
                            if (DebugLog.debugEnabled) {
                                if (debugInfo != null) {
                                    debugInfo.append(", FadeEnd");
                                }
                            }
                        } else {
                            if (DebugLog.debugEnabled) {
                                if (debugInfo != null) {
                                    debugInfo.append(", isFading: " + fading);
                                }
                            }
                            if (fading) {
                                if (DebugLog.debugEnabled) {
                                    if (debugInfo != null) {
                                        debugInfo.append(", FadeNext, ");
                                    }
                                }
                                // Restarts the gap timer, so the duration check in the next tick
                                // measures only that tick's delay.
                                lastUpdateTime = SystemClock.uptimeMillis();
                                handler.obtainMessage(MSG_FADE_ING, currentFadeType, 0, currentListener);
                                Message messageING = handler.obtainMessage(MSG_FADE_ING, currentFadeType, 0, currentListener);
                                if (currentFadeType == fadeInType) {
                                    this.sendMessageDelayed(messageING, fadeInDelay);
                                } else {
                                    this.sendMessageDelayed(messageING, fadeOutDelay);
                                }
                            }
                        }
                    } else {
                        // When the service is both active and connected, nothing is applied and no
                        // tick follows, so the fade stops here.
                        if (DebugLog.debugEnabled) {
                            if (debugInfo != null) {
                                debugInfo.append(", 有其他播放, ");
                            }
                        }
                    }

                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("MediaFadeInAndOut", debugInfo.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
