/*
 * Handles taps on the playing bar's play/pause control. A tap while the service is buffering only
 * posts a TabSwitchEvent. Otherwise onClick may show a one-time notification-permission dialog,
 * reports a trace event and queues toggle on the WorkScheduler. toggle picks one action from the
 * playback service state, tested in a fixed order, then asks the bar to refresh its progress on
 * the UI thread. A main-looper Handler arms a five-second report around the toggle work and
 * removes it when that work returns.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.player.utils.PlaybackLocker;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePanelUtils;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.InstructionHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.data3.TabSwitchEvent;
import app.dialog3.MessageDialog;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

class ClickListener implements View.OnClickListener {

    private final PlayingBar playingBar;
    /**
     * Runs the timeout report on the main thread, whatever thread runs toggle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WorkScheduler scheduler;

    public ClickListener(PlayingBar playingBar) {
        this.playingBar = playingBar;
        this.scheduler = new InstructionHandler("PlayingBar.ToggleClick");
    }

    private void toggle(final AbsBaseActivity activity, final PlayingBar.Callback callback) {
        // When the switch table exists and the proxy marks the call as supported, the proxy
        // handles it and the method body is skipped. The same guard opens most methods here.
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy2Arg(activity, callback, this, 66876936762378L).isSupported) {
                return;
            }
        }
        // Armed before any service call and removed only at the end, so the report fires when the
        // body takes more than 5 seconds or throws before reaching removeCallbacks. The proxy
        // early return skips both.
        ToggleTimeoutTask timeoutTask = new ToggleTimeoutTask();
        handler.postDelayed(timeoutTask, TimeUnit.SECONDS.toMillis(5));
        // The not-initialized path and the buffering path both post a TabSwitchEvent with true.
        // Only the first argument differs: toggleClick1 and toggleClick2 here, toggleClick0 in
        // onClick.
        if (!PlaybackServiceUtil.isInitialized()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RConnector", "toggleBtnClick not isInitialized showBuffer...");
            }
            EventBus.getDefault().post(new TabSwitchEvent("toggleClick1", true));
        } else {
            if (PlaybackServiceUtil.isBuffering()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("RConnector", "toggleBtnClick showBuffer...");
                }
                EventBus.getDefault().post(new TabSwitchEvent("toggleClick2", true));
            } else if (PlaybackServiceUtil.isQueueEmpty()) {
                ToastUtil.show(AppState.getContext(), "暂无播放歌曲");
                PlayTraceReporter.INSTANCE.reportQueueFileSize("normal");
            } else if (PlaybackServiceUtil.isPlaying()) {
                PlaybackLocker.getInstance().lock();
                PlaybackServiceUtil.pause(1);
            } else if (PlaybackServiceUtil.isPaused()) {
                PlaybackServiceUtil.play(1);
            } else if (PlaybackServiceUtil.isPrepared() || PlaybackServiceUtil.isStopped()) {
                PlaybackServiceUtil.play(1);
            } else if (PlaybackServiceUtil.getCurrentIndex() != PlayQueue.invalidIndex) {
                PlaybackServiceUtil.playQueue(activity.getApplicationContext(), PlaybackServiceUtil.getQueue(),
                        PlaybackServiceUtil.getCurrentIndex(), 0, activity.getValreNixDelegate(), null);
            } else {
                PlaybackServiceUtil.playQueue(activity.getApplicationContext(), PlaybackServiceUtil.getQueue(), 0, 0, activity.getValreNixDelegate(), null);
            }

            // getProgress(false) goes through runOnUiThread so it runs on the UI thread whichever
            // thread runs toggle. It is skipped when the service is not initialized.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playingBar.getProgress(false);
                }
            });
        }

        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onClick(View v) {
        // Buffering short-circuits the click, so no dialog, trace event or toggle runs.
        if (PlaybackServiceUtil.isBuffering()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RConnector", "onClick showBuffer...");
            }
            EventBus.getDefault().post(new TabSwitchEvent("toggleClick0", true));
            return;
        }
        // All four checks must pass. The dialog is then marked shown in preferences, so it appears
        // at most once while that flag stays set.
        if (SystemUtils.isOppoDevice() && ConfigManager2.getInstance().getBoolean(KGConfigKeys.OPPO_NOTIFICATION_DIALOG) && !NotificationManagerCompat.from(v.getContext()).areNotificationsEnabled() && !SharedPreferencesForeProcess.isOppoNotificationDialogShown()) {
            MessageDialog dialog = new MessageDialog(v.getContext());
            dialog.setMessage(ConfigManager2.getInstance().getString(KGConfigKeys.OPPO_NOTIFICATION_DIALOG_TEXT));
            dialog.setButtonMode(1);
            dialog.setTitle(R.string.kg_dialog_title_hint);
            dialog.show();
            SharedPreferencesForeProcess.setOppoNotificationDialogShown();
        }
        final AbsBaseActivity activity = playingBar.activity;
        final PlayingBar.Callback callback = playingBar.callback;
        // Queue panel visibility is sent as "1" or "0" in the trace task's AbsSvar3 field.
        String boolParameter = QueuePanelUtils.isQueuePanelShown() ? "1" : "0";
        EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.PLAYING_BAR_TOGGLE)
                .setSource("播放条")
                .setAbsSvar3(boolParameter));
        // activity and callback are read from the bar at click time, and the queued toggle uses
        // those values.
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                toggle(activity, callback);
            }
        });
        // Called after the toggle is queued, so the current tap still takes effect.
        ImageLoadUtil.preventFastClick(v, 400);
    }

    /** Reports when a toggle click takes longer than five seconds. */
    private class ToggleTimeoutTask implements Runnable {
        @Override
        public void run() {
            // The message text hard-codes the same 5 seconds used in toggle's postDelayed; keep
            // the two in step.
            ERM.getInstance().report(11649652, 1,
                    "点击首页播放按钮执行时间超过" + 5 + "s");
        }
    }
}
