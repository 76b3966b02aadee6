/*
 * Routes app-wide broadcasts about playback, lyrics, desktop widgets, skins and song
 * identification to one shared callback that redraws the widget and lyric views. A single
 * anonymous BroadcastReceiver matches each incoming action string and calls one or more methods of
 * the static KGWidgetOperationInterface. Some actions also drive LyricController,
 * FloatingDotController or widget preferences directly. registerReceiver must run before any
 * broadcast is seen, and removeReceiver undoes it. Every method first asks SwordProxy whether the
 * call is handled elsewhere and returns early if so.
 */
package com.zaltatro.framework.service.operator;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.appwidget.AppWidgetPrefs;
import com.zaltatro.android.appwidget.AppWidgetStyleHelper;
import com.zaltatro.android.appwidget.FloatingDotController;
import com.zaltatro.android.appwidget.WidgetStyleRegistry;
import com.zaltatro.android.appwidget.skin.WidgetSkinEntity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.lyric.LyricController;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.misc2.WidgetFlogLogger;

import app.logging.Logger2;

import app.user.GlobalVariableAccess;

import app.broadcast.BroadcastUtils;

/**
 * Holds no widget state of its own beyond the last lyric text, the pending lyric show/hide
 * runnables and a debounce timestamp; all drawing is delegated to the callback.
 */
public class KGWidgetOperation {

    /**
     * Static, so one callback is shared by every instance; each call site checks it for null, and
     * while it is null most broadcasts are dropped without effect.
     */
    private static KGWidgetOperationInterface callback;
    /**
     * Volatile because it is written from the receiver and may be read on other threads; it holds
     * the last value carried by the SET_IS_MINILYRIC broadcast.
     */
    public static volatile boolean miniLyricEnabled;
    /**
     * Used only to obtain the FloatingDotController instance for the show/hide one-pixel-page
     * actions.
     */
    private Context context;

    public KGWidgetOperation(Context context) {
        this.context = context;
    }

    /**
     * Like every method here, the SwordProxy check comes first: when it reports the call as
     * supported, the method body is skipped entirely.
     */
    private void notifyRefresh(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347029063112230L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.onRefresh();
        }
    }
    private void notifyWidgetStyle(ComponentName widget){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(widget, this, 347037653047328L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.onWidgetStyleChanged(widget);
        }
    }

    private void dispatchAction(String action){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(action, this, 347024768144933L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.dispatchAction(action);
        }
    }

    /**
     * Last lyric line pushed to the widget; starting as the empty string means a first blank lyric
     * broadcast is treated as unchanged and goes through the debounce path.
     */
    private String lyric = "";
    /**
     * Actions are tested one after another in a single if/else chain, so each broadcast takes
     * exactly one branch; only actions listed in registerReceiver ever reach it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 347338300762150L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if(DebugLog.anyLogEnabled) DebugLog.logDebugFormat("xj_test", "onReceive: [action %s]", action);
            // The two account actions are compared ignoring case; the rest must match exactly.
            if("com.zaltatro.android.music.playstatechanged".equals(action)
            || "com.zaltatro.android.music.playbackend".equals(action)
            || "com.zaltatro.android.music.ad_jump_status_changed".equals(action)
            || "com.zaltatro.android.music.special_radio_jump_status_changed".equals(action)
            || "com.zaltatro.android.music.avatarfullscreenchanged".equals(action)
            || "com.zaltatro.android.user_logout".equalsIgnoreCase(action)
            || "com.zaltatro.android.user_login_success".equalsIgnoreCase(action)
            || "com.zaltatro.android.music.playmodechanged".equals(action)
            || "com.zaltatro.android.music.avatarchanged".equals(action)
            ){//播放状态变化 广播
                if(DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("APP_WIDGET_REFRESH_ALL_VIEWS", "onReceive: " + action);
                // Order is dispatchAction, then onRefresh, then updateWidgetViews, so the callback
                // sees the raw action before being asked to redraw.
                dispatchAction(action);
                notifyRefresh();
                updateUi();
                // Only the playback-end action gets this extra notification, after the common
                // refresh has already run.
                if ("com.zaltatro.android.music.playbackend".equals(action) && callback != null) {
                    callback.onPlaybackEnd();
                }
                //仅切换歌曲/播放状态 时刷新进度
                if ("com.zaltatro.android.music.playstatechanged".equals(action)) {
                    // Four callbacks run in a fixed order: layout, play-state handling, lyric
                    // button toggle, then progress bar; the lyric controller is then told whether
                    // playback is running right now.
                    if(callback!=null){
                        callback.updateLayout();
                    }
                    if(callback!=null){
                        callback.onPlayStateChanged();
                    }
                    //播放状态变化更新带歌词播放控制按钮布局
                    if(callback!=null){
                        callback.toggleLyricShow();
                    }
                    if(callback!=null){
                        callback.updateProgressBar();
                    }
                    LyricController.getInstance().setPlayStatus(PlaybackServiceUtil.isPlayingNow());
                }
                //歌词开始刷新
                if (PlaybackServiceUtil.isPlayingNow()) {
                    // Runs for every action in this group, not only play-state changes, whenever
                    // playback is active at the time of the broadcast.
                    LyricController.getInstance().handleStartRefresh();
                }
            }else if("com.zaltatro.android.music.metachanged".equals(action)){
                // Progress is reset to 0 before the lyric toggle and meta refresh so the new song
                // does not briefly show the old position.
                if (callback!=null) {
                    callback.resetProgress(0);
                    callback.toggleLyricShow();
                    callback.refreshMetaInfo();
                }
            }else if("com.zaltatro.android.minilyric.islock".equals(action)){
                if(callback!=null){
                    // When is_from_notification is true, onNotificationLock is called and the lock
                    // flag is ignored; otherwise the lock flag (default false) sets mini-lyric
                    // visibility.
                    boolean lock = intent.getBooleanExtra("is_lock_extra", false);
                    boolean fromNotification = intent.getBooleanExtra("is_from_notification", false);
                    if(fromNotification){
                        callback.onNotificationLock();
                    }else{
                        callback.setMiniLyricVisible(lock);
                    }
                }
            }else if("com.zaltatro.android.music.lyrloadfail".equals(action)){
                if(callback!=null){
                 callback.onLyricLoadFail();
                }
            }else if("com.zaltatro.android.music.SET_IS_MINILYRIC".equals(action)){
                // A missing extra counts as false; the value is also copied into the global
                // variable store before the show/hide choice.
                miniLyricEnabled = intent.getBooleanExtra("HIDE_LYRIC_DESK_IS_MINIAPP", false);
                GlobalVariableAccess.getInstance().setBoolean(253, miniLyricEnabled);
                if(DebugLog.anyLogEnabled)DebugLog.logDebugPair("hch-desklyric", "KGWidgetOperation onReceive SHOW_MINILYRIC:" + miniLyricEnabled);
                // True calls showMiniLyric, which schedules hideLyricNow after 500 ms; false calls
                // hideMiniLyric, which schedules showLyric after 500 ms.
                if(miniLyricEnabled){
                    showMiniLyric();
                }else{
                    hideMiniLyric();
                }
            }else if("com.zaltatro.android.music.hideminilyric".equals(action)){
                if(DebugLog.anyLogEnabled)DebugLog.logDebugPair("hch-desklyric", "KGWidgetOperation onReceive HIDE_MINILYRIC");
                showMiniLyric();
            }else if("com.zaltatro.android.music.minilyric_toggle_button".equals(action)){
                if(callback != null){
                    callback.toggleLyricShow();
                }
            }else if("appwidgetupdate1".equals(action)
                    || "appwidgetupdate2".equals(action)
                    || "appwidgetupdate4".equals(action)
                    || "appwidgetupdate5".equals(action)
                    || "widgetlistenstatistics2x2".equals(action)
                    || "widgetlistenstatistics4x2".equals(action)
                    || "appwidget_miplayer_update".equals(action)){
                // Widget update actions reset progress first, then run the same three steps as the
                // playback group plus onAppWidgetUpdate, and finish with updateLayout.
                if(callback != null){
                    callback.resetProgress(0);
                }
                if(DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("APP_WIDGET_REFRESH_ALL_VIEWS", "onReceive: " + action);
                dispatchAction(action);
                notifyRefresh();
                notifyAction(action);
                updateUi();
                if(callback!=null){
                    callback.updateLayout();
                }
            }else if("hbwidgetupdate".equals(action)){
                if(DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("Heart", "KGWidgetOperation onReceive: " + action);
                // Without a true switchSinger extra this action is only logged and changes
                // nothing.
                if(intent.getBooleanExtra("switchSinger",false)){
                    if (callback!=null) {
                        callback.onSingerSwitched();
                    }
                }
            }else if("com.zaltatro.android.music.toggle_minilyric".equals(action)){
                toggleMiniLyric();
            }else if("com.zaltatro.android.music.refresh_minilyric".equals(action)){
                updateUi();
            }else if ("com.zaltatro.android.music.change_widget_style".equals(action)) {
                // Each flag is checked on its own, so one broadcast can notify up to three
                // providers, in the order 4, 2, 1.
                boolean fromWidget2 = intent.getBooleanExtra("from_widget2", false);
                boolean fromWidget4 = intent.getBooleanExtra("from_widget4", false);
                boolean fromWidget1 = intent.getBooleanExtra("from_widget1", false);
                if (fromWidget4) {
                    notifyWidgetStyle(WidgetStyleRegistry.provider4);
                }
                if (fromWidget2) {
                    notifyWidgetStyle(WidgetStyleRegistry.provider2);
                }
                if (fromWidget1) {
                    notifyWidgetStyle(WidgetStyleRegistry.provider1);
                }
            } else if("com.zaltatro.android.music.change_widget_style_new".equals(action)){
                // -1 is the default when the id extra is absent; both a real id and non-empty JSON
                // are needed, and a null parse result drops the broadcast.
                int widgetSKinId = intent.getIntExtra("KEY_WIDGET_SKIN_ID", -1);
                String widgetSKinJson = intent.getStringExtra("key_widget_skin_json");
                Logger2.i("Widget_Player", "set skin, widgetSKinId %s, widgetSKinJson %s", widgetSKinId, widgetSKinJson);
                if (widgetSKinId != -1 && !TextUtils.isEmpty(widgetSKinJson)) {
                    WidgetSkinEntity widgetSkinEntity = JsonUtils2.parseObject(widgetSKinJson,
                            WidgetSkinEntity.class);
                    if(widgetSkinEntity != null)
                        notifySkin(widgetSKinId, widgetSkinEntity);
                }
            }
            else if ("com.zaltatro.android.music.report_widget_trace".equals(action)){
                // The trace is recorded on a worker thread so the receiver returns without waiting
                // on it; action and intent are captured by the runnable.
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        WidgetTraceTask.traceWidget(action,intent);
                    }
                });
            }
            else if ("com.zaltatro.android.music.remove_widget".equals(action)) {
                // Unlike the style change, only one widget is chosen, with priority 4 over 2 over
                // 1; with no flag set, widget stays null and nothing is removed.
                ComponentName widget = null;
                boolean fromWidget2 = intent.getBooleanExtra("from_widget2", false);
                boolean fromWidget4 = intent.getBooleanExtra("from_widget4", false);
                boolean fromWidget1 = intent.getBooleanExtra("from_widget1", false);
                if (fromWidget4) {
                    widget = WidgetStyleRegistry.provider4;
                } else if (fromWidget2) {
                    widget = WidgetStyleRegistry.provider2;
                } else if (fromWidget1) {
                    widget = WidgetStyleRegistry.provider1;
                }
                if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("zbj", "onReceive: REMOVE_WIDGET " + widget);
                // The stored record is cleared only when no instance of that provider remains, and
                // the style is then reinitialised for it.
                if (widget != null && !AppWidgetStyleHelper.isWidgetExist(widget)) {
                    AppWidgetPrefs.getInstance().removeAddedWidget(widget.getClassName());
                    AppWidgetStyleHelper.initWidgetStyleIfNew(widget);
                }
            }else if ("com.zaltatro.android.app_start".equals(action)) {
                if(callback != null){
                    // Always passes false here.
                    callback.onAppStart(false);
                }
            }else if ("com.zaltatro.android.music.show_one_px_page".equals(action)) {
                FloatingDotController.getInstance(KGWidgetOperation.this.context).show();
            } else if ("com.zaltatro.android.music.hide_one_px_page".equals(action)) {
                FloatingDotController.getInstance(KGWidgetOperation.this.context).hide();
            } else if ("com.zaltatro.android.music_identify_start_identify".equals(action)) {
                if(callback!=null){
                    callback.startIdentify();
                }
            } else if ("com.zaltatro.android.music_identify_stop_identify".equals(action)) {
                if(callback!=null){
                    callback.stopIdentify();
                }
            } else if ("com.zaltatro.android.music_identify_identifying".equals(action)) {
                if(callback!=null){
                    // A missing time extra is reported as 0.
                    int time = intent.getIntExtra("identifytime", 0);
                    callback.updateIdentifyTime(time);
                }
            } else if ("com.zaltatro.android.music_identify_show_result".equals(action)) {
                if(callback!=null){
                    // The class loader is set before the extras are read so Parcelable song
                    // objects in the bundle can be unmarshalled with the app's classes.
                    intent.setExtrasClassLoader(KGSong.class.getClassLoader());
                    Bundle bundle = intent.getExtras();
                    callback.showIdentifyResult(bundle);
                }
            } else if ("com.zaltatro.android.music_identify_projection_grant".equals(action)) {
                if(callback!=null){
                    // grantData is null when the extra is absent, and it is passed on unchanged.
                    Intent grantData = intent.getParcelableExtra("grantData");
                    callback.onProjectionGrant(grantData);
                }
            } else if ("com.zaltatro.android.music_identify_show_fail".equals(action)) {
                if(callback!=null){
                    callback.showIdentifyFail();
                }
            } else if ("com.zaltatro.android.music_identify_hide_float_main_view".equals(action)){
                if(callback!=null){
                    callback.hideFloatMainView();
                }
            } else  if("com.zaltatro.android.music.statusLyricOpera".equals(action)) {
                if (callback != null) {
                    // Missing extras become null, 0 and false respectively.
                    String  method = intent.getStringExtra("method");
                    int para = intent.getIntExtra("para", 0);
                    boolean inputLyric = intent.getBooleanExtra("para1", false);
                    callback.handleStatusLyricOpera(method, para, inputLyric);
                }
            } else if ("com.zaltatro.android.music.refresh_widget_lyric".equals(action)) {
                if (callback != null) {
                    String lyric = intent.getStringExtra("lyric");
                    if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("zbj", "onReceive: REFRESH_WIDGET_LYRIC " + lyric);
                    WidgetFlogLogger.getInstance().log("widgetUpdater", "广播-REFRESH_WIDGET_LYRIC");
                    // Same text as last time: no redraw. A blank repeat within 3000 ms of the last
                    // handled one is dropped; for example with lastRefreshTime 10000, a blank at
                    // 12500 (gap 2500) is ignored, while one at 13200 (gap 3200) calls
                    // onSongListNoCache and sets lastRefreshTime to 13200.
                    if(KGWidgetOperation.this.lyric.equals(lyric)){
                        if (DebugLog.anyLogEnabled) DebugLog.logWarning("widgetUpdater", "当前歌词=" + KGWidgetOperation.this.lyric + " 没变化,不需要刷新");
                        if(TextUtils.isEmpty(lyric.trim())){
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            if(lastRefreshTime > 0 && elapsedRealtime - lastRefreshTime < 3000){
                                DebugLog.logErrorPair( "widgetUpdater", "歌词连续为空, 防抖拦截连续刷新");
                                return;
                            }
                            callback.onSongListNoCache(context, action);
                            lastRefreshTime = elapsedRealtime;
                        }
                        return;
                    }
                    // The text is stored before the redraw so an identical follow-up broadcast
                    // hits the unchanged path above.
                    KGWidgetOperation.this.lyric = lyric;
                    WidgetFlogLogger.getInstance().log("widgetUpdater", "广播-REFRESH_WIDGET_LYRIC-refreshWidgetLyric");
                    callback.refreshWidgetLyric(lyric);
                }
            } else if ("com.zaltatro.android.listen_statistics_app_widget_set_data".equals(action)) {
                if (callback != null) {
                    // The Parcelable is handed on as is, together with the receiver's context.
                    Parcelable parcelableExtra = intent.getParcelableExtra("listen_statistic_data");
                    callback.setListenStatisticsData(context, parcelableExtra);
                }
            } else if ("com.zaltatro.android.song_list_no_cache_no_net".equals(action)) {
                if(callback != null){
                    // The same callback is reached from the blank-lyric debounce path, with the
                    // lyric action instead of this one.
                    callback.onSongListNoCache(context, action);
                }
            }
        }
    };
    /**
     * Each is replaced by a new runnable on every showMiniLyric or hideMiniLyric call and is null
     * before the first such call.
     */
    private Runnable hideLyricTask, showLyricTask;
    /**
     * Time in elapsedRealtime milliseconds of the last blank-lyric refresh; 0 means none yet,
     * which lets the first one through.
     */
    private long lastRefreshTime = 0;

    /**
     * Undoes both registrations made in registerReceiver: the broadcast receiver and the
     * LyricController receiver.
     */
    public void removeReceiver(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347093487622693L).isSupported) {
            return;
        }
        BroadcastUtils.unregisterAllReceivers(receiver);
        LyricController.getInstance().unregisterReceiver();
    }
    /**
     * Goes to the same callback as the lock broadcast when it does not come from the notification.
     */
    public void notifyLyricLocked(boolean locked){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(locked, this, 347076307753505L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.setMiniLyricVisible(locked);
        }
    }
    /**
     * Forwards background, text colour and skin entity unchanged; nothing here calls it.
     */
    public void notifySkinStyle(String skinBg, int skinTextColor, WidgetSkinEntity widgetSkinEntity){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(skinBg, skinTextColor, widgetSkinEntity, this, 347046242981922L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.setSkinStyle(skinBg, skinTextColor, widgetSkinEntity);
        }
    }
    /**
     * Called by the change_widget_style_new branch once the JSON has parsed into a non-null
     * entity.
     */
    public void notifySkin(int widgetSKinId, WidgetSkinEntity widgetSKinJson){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(widgetSKinId, widgetSKinJson, this, 347041948014625L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.applySkin(widgetSKinId,widgetSKinJson);
        }
    }
    /**
     * Posts the current show and hide runnables to the main thread, then replaces hideLyricTask
     * with a new one that calls hideLyricNow 500 ms later.
     */
    public void showMiniLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347063422851110L).isSupported) {
            return;
        }
        ThreadUtils2.postOnMainThread(showLyricTask);
        ThreadUtils2.postOnMainThread(hideLyricTask);
        hideLyricTask = new Runnable() {
            @Override
            public void run() {
                hideLyricNow();
            }
        };
        ThreadUtils2.postDelayed(hideLyricTask, 500);
    }

    /**
     * Mirror of showMiniLyric: replaces showLyricTask with one that calls showLyric after 500 ms.
     */
    public void hideMiniLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347054832916516L).isSupported) {
            return;
        }
        ThreadUtils2.postOnMainThread(showLyricTask);
        ThreadUtils2.postOnMainThread(hideLyricTask);
        showLyricTask = new Runnable() {
            @Override
            public void run() {
                showLyric();
            }
        };
        ThreadUtils2.postDelayed(showLyricTask, 500);
    }

    /**
     * Only forwards destroy to the callback; receivers stay registered until removeReceiver is
     * called.
     */
    public void destroy2() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347050537949219L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.destroy();
        }
    }

    /**
     * Run by the delayed task that showMiniLyric schedules.
     */
    public void hideLyricNow(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347067717818407L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.hideLyricView();
        }
    }

    /**
     * Forwarded without arguments; the receiver's notification path calls onNotificationLock
     * instead.
     */
    public void lockFromNotification(){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347084897688099L).isSupported) {
            return;
        }
        if (callback != null) {
            callback.showLockNotification();
        }
    }
    /**
     * Must run before any broadcast is handled; the filter has to list every action the receiver
     * tests, or that branch never runs.
     */
    public void registerReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347089192655396L).isSupported) {
            return;
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.zaltatro.android.music.playstatechanged");
        iFilter.addAction("com.zaltatro.android.music.playbackend");
        iFilter.addAction("com.zaltatro.android.music.ad_jump_status_changed");
        iFilter.addAction("com.zaltatro.android.music.special_radio_jump_status_changed");
        iFilter.addAction("com.zaltatro.android.music.metachanged");
        iFilter.addAction("com.zaltatro.android.music.playmodechanged");
        iFilter.addAction("com.zaltatro.android.minilyric.islock");
        iFilter.addAction("com.zaltatro.android.music.lyrloadfail");
        iFilter.addAction("com.zaltatro.android.music.hideminilyric");
        iFilter.addAction("com.zaltatro.android.music.SET_IS_MINILYRIC");
        iFilter.addAction("com.zaltatro.android.music.minilyric_toggle_button");
        iFilter.addAction("com.zaltatro.android.music.minilyricchanged");
        iFilter.addAction("com.zaltatro.android.music.statusLyricOpera");
        iFilter.addAction("appwidgetupdate1");
        iFilter.addAction("appwidgetupdate2");
        iFilter.addAction("appwidgetupdate4");
        iFilter.addAction("appwidgetupdate5");
        iFilter.addAction("widgetlistenstatistics2x2");
        iFilter.addAction("widgetlistenstatistics4x2");
        iFilter.addAction("appwidget_miplayer_update");
        iFilter.addAction("hbwidgetupdate");
        iFilter.addAction("com.zaltatro.android.music.toggle_minilyric");
        iFilter.addAction("com.zaltatro.android.music.refresh_minilyric");
        iFilter.addAction("com.zaltatro.android.music.change_widget_style");
        iFilter.addAction("com.zaltatro.android.music.change_widget_style_new");
        iFilter.addAction("com.zaltatro.android.music.report_widget_trace");
        iFilter.addAction("com.zaltatro.android.music.remove_widget");
        iFilter.addAction("com.zaltatro.android.app_start");
        iFilter.addAction("com.zaltatro.android.music.avatarfullscreenchanged");
        iFilter.addAction("com.zaltatro.android.music.show_one_px_page");
        iFilter.addAction("com.zaltatro.android.music.hide_one_px_page");
        iFilter.addAction("com.zaltatro.android.music_identify_start_identify");
        iFilter.addAction("com.zaltatro.android.music_identify_stop_identify");
        iFilter.addAction("com.zaltatro.android.music_identify_identifying");
        iFilter.addAction("com.zaltatro.android.music_identify_show_result");
        iFilter.addAction("com.zaltatro.android.music_identify_projection_grant");
        iFilter.addAction("com.zaltatro.android.music_identify_show_fail");
        iFilter.addAction("com.zaltatro.android.music_identify_hide_float_main_view");
        iFilter.addAction("com.zaltatro.android.music.refresh_widget_lyric");
        iFilter.addAction("com.zaltatro.android.listen_statistics_app_widget_set_data");//统计专属
        iFilter.addAction("com.zaltatro.android.song_list_no_cache_no_net");    //列表无缓存
        BroadcastUtils.registerAllReceivers(receiver, iFilter);

        // If the lyric controller's class cannot be loaded, the error is logged and the broadcast
        // receiver above stays registered, so widget updates keep working without lyric refresh.
        try {
            LyricController.getInstance().registerReceiver();
        } catch (NoClassDefFoundError error) {
            if (DebugLog.anyLogEnabled) DebugLog.logError(Log.getStackTraceString(error));
        }
    }

    /**
     * Passes the flag straight to the callback, with no state kept here.
     */
    public void setLyricLock(boolean locked) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(locked, this, 347102077557287L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.setLyricLocked(locked);
        }
    }

    /**
     * Run by the delayed task that hideMiniLyric schedules; shows the lyric view, then a short
     * message.
     */
    public void showLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347059127883813L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.showLyricView();
            callback.showMessage("显示歌词");
        }
    }

    public void refreshWidget() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347080602720802L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.refreshWidgetUi();
        }
    }

    /**
     * Reached from the toggle_minilyric broadcast as well as by direct calls.
     */
    public void toggleMiniLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347072012786208L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.toggleMiniLyricMode();
        }
    }

    /**
     * Called only from the widget update branch, after dispatchAction and onRefresh.
     */
    private void notifyAction(String action) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(action, this, 347097782589990L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.onAppWidgetUpdate(action);
        }
    }

    /**
     * Called from the playback group, the widget update group and refresh_minilyric, always after
     * onRefresh where both run.
     */
    private void updateUi() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347033358079527L).isSupported) {
            return;
        }
        if(callback!=null){
            callback.updateWidgetViews();
        }
    }

    /**
     * Implemented by the widget side; this class calls it only through the static callback field,
     * never through a per-instance reference.
     */
    public interface  KGWidgetOperationInterface {

        public void onWidgetStyleChanged(ComponentName widgetStyle);
        public void dispatchAction(String action);
        public void onRefresh();
        public void updateWidgetViews();
        public void refreshWidgetLyric(String lyric);
        public void onAppWidgetUpdate(String action);

        public void showMessage(String message);

        public void refreshWidgetUi();

        public void toggleLyricShow();

        public void refreshMetaInfo();

        /**
         * This class always passes 0.
         */
        public void resetProgress(int statusBarHeight);

        public void setLyricLocked(boolean lyricLocked);

        void onNotificationLock();

        void setMiniLyricVisible(boolean miniLyricVisible);

        void hideLyricView();

        public void showLyricView();
        public void hideFloatMainView();
        void setSkinStyle(String skinBg, int skinTextColor, WidgetSkinEntity widgetSkinEntity);
        void applySkin(int widgetSKinId, WidgetSkinEntity widgetSKinJson);

        void updateLayout();

        void onPlaybackEnd();

        void showLockNotification();

        void onSingerSwitched();

        /**
         * This class always passes false.
         */
        void onAppStart(boolean initUi);

        void onLyricLoadFail();

        void onPlayStateChanged();

        /**
         * Receives the method, para and para1 extras of the statusLyricOpera broadcast, with
         * defaults null, 0 and false.
         */
        void handleStatusLyricOpera(String method, int para, boolean inputLyric);

        void setListenStatisticsData(Context context, Parcelable data);
        void toggleMiniLyricMode();

        void updateProgressBar();
        public void startIdentify();
        public void stopIdentify();
        public void updateIdentifyTime(int time);
        public void showIdentifyResult(Bundle bundle);
        public void onProjectionGrant(Intent grantData);
        public void showIdentifyFail();

        /**
         * Called both for the no-cache/no-network broadcast and for blank lyric repeats that pass
         * the 3000 ms debounce.
         */
        void onSongListNoCache(Context context, String action);

        void destroy();
    }
}
