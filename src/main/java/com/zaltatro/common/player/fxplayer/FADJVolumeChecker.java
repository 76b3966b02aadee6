/*
 * Tracks a period in which playback volume has been lowered and polls once a second until the
 * player's volume level reads back at exactly 1.0. startVolumeCheck records the source and start
 * time and posts mCheckRunnable on TaskExecutor. The runnable reposts itself until the volume is
 * restored or the wait limit passes, and onVolumeRestored then clears the state and removes any
 * pending callback. On timeout, debug builds throw a RuntimeException, while release builds log
 * and end the check. One shared instance comes from getInstance, and its fields are read and
 * written by both the public calls and the runnable.
 */
package com.zaltatro.common.player.fxplayer;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import logging.TagLog;

import app.realtime.ConfigManager2;

public class FADJVolumeChecker {
    private static final String TAG = "FADJVolumeChecker";

    private String mSource;
    private boolean mIsVolumeDown = false;
    private long mVolumeDownStartTime = 0;
    /**
     * Milliseconds between polls, and also the delay before the first poll after startVolumeCheck.
     */
    private static final long CHECK_INTERVAL = 1000; // 检查间隔
    // 默认 30s
    private static long MAX_WAIT_TIME_DEV = ConfigManager2.getInstance().getLong(new ConfigKey("listen.switchparam.fadj_vchecker_time"),30*1000);
    /**
     * The release timeout is twice the debug one, for example 60000 ms with the 30000 ms default.
     */
    private static long MAX_WAIT_TIME = MAX_WAIT_TIME_DEV * 2;
    static {
        DebugLog.info(TAG, "static init MAX_WAIT_TIME_DEV: " + MAX_WAIT_TIME_DEV);
    }

    /**
     * Each run checks restoration first, then the timeout, and otherwise reposts itself, so one
     * pending run exists per active check.
     */
    private Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // A run still queued after the check has ended exits here without reposting.
            if (!mIsVolumeDown) {
                return;
            }
            long curTs = System.currentTimeMillis();
            long elapsedTime = curTs - mVolumeDownStartTime;

            // Restoration is tested before the timeout, so a volume that reaches 1.0 on the last
            // allowed poll still counts as restored.
            if (isVolumeRestored()) {
                DebugLog.info(TAG, "音量已恢复，耗时: " + elapsedTime + "ms");
                onVolumeRestored();
                return;
            }

            // With the 30000 ms debug default and 1000 ms polling, this branch is reached on about
            // the 30th poll.
            if (elapsedTime >= (DebugLog.isDebug() ? MAX_WAIT_TIME_DEV : MAX_WAIT_TIME)) {
                String errorMsg = "音量恢复超时！等待时间: " + elapsedTime + "ms，强制崩溃用于开发环境发现问题";
                DebugLog.error(TAG, errorMsg);

                // 在开发环境强制崩溃，用于发现问题
                if (DebugLog.isDebug()) {
                    throw new RuntimeException("FADJVolumeChecker: 音量恢复超时，可能存在音频处理BUG！ mSource=" + mSource);
                }
                TagLog.log(TAG, "音量恢复超时，但在生产环境不崩溃 mSource="+mSource);
                // In release builds the timeout ends the check as if restored, so isChecking
                // returns false afterwards.
                onVolumeRestored();
                return;

            }

            // Neither restored nor timed out, so poll again after one interval.
            TaskExecutor.postDelayed(mCheckRunnable, CHECK_INTERVAL);
        }
    };

    /**
     * When SwordSwitches.switches5 is set and SwordProxy reports the call supported, its result
     * replaces the body below; most methods here start with the same guard.
     */
    private float getCurrentVolume() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469414156499501L);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        return PlaybackServiceUtil.getVolumeLevel();
    }

    private FADJVolumeChecker() {
    }

    /**
     * Without the proxy result, the instance is created on first use through the holder class,
     * which the JVM initializes once even under concurrent calls.
     */
    public static FADJVolumeChecker getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 469396976630313L);
            if (result.isSupported) {
                return (FADJVolumeChecker) result.result;
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FADJVolumeChecker INSTANCE = new FADJVolumeChecker();
    }

    /**
     * 检查音量是否已恢复到 1.0
     */
    private boolean isVolumeRestored() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469409861532204L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        float currentVolume = getCurrentVolume();
        // Exact equality is used, so a level such as 0.99 counts as not restored and polling
        // continues.
        boolean isRestored = currentVolume == 1.0f;

        // 超过 5 秒仍在检查时才输出日志，避免日志过多
        if (System.currentTimeMillis() - mVolumeDownStartTime > 5000) {
            DebugLog.warn(TAG, "检查音量恢复状态 - 当前: " + currentVolume + ", 是否恢复: " + isRestored);
        }

        return isRestored;
    }

    /**
     * 音量恢复完成的处理
     */
    private void onVolumeRestored() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469418451466798L);
            if (result.isSupported) {
                return;
            }
        }
        mIsVolumeDown = false;
        mSource = "";
        // Removing the pending callback means a stop from outside also cancels a poll that is
        // already queued.
        TaskExecutor.removeCallbacks(mCheckRunnable);
        // mVolumeDownStartTime is not reset, so the total is measured from the most recent start.
        long totalTime = System.currentTimeMillis() - mVolumeDownStartTime;
        DebugLog.info(TAG, "音量检查结束，总耗时: " + totalTime + "ms");
    }

    public boolean isChecking() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469422746434095L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return mIsVolumeDown;
    }

    /**
     * 开始音量恢复检查
     */
    public void startVolumeCheck(String source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(source, this, 469401271597610L);
            if (result.isSupported) {
                return;
            }
        }
        // A repeated start while a check is active overwrites the source and restarts the timer
        // from now.
        if (mIsVolumeDown) {
            DebugLog.warn(TAG,"startVolumeCheck 之前声音未恢复,再次触发检测,重新计时 原来的来源="+mSource);
        }
        mSource = source;

        mIsVolumeDown = true;
        mVolumeDownStartTime = System.currentTimeMillis();

        DebugLog.info(TAG, "startVolumeCheck 开始音量恢复检查，当前时间: " + mVolumeDownStartTime + " source="+source);
        TaskExecutor.postDelayed(mCheckRunnable, CHECK_INTERVAL);
    }


    /**
     * 手动停止音量检查（用于外部强制停止）
     */
    public void stopVolumeCheck() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 469405566564907L);
            if (result.isSupported) {
                return;
            }
        }
        // Stopping when no check is active is a no-op.
        if (!mIsVolumeDown) {
            return;
        }
        DebugLog.info(TAG, "手动停止音量检查");
        onVolumeRestored();
    }
}
