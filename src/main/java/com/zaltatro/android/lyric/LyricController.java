/*
 * Drives the lyric progress loop on a WorkScheduler. Instruction 0 pushes the playback position to
 * LyricDispatcher, seeks the lyric, and queues itself again while some consumer still needs it:
 * lyric views, the Bluetooth car lyric, the status bar, a widget, the splash ad or a verified
 * browser. Instruction 1 reloads lyric data after a change. Local broadcasts and LyricManager view
 * callbacks feed these instructions, and a SwitchCarLyricEvent from EventBus toggles the car lyric
 * flag. Bluetooth state is synced again off-thread, with throttling. registerReceiver and
 * unregisterReceiver are reference-counted and must be called in balanced pairs.
 */
package com.zaltatro.android.lyric;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.PowerManager;

import app.broadcast.BroadcastUtils;
import app.climax.LyricDataBuilder;
import app.context2.AppState;
import app.filesystem.LyricRankCache;
import logging.TagLog;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.fanxing.base.entity.SwitchCarLyricEvent;
import com.zaltatro.framework.lyric.ILyricCallback;
import com.zaltatro.framework.lyric.ILyricView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import belsavo.BrowserLogger;
import remoteconnect.ConnectorHelper;
import de.greenrobot.event.EventBus;

/**
 * 歌词刷新控制器——调度歌词进度的刷新，负责蓝牙连接检测、广播接收和刷新节奏控制
 */
public class LyricController {
    /**
     * Created by the first getInstance call; the private constructor also installs the
     * LyricManager callback, so creating the instance has that side effect.
     */
    private static volatile LyricController instance;

    /**
     * Seek 位置，大于 0 时启用防抖判断（见 isDuplicatePosition）
     */
    private long lastSeekTime = -1L;

    /**
     * Static, so the value set by instruction 1 or by the reset broadcast is seen by any caller of
     * getCurrentLyricData; null means no lyric.
     */
    private static LyricData currentLyricData;
    /**
     * Every refresh goes through this queue: what 0 is the position tick and what 1 the lyric
     * reload, and removing what 0 is how the loop stops.
     */
    private WorkScheduler scheduler;

    // 是否正在播放
    private boolean isPlaying;

    /**
     * Starts at Integer.MIN_VALUE so the first real position always differs and triggers a seek;
     * handleStartRefresh resets it for the same reason.
     */
    private long lastPosition = Integer.MIN_VALUE;
    /**
     * With the post-increment test in refreshLyricPosition, the screen state is checked once every
     * 42 calls (counter values 0 to 41, then reset to 0).
     */
    private final int screenCheckInterval = 40;

    private int screenCheckCounter = 0;

    // 车载歌词开关
    private boolean lyricEnabled = false;

    /**
     * 注册计数——只在首次注册、最后一次注销时真正注册/注销接收器
     */
    private int registerCount = 0;

    private LyricController() {
        scheduler = new WorkScheduler(LyricController.this.getClass().getName()) {
            @Override
            public void handleInstruction(WorkInstruction msg) {
                if (msg == null)
                    return;

                switch (msg.what) {
                    case 0: // 刷新歌词进度
                        // If none of these holds, nothing queues instruction 0 again and the loop
                        // ends until handleStartRefresh or a new lyric view restarts it.
                        if (LyricManager.getInstance().getLyricViewCount() > 0
                                || isBluetoothLyricEnabled()
                                || checkStatusBarLyric(LyricController.this)
                                || CommonEnvManager.isSplashAdShown()
                                || WidgetLyricOutput.hasAnyWidget() // 针对歌词桌面小插件
                                || BrowserLogger.isBrowserVerified()) {
                            refreshLyricPosition();
                            // scheduleRefresh only queues again while playing or while Priribex is
                            // active, so pausing also ends the loop.
                            schedulePositionRefresh(LyricController.this);// 递归，延迟再发一条刷新消息
                        }
                        break;
                    case 1:// 切歌或歌词变化
                        // Reads lyric data from global slot 41; in the foreground process it is
                        // then rebuilt with the current duration and track name before being
                        // pushed.
                        setCurrentLyricData(GlobalVariableAccess.getInstance().getLyricData(41));
                        LyrAvatarOperatorClient.setAvatarId(0L);
                        if (AppState.isForeProcess()) {
                            setCurrentLyricData(
                                    LyricDataBuilder.buildLyricData(
                                            getCurrentLyricData(),
                                            PlaybackServiceUtil.getDuration(),
                                            PlaybackServiceUtil.getCurrentTrackName()
                                    )
                            );
                        }

                        LyricHelper2.pushLyricData(getCurrentLyricData());

                        // Logs "null" when the data or its words array is missing, otherwise the
                        // current lyric and its row count.
                        TagLog.log("LoadLyric", "pushLyric-MSG_MAIN_HANDLER_CHANGE_LYR:%s",
                                getCurrentLyricData() == null || getCurrentLyricData().getWords() == null ? "null" :
                                        (getCurrentLyricData().getCurrentLyrics() + " length:" + getCurrentLyricData().getWords().length));

                        // With a tick already queued, one immediate refresh shows the new lyric
                        // without disturbing the loop; otherwise handleStartRefresh resets
                        // lastPosition and restarts it.
                        if (LyricController.getInstance().hasPendingRefresh())
                            LyricController.getInstance().refreshLyricPosition();
                        else
                            LyricController.getInstance().handleStartRefresh();
                        break;
                }
            }
        };

        // Initial car lyric switch comes from preferences; afterwards only SwitchCarLyricEvent
        // changes it.
        lyricEnabled = DefaultPrefs.getInstance().isCarLyricOpen();
        // Adding a view refreshes at once or restarts the loop; removing the last view stops it,
        // unless the splash ad is shown.
        LyricManager.getInstance().setLyricCallback(new ILyricCallback() {
            @Override
            public void onLyricViewAdded(ILyricView view) {
                if (scheduler == null)
                    return;

                if (hasPendingRefresh()) {
                    refreshLyricPosition();
                } else {
                    handleStartRefresh();
                }
            }

            @Override
            public void onLyricViewRemoved(ILyricView view) {
                if (LyricManager.getInstance().getLyricViewCount() == 0) {
                    if (scheduler == null)
                        return;

                    if (!CommonEnvManager.isSplashAdShown())
                        stopRefreshIfNotNeeded();
                }
            }
        });
    }

    /**
     * Compares the A2DP routing reported by AudioManager with the cached flag in CommonEnvManager
     * and overwrites the cache only when they differ; runs on TaskExecutor via
     * checkBluetoothConnected.
     */
    private static void syncBluetoothState() {
        // "audio" is the value of Context.AUDIO_SERVICE.
        AudioManager audioManager = (AudioManager) AppState.getContext().getSystemService("audio");

        boolean result1 = audioManager.isBluetoothA2dpOn();

        boolean result2 = CommonEnvManager.isBluetoothConnected();

        if (DebugLog.debugEnabled)
            DebugLog.logDebugFormat("isBluetoothA2dpOn", "checkIsBluetoothConnected updateData result1：%s, result2:%s", result1, result2);

        if (result1 != result2)
            CommonEnvManager.setBluetoothConnected(result1);
    }

    /**
     * Handles the local broadcast actions registered in registerReceiver.
     */
    private class LyricReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change".equals(action)) {
                // Removing before sending again debounces bursts: several change broadcasts within
                // 50 ms give one reload, 50 ms after the last.
                getScheduler(LyricController.this).removeInstructions(1);
                getScheduler(LyricController.this).sendEmptyInstructionDelayed(1, 50L);
            } else if ("com.zaltatro.android.music.musicservicecommand.action_back_lyric_reset".equals(action)) {
                // The manager is reset at once, while clearing the cached rank data, the current
                // lyric and the avatar is queued on the scheduler, the same queue that runs
                // instruction 1.
                LyricHelper2.resetLyricManager();

                getScheduler(LyricController.this).post(new Runnable() {
                    @Override
                    public void run() {
                        LyricRankCache.chartCache = null;
                        LyricRankCache.chartKey = null;
                        setCurrentLyricData(null);
                        LyricHelper2.pushLyricData(null);

                        // 清除头像id
                        LyrAvatarOperatorClient.setAvatarId(0L);

                        // Same restart rule as in instruction 1.
                        if (hasPendingRefresh())
                            refreshLyricPosition();
                        else
                            handleStartRefresh();
                    }
                });
            } else if ("com.zaltatro.android.music.musicservicecommand.auto_change_lyr".equals(action)) {
            } else if ("com.zaltatro.android.update_remote_lyric_close".equals(action)) {
                // Only outputs whose isEnabled returns false are cleared.
                LyricDispatcher.getInstance().clearInactiveOutputs();
            }

        }
    }

    /**
     * Returns the cached connection flag; any sync it starts runs asynchronously, so a change is
     * seen on a later call.
     */
    public boolean isBluetoothLyricEnabled() {
        checkBluetoothConnected();

        return lyricEnabled && CommonEnvManager.isBluetoothConnected();
    }

    private void checkBluetoothConnected() {
        // When ConnectorHelper.isThrottled returns true for this key and 3000, no sync is started,
        // so frequent refresh ticks don't each spawn a task.
        if (ConnectorHelper.isThrottled("isBluetoothConnected", 3000))
            return;

        TaskExecutor.getInstance().execute(() -> syncBluetoothState());
    }

    /**
     * 判断此次位置是否处于 Seek 影响范围内
     *
     * @param position 当前播放进度
     * @return 处于影响范围内时返回 true
     */
    private boolean isDuplicatePosition(long position) {
        // Example with lastSeekTime 10000: position 10000 returns false and keeps the window; 9700
        // (300 ms before) returns true; 10050 after lastPosition 10020 is a forward step under 100
        // ms and keeps the window; 10300 after 10020 disables it by setting lastSeekTime to -1.
        if (lastSeekTime > 0L) {
            if (position == lastSeekTime) // 与Seek的位置相同
                return false;

            long diff = position - lastSeekTime;
            if (diff < 0L && diff > -500L) // 位置在 Seek 位置之前 500ms 以内
                return true;

            if (position - lastPosition > 0L && position - lastPosition < 100L)
                return false;
        }

        lastSeekTime = -1L; // 禁用防抖动机制
        return false;
    }

    /**
     * Lazily creates the instance on the first call, using a plain null check.
     */
    public static LyricController getInstance() {
        if (instance == null)
            instance = new LyricController();

        return instance;
    }

    /**
     * One receiver instance per controller, so unregisterReceiver removes the same object that was
     * registered.
     */
    private LyricReceiver receiver = new LyricReceiver();

    private boolean isStatusBarLyricEnabled() {
        return DefaultPrefs.getInstance().isStatusBarLyricOpen();
    }

    /**
     * Static accessors used from the anonymous scheduler and receiver code.
     */
    static WorkScheduler getScheduler(LyricController controller) {
        return controller.scheduler;
    }

    static boolean checkStatusBarLyric(LyricController controller) {
        return controller.isStatusBarLyricEnabled();
    }

    static void schedulePositionRefresh(LyricController controller) {
        controller.scheduleRefresh();
    }

    private PowerManager powerManager;

    /**
     * Looked up once and cached; callers check for null before use.
     */
    private PowerManager getPowerManager() {
        if (powerManager == null)
            powerManager = (PowerManager) AppState.getContext().getSystemService(Context.POWER_SERVICE);

        return powerManager;
    }

    private int getRefreshInterval() {
        return LyricHelper2.getRefreshInterval();
    }

    static LyricData getCurrentLyricData() {
        return currentLyricData;
    }

    static void setCurrentLyricData(LyricData data) {
        currentLyricData = data;
    }

    /**
     * When not known to be playing, the foreground process asks the playback service again; any
     * queued tick is replaced, so at most one instruction 0 waits, delayed by LyricHelper2's
     * interval.
     */
    private void scheduleRefresh() {
        if (!isPlaying && AppState.isForeProcess())
            isPlaying = PlaybackServiceUtil.isPlayingNow();

        if (isPlaying || PriribexUtilsCommon.isPriribexActive()) {
            scheduler.removeInstructions(0);
            scheduler.sendEmptyInstructionDelayed(0, getRefreshInterval());
        }
    }

    public boolean hasPendingRefresh() {
        return scheduler == null ? false : scheduler.hasInstructions(0);
    }

    /**
     * Each call first hands the progress to LyricDispatcher, even while the screen is off, and
     * only then decides whether to seek: not when the periodic check finds the screen off, not
     * inside a seek window, and not when the position is unchanged.
     */
    public void refreshLyricPosition() {
        try {
            LyricDispatcher.getInstance().updateLyric(PlaybackServiceUtil.getPlayProgress2());

            if (screenCheckCounter++ > screenCheckInterval) {
                screenCheckCounter = 0;
                if (getPowerManager() != null && !getPowerManager().isScreenOn()) // 熄灭时，不继续执行后续代码
                    return;
            }

            // Read again rather than reusing the value given to the dispatcher, so the two can
            // differ slightly.
            long position = PlaybackServiceUtil.getPlayProgress2();

            if (isDuplicatePosition(position)) // 处于 Seek 影响范围内时跳过
                return;

            if (lastPosition == position) // 确保位置变化时才去 seek
                return;

            lastPosition = position;

            // Negative progress is clamped to 0 before seeking.
            LyricHelper2.seekLyric(position < 0L ? 0 : position);
        } catch (Exception e) {
            DebugLog.reportException(e);
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Called by EventBus on the main thread through its method-name convention, and only while
     * registered through registerReceiver.
     */
    public void onEventMainThread(SwitchCarLyricEvent event) {
        if (event == null)
            return;

        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("lyr", "receive SwitchCarLyricEvent isOpen=" + event.isOpen());

        lyricEnabled = event.isOpen();
    }

    public void setPlayStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;

        if (DebugLog.getReportLogEnabled())
            TagLog.log("LoadLyric", (AppState.isForeProcess() ? "前台" : "后台") + " setPlayStatus:" + this.isPlaying);
    }

    /**
     * Resets lastPosition so the next refresh always seeks, then reads the play state again; when
     * playing it replaces any queued tick with an immediate one, and when paused it refreshes
     * once.
     */
    public void handleStartRefresh() {
        lastPosition = Integer.MIN_VALUE;
        setPlayStatus(PlaybackServiceUtil.isPlayingNow());

        if (isPlaying) {
            scheduler.removeInstructions(0);
            scheduler.sendEmptyInstruction(0);

            if (DebugLog.getReportLogEnabled())
                TagLog.log("LoadLyric", (AppState.isForeProcess() ? "前台" : "后台") + " handle_startLyricRefresh");
        } else if (getPowerManager() != null) {
            try {
                if (getPowerManager().isScreenOn()) // 处于亮屏状态，允许刷新一次进度兜底
                    refreshLyricPosition();
            } catch (Exception e) {
                DebugLog.reportException(e);
                refreshLyricPosition();
            }
        }
    }

    /**
     * Removes the queued tick only when no Bluetooth car lyric, status-bar lyric or active media
     * browser still needs progress; the splash-ad case is checked by the caller in
     * onLyricViewRemoved.
     */
    public void stopRefreshIfNotNeeded() {
        if (isBluetoothLyricEnabled())
            return;

        if (isStatusBarLyricEnabled())
            return;

        if (BrowserLogger.isMediaBrowserActive())
            return;

        scheduler.removeInstructions(0);
    }

    public void registerReceiver() {
        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("lyr", "registerReceiver -- lry");

        // Post-increment: only a call that finds the count at 0 or below registers; two calls
        // leave the count at 2 with one registration.
        if (registerCount++ > 0)
            return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change");
        intentFilter.addAction("com.zaltatro.android.music.musicservicecommand.action_back_lyric_reset");
        intentFilter.addAction("com.zaltatro.android.update_remote_lyric_close");
        intentFilter.addAction("com.zaltatro.android.music.musicservicecommand.auto_change_lyr");
        BroadcastUtils.registerLocalReceiver(receiver, intentFilter);
        //注册事件
        EventBus.getDefault().register(this);
    }

    public void unregisterReceiver() {
        if (DebugLog.debugEnabled)
            DebugLog.logInfoWithStack("lyr", "unregisterReceiver -- lry");

        // Pre-decrement: the receiver and EventBus are unregistered only when the count reaches 0
        // or less, so the last of two unregister calls does it.
        if (--registerCount > 0)
            return;

        BroadcastUtils.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }


}
