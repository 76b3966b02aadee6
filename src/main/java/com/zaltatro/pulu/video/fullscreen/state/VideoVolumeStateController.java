/*
 * Keeps the music-stream volume, a stored stream level and a player gain (fadeVolume) in step, and
 * calls the callback after each change. setVolumeNow writes the stream at once and sets the gain
 * to 1. Between lockVolume and unlockVolume, setVolumeAuto instead fades toward the requested
 * percent at about 10 points per 100 ms. Each level in the fade is split into the next stream step
 * up plus a gain of at most 1. attach and release share one volume-change receiver and one
 * Settings.System observer by reference count; both refresh the stored level unless an adjustment
 * is in progress.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.animation.LinearInterpolator;

final class VideoVolumeStateController {
    interface StateChangeCallback {
        void onStateChanged();
    }

    private final StateChangeCallback callback;
    /**
     * Stream level last read or set, as a fraction from 0 to 1; getSystemPercent turns it into a
     * percent.
     */
    private final VolumeState volumeState = new VolumeState();
    /**
     * Application context that the receiver and observer were registered on, needed to unregister
     * them.
     */
    private Context attachedContext;

    private BroadcastReceiver volumeReceiver;

    private ContentObserver settingsObserver;

    /**
     * Number of attach calls not yet matched by release; it never goes negative.
     */
    private int refCount;

    /**
     * Gain for the player on top of the stream volume; it is 1 outside a fade.
     */
    private float fadeVolume = 1f;

    /**
     * Percent the fade last applied and the percent it heads for; -1 means unknown or no fade
     * pending.
     */
    private int currentPercent = -1;
    private int targetPercent = -1;
    private ValueAnimator fadeAnimator;
    private long lastFadeTime;

    /**
     * Set by lockVolume. While it is set, setVolumeAuto fades instead of jumping, and a finished
     * fade waits for unlockVolume.
     */
    private boolean fadeLocked;

    /**
     * While set, refreshVolumeState reads nothing. It stays set from lockVolume until the fade
     * finishes or is reset, so stream changes made by the fade itself are not read back.
     */
    private boolean userAdjusting;

    VideoVolumeStateController(StateChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancels any fade, rounds the percent to the nearest stream step and writes it, then stores
     * what the stream reports, with a gain of 1. With 15 steps, 50 gives round(7.5) = 8 and stores
     * 53.
     */
    void setVolumeNow(Context context, int percent) {
        resetFadeState();
        int systemPercent = toSystemPercent(context, percent);
        volumeState.setVolume(systemPercent / 100f);
        resetVolumeState();
        notifyCallback();
    }

    void setVolumeAuto(Context context, int percent) {
        if (fadeLocked) {
            applyUserPercent(context, percent);
            return;
        }
        setVolumeNow(context, percent);
    }

    /**
     * Takes the current stream level as both the start and the target of a fade, and blocks
     * refreshes until the fade is finished.
     */
    void lockVolume(Context context) {
        int percent = readSystemPercent(context);
        cancelFade();
        volumeState.setVolume(percent / 100f);
        fadeLocked = true;
        userAdjusting = true;
        currentPercent = percent;
        targetPercent = percent;
        resetVolumeState();
        notifyCallback();
    }

    /**
     * Once unlocked, the fade settles when it reaches its target, at once if it is already there.
     */
    void unlockVolume(Context context) {
        fadeLocked = false;
        finishFadeIfDone(context);
    }

    float getFadeVolume() {
        return Math.max(0f, Math.min(fadeVolume, 1f));
    }

    int getSystemPercent() {
        return clampPercent(Math.round(volumeState.getVolume() * 100f));
    }

    /**
     * Reports whether the stored stream level is zero; fadeLocked is not consulted.
     */
    boolean isVolumeLocked() {
        return volumeState.isMuted();
    }

    /**
     * A null context only returns. Only the first attach, or one made after both registrations
     * failed, registers anything; every other attach just refreshes the stored level.
     */
    void attach(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        refCount++;
        if (volumeReceiver != null || settingsObserver != null) {
            refreshVolume(appContext);
            return;
        }
        attachedContext = appContext;
        registerVolumeReceiver(appContext);
        registerSettingsObserver(appContext);
        refreshVolume(appContext);
    }

    /**
     * Unregisters only when the count reaches zero. Unregister errors are ignored, and the fields
     * are cleared either way.
     */
    void release() {
        if (refCount > 0) {
            refCount--;
        }
        if (refCount > 0) {
            return;
        }
        Context context = attachedContext;
        if (context != null) {
            if (volumeReceiver != null) {
                try {
                    context.unregisterReceiver(volumeReceiver);
                } catch (Throwable ignored) {
                }
            }
        }
        if (context != null && settingsObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(settingsObserver);
            } catch (Throwable ignored) {
            }
        }
        volumeReceiver = null;
        settingsObserver = null;
        attachedContext = null;
    }

    void refreshVolume(Context context) {
        refreshVolumeState(context, true);
    }

    void refreshVolumeState(Context context, boolean notify) {
        if (userAdjusting) {
            return;
        }
        int percent = readSystemPercent(context);
        volumeState.setVolume(percent / 100f);
        if (notify) {
            notifyCallback();
        }
    }

    private void registerVolumeReceiver(final Context context) {
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Only volume changes on the music stream trigger a refresh; a missing stream
                // extra counts as music.
                if (intent == null
                        || !"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                    return;
                }
                int streamType = intent.getIntExtra(
                        "android.media.EXTRA_VOLUME_STREAM_TYPE",
                        AudioManager.STREAM_MUSIC
                );
                if (streamType != AudioManager.STREAM_MUSIC) {
                    return;
                }
                refreshVolume(receiverContext);
            }
        };
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        try {
            // From API 33 the receiver is registered as not exported. A failed registration leaves
            // volumeReceiver null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                        volumeReceiver,
                        filter,
                        Context.RECEIVER_NOT_EXPORTED
                );
            } else {
                context.registerReceiver(volumeReceiver, filter);
            }
        } catch (Throwable ignored) {
            volumeReceiver = null;
        }
    }

    private void registerSettingsObserver(final Context context) {
        settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                refreshVolume(context);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                refreshVolume(context);
            }
        };
        try {
            // Watches all of Settings.System, including descendants, and refreshes on any change.
            // A failed registration leaves settingsObserver null.
            context.getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI,
                    true,
                    settingsObserver
            );
        } catch (Throwable ignored) {
            settingsObserver = null;
        }
    }

    private void resetFadeState() {
        cancelFade();
        fadeLocked = false;
        userAdjusting = false;
        currentPercent = -1;
        targetPercent = -1;
    }

    private void resetVolumeState() {
        fadeVolume = 1f;
    }

    private void cancelFade() {
        ValueAnimator animator = fadeAnimator;
        if (animator == null) {
            return;
        }
        fadeAnimator = null;
        animator.cancel();
    }

    private static int clampPercent(int percent) {
        return Math.max(0, Math.min(percent, 100));
    }

    /**
     * Waits while locked or animating. A pending target that has not been reached restarts the
     * fade toward it. Otherwise the stored percent is written to the nearest stream step, the gain
     * goes to 1 and both percents go to -1. With 15 steps, a fade ending at 50 (stream 8, gain
     * 0.9375) settles at stream 8 with gain 1.
     */
    private void finishFadeIfDone(Context context) {
        if (fadeLocked || fadeAnimator != null) {
            return;
        }
        if (targetPercent >= 0 && currentPercent != targetPercent) {
            applyTargetPercent(context, targetPercent);
            return;
        }
        userAdjusting = false;
        int systemPercent = toSystemPercent(context, getSystemPercent());
        volumeState.setVolume(systemPercent / 100f);
        currentPercent = -1;
        targetPercent = -1;
        resetVolumeState();
        notifyCallback();
    }

    /**
     * The animator's value is unused. It runs forever in 1 s cycles as a per-frame tick, and only
     * cancelFade stops it. Each tick passes the uptime since the previous tick, at least 1 ms.
     */
    private void startFadeAnimator(Context context) {
        if (fadeAnimator != null) {
            return;
        }
        final Context fadeContext = context == null ? null : context.getApplicationContext();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = SystemClock.uptimeMillis();
                long delta = Math.max(1L, now - lastFadeTime);
                lastFadeTime = now;
                fadeStep(fadeContext, delta);
            }
        });
        lastFadeTime = SystemClock.uptimeMillis();
        fadeAnimator = animator;
        animator.start();
    }

    // Moves the current percent toward the target by a step that grows with the elapsed time.
    private void fadeStep(Context context, long deltaMs) {
        if (targetPercent < 0) {
            cancelFade();
            return;
        }
        if (currentPercent < 0) {
            currentPercent = readSystemPercent(context);
        }
        int target = clampPercent(targetPercent);
        int current = currentPercent;
        // Reaching the target stops the ticks; finishFadeIfDone then settles unless the volume is
        // still locked.
        if (current == target) {
            cancelFade();
            finishFadeIfDone(context);
            return;
        }
        // Example: from 20 toward 80 with 16 ms elapsed, the step is round(1.6) = 2, giving 22. A
        // step is at least 1 and never passes the target.
        int diff = target - current;
        int step = fadeDelta(deltaMs, Math.abs(diff));
        int next = diff > 0 ? current + step : current - step;
        applyPercent(context, next);
        if (currentPercent == target) {
            cancelFade();
            finishFadeIfDone(context);
        }
    }

    private void applyTargetPercent(Context context, int percent) {
        targetPercent = clampPercent(percent);
        if (currentPercent < 0) {
            currentPercent = readSystemPercent(context);
        }
        if (currentPercent == targetPercent) {
            finishFadeIfDone(context);
            return;
        }
        startFadeAnimator(context);
        // One step for a nominal 16 ms frame is taken at once instead of waiting for the first
        // tick.
        fadeStep(context, 16L);
    }

    /**
     * The gain is first set for the larger of the current and the upcoming stream level, before
     * the stream is written. It is then recomputed for the level actually reached. This keeps
     * stream share times gain at or below the requested percent on both sides of the write.
     * currentPercent is updated last.
     */
    private void applyPercent(Context context, int percent) {
        int clamped = clampPercent(percent);
        if (clamped == currentPercent) {
            return;
        }
        fadeVolume = computeFadeVolume(context, clamped);
        notifyCallback();
        applySystemVolume(context, clamped);
        notifyCallback();
        currentPercent = clamped;
    }

    /**
     * Stores the requested percent at once, so getSystemPercent reports it while the stream fades.
     */
    private void applyUserPercent(Context context, int percent) {
        int systemPercent = clampPercent(percent);
        volumeState.setVolume(systemPercent / 100f);
        notifyCallback();
        applyTargetPercent(context, systemPercent);
    }

    private void notifyCallback() {
        StateChangeCallback callback = this.callback;
        if (callback != null) {
            callback.onStateChanged();
        }
    }

    /**
     * Falls back to the stored percent when there is no AudioManager or on error, and a max below
     * 1 is treated as 1. With 15 steps, level 6 reads as 40.
     */
    private int readSystemPercent(Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager == null) {
            return getSystemPercent();
        }
        try {
            int maxVolume = Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int current = Math.max(
                    0,
                    Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), maxVolume)
            );
            return Math.round(current * 100f / maxVolume);
        } catch (Throwable ignored) {
            return getSystemPercent();
        }
    }

    /**
     * Rounds to the nearest stream step, writes it and returns the percent the stream then
     * reports. Without an AudioManager, or on error, it returns the clamped percent without
     * writing.
     */
    private int toSystemPercent(Context context, int percent) {
        int clamped = clampPercent(percent);
        AudioManager audioManager = getAudioManager(context);
        if (audioManager == null) {
            return clamped;
        }
        try {
            int maxVolume = Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int target = Math.round(clamped * maxVolume / 100f);
            int current = setStreamVolumeClamped(audioManager, target, maxVolume);
            return Math.round(current * 100f / maxVolume);
        } catch (Throwable ignored) {
            return clamped;
        }
    }

    /**
     * Uses the next step up rather than the nearest, so the gain covers the rest: 50 of 15 steps
     * gives stream 8 and gain 0.9375. Without an AudioManager, or on error, the gain alone carries
     * the percent.
     */
    private int applySystemVolume(Context context, int percent) {
        int clamped = clampPercent(percent);
        AudioManager audioManager = getAudioManager(context);
        if (audioManager == null) {
            fadeVolume = clamped / 100f;
            return clamped;
        }
        try {
            int maxVolume = Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int target = computeTargetStream(clamped, maxVolume);
            int current = setStreamVolumeClamped(audioManager, target, maxVolume);
            fadeVolume = computeVolumeRatio(clamped, current, maxVolume);
            return Math.round(current * 100f / maxVolume);
        } catch (Throwable ignored) {
            fadeVolume = clamped / 100f;
            return clamped;
        }
    }

    private AudioManager getAudioManager(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        Object service = appContext.getSystemService(Context.AUDIO_SERVICE);
        return service instanceof AudioManager ? (AudioManager) service : null;
    }

    /**
     * 0.1 percent per elapsed millisecond, at least 1 and at most the remaining difference, so 100
     * ms gives 10.
     */
    private int fadeDelta(long deltaMs, int diff) {
        return Math.max(1, Math.min(diff, Math.round(deltaMs * 10L / 100f)));
    }

    /**
     * Gain computed before the stream write, from the larger of the stream's current level and the
     * level applySystemVolume will set.
     */
    private float computeFadeVolume(Context context, int percent) {
        int clamped = clampPercent(percent);
        AudioManager audioManager = getAudioManager(context);
        if (audioManager == null) {
            return clamped / 100f;
        }
        try {
            int maxVolume = Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int systemCurrent = Math.max(
                    0,
                    Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), maxVolume)
            );
            int target = computeTargetStream(clamped, maxVolume);
            int effective = Math.max(systemCurrent, target);
            return computeVolumeRatio(clamped, effective, maxVolume);
        } catch (Throwable ignored) {
            return clamped / 100f;
        }
    }

    // Player gain that scales the coarse stream volume down to the requested percent.
    private float computeVolumeRatio(int targetPercent, int streamVolume, int maxVolume) {
        // Zero or negative inputs give 0, and results are capped at 1. Example: 50 percent on
        // stream 8 of 15 (53.3 percent) gives 0.9375.
        if (targetPercent <= 0 || streamVolume <= 0 || maxVolume <= 0) {
            return 0f;
        }
        float percentForStream = streamVolume * 100f / maxVolume;
        if (percentForStream <= 0f) {
            return 0f;
        }
        float ratio = targetPercent / percentForStream;
        return Math.max(0f, Math.min(ratio, 1f));
    }

    // Smallest stream step that is not below the requested percent.
    private int computeTargetStream(int percent, int maxVolume) {
        if (percent <= 0) {
            return 0;
        }
        // 1 percent of 15 gives ceil(0.15) = 1, so any nonzero percent keeps at least one step.
        int value = (int) Math.ceil(percent * maxVolume / 100f);
        value = Math.max(1, Math.min(value, maxVolume));
        return value;
    }

    /**
     * Writes with no flags and skips the write when the stream is already at the target. Returns
     * the level read back afterwards, clamped to the range 0 to max.
     */
    private int setStreamVolumeClamped(AudioManager audioManager, int target, int maxVolume) {
        int current = Math.max(
                0,
                Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), maxVolume)
        );
        if (target == current) {
            return current;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
        return Math.max(
                0,
                Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), maxVolume)
        );
    }
}
