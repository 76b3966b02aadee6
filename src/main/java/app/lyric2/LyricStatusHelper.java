/*
 * Controls one shared status-bar lyric view from any process. In a process other than the master
 * process, each public control method sends a broadcast carrying its method name and argument,
 * then returns. In the master process, those methods act on the static view through ThreadUtils2
 * tasks. showCustomLyricStatusBar creates the view once, provided status lyrics are enabled, and
 * reattaches it on later calls. Show and hide both go through two shared FlagRunnable instances.
 * Colors and seek positions persist in IncreaseSetting under fixed keys, and the getters read the
 * colors back with LyricUtils2 defaults.
 */
package app.lyric2;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.lyric.utils.LyricUtils2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import com.zaltatro.common.utils.DebugLog;
import share2.IncreaseSetting;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LyricStatusHelper {

    /**
     * Single shared view, created lazily on the main thread by showCustomLyricStatusBar. It is null
     * until then, so every use checks for null.
     */
    public static StatusBarLyricView view;
    /**
     * Read only when the view is first created, where it is passed to setOnlyPlaying; changing it
     * afterwards does not reach an existing view through this class.
     */
    public static boolean pendingFlag;

    /**
     * Reads ro.build.display.id through getprop; a null or empty reply means false. The lowercased
     * check also matches "Flyme" or "FLYME", so it covers the first check too.
     */
    public static boolean isFlyme() {
        String info = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(info)) {
            return false;
        }

        return info.contains("flyme") || info.toLowerCase().contains("flyme");
    }

    public static int getNoPlayColor() {
        return IncreaseSetting.getInstance().getInt("KEY_LYRIC_STATUS_LYRIC_NO_PLAY_COLOR_NEW_4", LyricUtils2.colorSecondary);
    }

    public static int getPlayedColor() {
        return IncreaseSetting.getInstance().getInt("KEY_LYRIC_STATUS_COLOR_PLAYED_COLOR_NEW_4", LyricUtils2.colorPrimary);
    }

    public static int getLyricPosition() {
        // Returns -100 when no view exists, so callers get a fixed number instead of a null
        // dereference.
        return view != null ? view.getPositionX() : -100;
    }

    public static int getComplexTransFlag() {
        // Falls back to 1 when the config key has no value.
        return ConfigManager2.getInstance().getInt(new ConfigKey("listen.music_complex_trans_flag"), 1);
    }

    /**
     * Starts a getprop shell process and returns only the first line of its output. readLine gives
     * null if the command prints nothing, and any failure while starting or reading also returns
     * null. The finally block closes the reader a second time, inside its own try, so a close
     * failure cannot escape.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Throwable ex) {
            return null;
        } finally {
            try {
                if (input != null) input.close();
            } catch (Throwable ignored) {
            }
        }
        return line;
    }

    public static boolean isNotFlyme() {
        return !isFlyme();
    }

    public static boolean isStatusLyricEnabled() {
        // All three checks must pass: debug logging on, overlay permission for the app context,
        // and the feature check. Because of short-circuiting, the getprop process only starts once
        // the first two checks are true.
        return DebugLog.isEnabled() && SystemUtils.canDrawOverlays(AppState.getContext()) && isLyricFeatureEnabled();
    }

    public static boolean isLyricFeatureEnabled() {
        ConfigManager2 manager  = ConfigManager2.getInstance();
        // The config flag defaults to true when unset. isNotFlyme starts a new getprop process on
        // every call, since nothing here caches the result.
        return manager.getBoolean(CommonConfigKeys.KEY_DESKTOPLYRIC_CUSTOM, true) && isNotFlyme() && isSupported();
    }

    public static boolean isSupported(){
            return true;
    }

    public static void notifyPlayStateChanged(final boolean flag) {
        // Outside the master process the flag travels as "para1" next to the method name, and
        // nothing else runs locally.
        if (!AppState.isMasterProcess()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
            intent.putExtra("method", "notifyPlayStateChanged");
            intent.putExtra("para1", flag);
            BroadcastUtils.sendBroadcast(intent);
            return;
        }

        // Creation or reattachment is only requested here and runs later on another thread. On the
        // first call the view can therefore still be null at the next check, which skips the
        // visibility step for this call.
        if (view == null || !view.added) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    LyricStatusHelper.showCustomLyricStatusBar();
                }
            });
        }

        if (view != null) {
            // The same two shared runnable objects are posted here and chosen again by the branch
            // below, so every show and hide in this class uses these two instances.
            ThreadUtils2.postOnMainThread(pauseRunnable);
            ThreadUtils2.postOnMainThread(playRunnable);

            // Shows the view after 800 ms only when asked to play while playback has not started
            // and FM mode is off. Every other case hides it at once on the main thread.
            if (flag) {
                if (!PlaybackServiceUtil.isPlayingNow() && !PlaybackServiceUtil.isFmMode()) {
                    ThreadUtils2.postDelayed(playRunnable, 800);
                } else {
                    ThreadUtils2.runOnIoThread(pauseRunnable);
                }
            } else {
                ThreadUtils2.runOnIoThread(pauseRunnable);
            }
        }
    }


    /**
     * Only drops a pending delayed show, and does nothing until the view exists.
     */
    public static void refreshBufferingState() {
        if (!AppState.isMasterProcess()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
            intent.putExtra("method", "refreshBufferingState");
            BroadcastUtils.sendBroadcast(intent);
            return;
        }

        if (view != null) {
            ThreadUtils2.postOnMainThread(playRunnable);
        }
    }


    /**
     * Applied on the main thread. It is dropped if the view has not been created yet.
     */
    public static void setDefaultMessageStyle(final int messageStyle) {
        // The style goes out as "para"; when the task runs it reads the static view, not a value
        // captured at call time.
        if (!AppState.isMasterProcess()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
            intent.putExtra("method", "setDefaultMessageStyle");
            intent.putExtra("para", messageStyle);
            BroadcastUtils.sendBroadcast(intent);
            return;
        }

        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setMessageStyle(messageStyle);
                }
            }
        });
    }

    /**
     * Stored under its own key; no method in this class reads this value back.
     */
    public static void saveNoPlaySeekPosition(int position) {
        IncreaseSetting.getInstance().putInt("KEY_LYRIC_STATUS_LYRIC_COLOR_NO_PLAY_SEEK_POSITION_4", position);
    }

    public static void savePlayedSeekPosition(int position) {
        IncreaseSetting.getInstance().putInt("KEY_LYRIC_STATUS_COLOR_PLAYED_SEEK_POSITION_4",position);
    }

    /**
     * Writes the same key that getNoPlayColor reads, so a saved value replaces the
     * LyricUtils2.colorSecondary default.
     */
    public static void saveNoPlayColor(int col){
        IncreaseSetting.getInstance().putInt("KEY_LYRIC_STATUS_LYRIC_NO_PLAY_COLOR_NEW_4",col);
    }

    /**
     * Pairs with getPlayedColor through the same key, replacing the LyricUtils2.colorPrimary
     * default once saved.
     */
    public static void savePlayedColor(int col) {
        IncreaseSetting.getInstance().putInt("KEY_LYRIC_STATUS_COLOR_PLAYED_COLOR_NEW_4",col);
    }

    /**
     * Same forwarding pattern as setDefaultMessageStyle. The color is dropped if the view is still
     * null when the task runs.
     */
    public static void setTextColor(final int color) {
        if (!AppState.isMasterProcess()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
            intent.putExtra("method", "setTextColor");
            intent.putExtra("para", color);
            BroadcastUtils.sendBroadcast(intent);
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setTextColor(color);
                }
            }
        });
    }

    /**
     * Forwarded as "para" like setTextColor, but applied with setHighlightColor.
     */
    public static void setTextHighLightColor(final int color) {
        if (!AppState.isMasterProcess()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
            intent.putExtra("method", "setTextHighLightColor");
            intent.putExtra("para", color);
            BroadcastUtils.sendBroadcast(intent);
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setHighlightColor(color);
                }
            }
        });
    }


    public static void showCustomLyricStatusBar() {
        if (!AppState.isMasterProcess()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.statusLyricOpera");
            intent.putExtra("method", "showCustomLyricStatusBar");
            BroadcastUtils.sendBroadcast(intent);
            return;
        }

        // Enablement is checked before any task is queued, so with the feature off neither
        // creation nor reattachment happens.
        if (!isStatusLyricEnabled()) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // The first run creates the view, applies pendingFlag and starts it hidden with
                // refreshVisibility(false). Later runs only reattach the existing view.
                if (view == null) {
                    view = new StatusBarLyricView(AppState.getContext());
                    view.setOnlyPlaying(pendingFlag);
                    view.refreshVisibility(false);
                } else {
                    view.reattachView();
                }
            }
        });
    }

    /**
     * Unlike the other control methods, this one has no process check and returns at once while
     * the view is null.
     */
    public static void updateProgress(@IntRange(from = Integer.MIN_VALUE) final int currEnd, @IntRange(from = Integer.MIN_VALUE) final int lineStep, @IntRange(from = Integer.MIN_VALUE) final int currLineStep) {
        if (view == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions from the view are printed and swallowed, so a failed update does not
                // propagate out of the task.
                try {
                    view.updatePosition(currEnd, lineStep, currLineStep);
                    // Applied after every position update with a fixed 1000 ms delay.
                    view.setBackgroundDelay(1000L);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * A single instance is shared so that every show request posts the same object.
     */
    private static final Runnable playRunnable = new FlagRunnable(true);

    private static final Runnable pauseRunnable = new FlagRunnable(false);

    /**
     * Calls refreshVisibility with a state fixed at construction. The view is checked when the
     * task runs because it may be posted before the view exists.
     */
    private static class FlagRunnable implements Runnable {

        private final boolean playState;

        public FlagRunnable(boolean playState) {
            this.playState = playState;
        }

        @Override
        public void run() {
            if (view != null) {
                view.refreshVisibility(playState);
            }
        }

    }




}
