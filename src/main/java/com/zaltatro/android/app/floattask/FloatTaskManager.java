/*
 * Keeps an ordered, synchronized map of float-layer task entries keyed by id and turns it into the
 * task hub window's item list. Playback, mini-app lifecycle and feature-float callers change
 * taskMap by put, remove, state changes or temp-hide, then call scheduleRefresh. scheduleRefresh
 * waits 300 ms on the main handler before refreshFloatItems builds TaskWindowItems on an io thread
 * and shows or hides the window on the main thread. Shared state also includes playingId, the
 * visible flag set by the song-entry methods, resumed and mode. Clicks and closes from the window
 * come back through clickListener, which updates the map and sends broadcasts.
 */
package com.zaltatro.android.app.floattask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import event.TaskHubShowEvent;
import app.floatball.FloatBallManager;
import app.stats.EasyTraceReporter;

/**
 * 主要负责 浮层中任务的协调管理
 */

public class FloatTaskManager {
    private Context context;
    private final String logTag = "kg_miniapp";

    /**
     * Holds the last refresh pipeline so scheduleRefresh can unsubscribe it before posting a new
     * one; an unsubscribed pipeline no longer delivers its list to showWindow or hideWindow.
     */
    private Subscription refreshSubscription;
    /**
     * Keyed by task id, except the song entry, which lives under key "1". LinkedHashMap keeps
     * insertion order, so the hub lists items in the order they were first put, and putting an
     * existing key keeps its old slot. The synchronized wrapper locks single calls only, while
     * iteration over keySet, values or entrySet is not locked by it.
     */
    private Map<String, TaskItemEntity> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, TaskItemEntity>());

    /**
     * Bound to the main looper so the debounced refreshRunnable always runs on the UI thread,
     * whichever thread calls scheduleRefresh.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in showWindow the first time a non-empty list arrives and reused afterwards;
     * destroyTaskHubView tears down its view but the reference is kept.
     */
    private TaskHubWindow floatView;

    /**
     * Set true by onTaskResume and never reset in this class; isResumed reads it.
     */
    private boolean resumed = false;
    /**
     * Id of the mini-app task currently playing audio, or an empty string when none;
     * onMiniPlayerStatusChanged, onTaskPause, release and the close path update it.
     */
    private String playingId = "";
    /**
     * Display mode set from outside; 3 is the default and isCustomMode reports any other value.
     */
    private int mode = 3;

    /**
     * Maps an id to a task type by its last character only: '1' gives 2, '2' gives 3, up to '5'
     * giving 6, and any other ending or an empty id gives 0. For example "app_12" ends in '2' and
     * yields 3, while "app_16" yields 0. TextUtils.isEmpty also treats null as empty.
     */
    @TaskType
    public static int parseTaskType(@NonNull String id) {
        if (TextUtils.isEmpty(id)) return 0;
        if (id.endsWith("1")) {
            return 2;
        } else if (id.endsWith("2")) {
            return 3;
        } else if (id.endsWith("3")) {
            return 4;
        } else if (id.endsWith("4")) {
            return 5;
        } else if (id.endsWith("5")) {
            return 6;
        } else {
            return 0;
        }

    }

    /**
     * Lazy holder idiom: the JVM initializes the nested class, and with it the single instance, on
     * the first getInstance call, thread-safely and without locks.
     */
    private static class InstanceHolder {
        final static FloatTaskManager instance = new FloatTaskManager();
    }

    public static FloatTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Companion to parseTaskType: types 2 to 6 map to KMAActivity1 to KMAActivity5, always one
     * less than the type. Type 1, the song entry, maps to MediaActivity, and any other type gives
     * an empty string, which onItemClose still broadcasts as className.
     */
    public static String getActivityClass(int taskType) {
        String className = "";
        if (taskType == 2) {
            className = "com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity1";
        } else if (taskType == 3) {
            className = "com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity2";
        } else if (taskType == 4) {
            className = "com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity3";
        } else if (taskType == 5) {
            className = "com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity4";
        } else if (taskType == 6) {
            className = "com.zaltatro.android.app.miniapp.main.process.activity.KMAActivity5";
        } else if (taskType == 1) {
            className = "com.zaltatro.android.app.MediaActivity";
        }
        return className;
    }

    // 保留服务
    public static String getDaemonServiceName(@NonNull String id) {
        // Uses the same last-character rule as parseTaskType, so digit n selects KmaDaemonService
        // n. An empty or null id falls back to service 1, whereas an id ending in any other
        // character returns an empty string.
        if (TextUtils.isEmpty(id))
            return "com.zaltatro.android.app.miniapp.main.process.service.KmaDaemonService1";
        String daemonServiceName;
        if (id.endsWith("1")) {
            daemonServiceName = "com.zaltatro.android.app.miniapp.main.process.service.KmaDaemonService1";
        } else if (id.endsWith("2")) {
            daemonServiceName = "com.zaltatro.android.app.miniapp.main.process.service.KmaDaemonService2";
        } else if (id.endsWith("3")) {
            daemonServiceName = "com.zaltatro.android.app.miniapp.main.process.service.KmaDaemonService3";
        } else if (id.endsWith("4")) {
            daemonServiceName = "com.zaltatro.android.app.miniapp.main.process.service.KmaDaemonService4";
        } else if (id.endsWith("5")) {
            daemonServiceName = "com.zaltatro.android.app.miniapp.main.process.service.KmaDaemonService5";
        } else {
            daemonServiceName = "";
        }
        return daemonServiceName;
    }

    /**
     * Private so that the holder's instance is the only one.
     */
    private FloatTaskManager() {
    }

    /**
     * Puts a song entry with type 1 and state 2 under key "1", replacing any previous one, and
     * clears visible so that refreshFloatItems stops counting play, download and feature floats as
     * reasons to show. It then schedules a refresh and writes the whole map as JSON under
     * sp_miniapp_list on a worker thread.
     */
    public void addPausedSongEntry() {
        try {
            visible = false;
            TaskItemEntity songEntry = new TaskItemEntity();
            songEntry.setTaskType(1);
            songEntry.setTaskState(2);
            fillSongInfo(songEntry);
            taskMap.put(String.valueOf(1), songEntry);
            scheduleRefresh();
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    if (taskMap != null) {
                        try {
                            // Serialization errors are caught and only printed, so on failure the
                            // stored list keeps its previous value.
                            String response = new Gson().toJson(taskMap);
                            SpUtils.getDefault().putString("sp_miniapp_list", response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the paused variant but with state 1 and visible set to true, and without persisting
     * the map. State 1 is what getPlayingTask looks for, and a non-shown state-1 entry sets adds
     * in refreshFloatItems.
     */
    public void addPlayingSongEntry() {
        try {
            visible = true;

            TaskItemEntity songEntry = new TaskItemEntity();
            songEntry.setTaskType(1);
            songEntry.setTaskState(1);
            fillSongInfo(songEntry);

            taskMap.put(String.valueOf(1), songEntry);
            scheduleRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPause and onStop clear playingId only if it still names this id, so a stop from another
     * task does not wipe the current player. onPlay always takes over, and any other status only
     * schedules a refresh.
     */
    public void onMiniPlayerStatusChanged(String id, String status) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onMiniPlayerStatusUpdate");
        if (TextUtils.equals(status, "onPause") || TextUtils.equals(status, "onStop")) {
            if (TextUtils.equals(playingId, id)) {
                playingId = "";
            }
        } else if (TextUtils.equals(status, "onPlay")) {
            playingId = id;
        }
        scheduleRefresh();
    }

    /**
     * 清除所有任务列表
     */
    public void release() {
        // Drops every entry except those whose id contains type_read_novel, type_long_audio,
        // type_iot_float or type_iot_device_float; those survive release. Each entry that needs a
        // persisted page and has a persist key gets a close broadcast first, including entries
        // that are then kept.
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onRelease: ");
        playingId = "";
        // Removal goes through the iterator so the map can shrink while it is walked; calling
        // taskMap.remove inside a for-each loop would throw ConcurrentModificationException.
        Iterator<String> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("floattask_dbg","=====next:::"+next);
            TaskItemEntity entity = taskMap.get(next);
            if (entity != null && entity.isNeedPersistPage() && !TextUtils.isEmpty(entity.getPersistKey())) {
                notifyPersistableClosed(entity);
            }
            if (isValroVelFloat(next) || isEvbeVikFloat(next) || isIotFloat(next) || isIotDeviceFloat(next)) {
                continue;
            }
            iterator.remove();
        }
        scheduleRefresh();
    }

    /**
     * Refreshes the label and icon of the entry under key "1". If no song entry exists,
     * fillSongInfo returns at once on null and only a refresh is scheduled.
     */
    public void onSongUpdate() {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onSongUpdate");
        TaskItemEntity task = taskMap.get(String.valueOf(1));
        fillSongInfo(task);
        scheduleRefresh();
    }

    /**
     * Only four types map to fixed keys: 7 to type_kugou_play, 13 to type_kugou_download, 11 to
     * type_iot_float and 12 to type_iot_device_float. Any other type changes nothing and schedules
     * no refresh.
     */
    public void onTaskDestroy(int taskType) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onTaskDestroy: " + taskType);
        if (taskType == 7) {
            taskMap.remove("type_kugou_play");
            scheduleRefresh();
        } else if (taskType == 13) {
            taskMap.remove("type_kugou_download");
            scheduleRefresh();
        } else if (taskType == 11) {
            taskMap.remove("type_iot_float");
            scheduleRefresh();
        } else if (taskType == 12) {
            taskMap.remove("type_iot_device_float");
            scheduleRefresh();
        }
    }

    /**
     * Removes only ids containing type_read_novel, type_long_audio, type_h5_float, type_iot_float
     * or type_iot_device_float, and ignores all others. It rebuilds at once without the 300 ms
     * debounce, and a refresh that is already queued still fires later.
     */
    public void removeItem(String itemId) {
        if (isValroVelFloat(itemId) || isEvbeVikFloat(itemId) || isH5Float(itemId) || isIotFloat(itemId) || isIotDeviceFloat(itemId)) {
            taskMap.remove(itemId);
            refreshFloatItems();
        }
    }

    public void onTaskPause(TaskItemEntity entity) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onTaskPause: " + entity);
        // A playStatus of 1 makes this task the playing one. A task that was playing but no longer
        // reports 1 clears playingId, and other tasks leave it alone.
        if (entity.getPlayStatus() == 1 || TextUtils.equals(entity.getId(), playingId)) {
            if (entity.getPlayStatus() == 1) {
                playingId = entity.getId();
            } else {
                playingId = "";
            }
        }
        // A temp-hide flag on the stored entry is carried over to the replacement so that an
        // update does not unhide the item; when the old entry is not hidden, the new entity keeps
        // its own flag.
        TaskItemEntity old = taskMap.get(entity.getId());
        if (old != null && old.isTempHide()) {
            entity.setTempHide(true);
        }
        taskMap.put(entity.getId(), entity);
        scheduleRefresh();
        // The trace event is reached through a static field, so setType changes it for every later
        // user; it is set right before each report.
        EasyTraceEvent traceFunction = EasyTraceKeys.MINIAPP_TASK_PAUSE;
        traceFunction.setType(entity.isGame() ? "小游戏" : "小程序");
        WidgetTraceTask task = new WidgetTraceTask(AppState.getContext(), traceFunction);
        task.setIvar1(entity.getId());
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Marks resumed and carries temp-hide over as onTaskPause does, then stores the entity and
     * schedules a refresh; it neither touches playingId nor sends a trace.
     */
    public void onTaskResume(TaskItemEntity entity) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onTaskResume: " + entity);
        resumed = true;
        TaskItemEntity old = taskMap.get(entity.getId());
        if (old != null && old.isTempHide()) {
            entity.setTempHide(true);
        }

        taskMap.put(entity.getId(), entity);
        // 更新浮层
        scheduleRefresh();

    }

    public void onTaskStateUpdated(int taskType, int state) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onTaskUpdateState: " + state);
        // Type -2 goes to the song entry: state 1 adds it as paused, with entity state 2, and any
        // other state adds it as playing, with entity state 1.
        if (taskType == -2) {
            if (state == 1) {
                addPausedSongEntry();
            } else {
                addPlayingSongEntry();
            }
        } else {
            TaskItemEntity task;
            // For types 7, 13 and 12 a missing fixed-key entry returns without refreshing. Other
            // types use the first entry with that task type in insertion order, and a null result
            // is skipped.
            if (taskType == 7) {
                task = taskMap.get("type_kugou_play");
                if (task == null) {
                    return;
                }
            } else if (taskType == 13) {
                task = taskMap.get("type_kugou_download");
                if (task == null) {
                    return;
                }
            } else if (taskType == 12) {
                task = taskMap.get("type_iot_device_float");
                if (task == null) {
                    return;
                }
            } else {
                task = getTaskByType(taskType);
            }
            if (task != null) {
                task.setTaskState(state);
            }
            // State 2 updates the entity silently; every other state schedules a refresh.
            if (state != 2) {
                scheduleRefresh();
            }
        }
    }

    /**
     * Debounce: each call removes the queued runnable before reposting it, so calls within 300 ms
     * of each other collapse into one refreshFloatItems run. For example, calls at 0, 100 and 250
     * ms give a single refresh at 550 ms. It also unsubscribes a running pipeline so that its
     * result can no longer show or hide the window.
     */
    public void scheduleRefresh() {
        Subscription s = refreshSubscription;
        if (s != null && !s.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        //先删除上一个
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, 300);
    }

    /**
     * A single reusable instance, because removeCallbacks matches by identity; the debounce works
     * only because the same object is always posted.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshFloatItems();
        }
    };

    /**
     * 外部设置显示模式
     *
     * @param mode 模式
     */
    public void setMode(int mode) {
        // Only stored here; isCustomMode reads it.
        this.mode = mode;
    }

    private void refreshFloatItems() {
        // Observable.just holds the live values() view, so the mapping step on the io scheduler
        // reads the map as it stands when it runs, not as it stood when the refresh was asked for.
        refreshSubscription = Observable.just(taskMap.values())
                .map(new Func1<Collection<TaskItemEntity>, List<TaskHubWindow.TaskWindowItem>>() {
                    @Override
                    public List<TaskHubWindow.TaskWindowItem> call(final Collection<TaskItemEntity> slist) {
                        List<TaskHubWindow.TaskWindowItem> entryList = new ArrayList<>();
                        // adds decides whether anything is shown at all: the built list is
                        // returned only if some entry sets it, otherwise an empty list makes the
                        // subscriber hide the window.
                        boolean adds = false;
                        for (TaskItemEntity en : slist) {
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(logTag, "updateTaskControllerState: " + en);
                            // Entries not marked shown are skipped unless they are non-song
                            // entries in state 2, and a skipped entry in state 1, such as a
                            // non-shown playing song entry, sets adds. A non-shown non-song entry
                            // in state 2 falls through, but every add branch below also needs
                            // isShow, so it can only affect adds.
                            if (!en.isShow() && (en.getTaskState() != 2 || en.getTaskType() == 1)) {
                                if (en.getTaskState() == 1) {
                                    adds = true;
                                }
                                continue;
                            }
                            String tempPath = en.getIconPath();
                            // The song entry, type 1, falls back to drawable.icon and every other
                            // task to drawable.miniapp_float_icon.
                            int defaultResId = en.getTaskType() == 1
                                    ? com.zaltatro.common.R.drawable.icon
                                    : com.zaltatro.common.R.drawable.miniapp_float_icon;
                            Bitmap bitmap = null;
                            int taskType = en.getTaskType();
                            // With an empty icon path, the fixed play and download keys and the
                            // iot-device, long-audio, read-novel and iot entries decode their own
                            // iconId resource, while the rest decode the default. A non-empty path
                            // goes through Glide synchronously on this io thread.
                            if (TextUtils.isEmpty(tempPath)) {
                                if (TextUtils.equals(en.getId(), "type_kugou_play") || TextUtils.equals(en.getId(), "type_kugou_download") || isIotDeviceFloat(en.getId())) {
                                    bitmap = BitmapFactory.decodeResource(AppState.getContext().getResources(), en.getIconId());
                                } else if (isEvbeVikFloat(en.getId())) {
                                    bitmap = BitmapFactory.decodeResource(AppState.getContext().getResources(), en.getIconId());
                                } else if (isValroVelFloat(en.getId())) {
                                    bitmap = BitmapFactory.decodeResource(AppState.getContext().getResources(), en.getIconId());
                                } else if (isIotFloat(en.getId())) {
                                    bitmap = BitmapFactory.decodeResource(AppState.getContext().getResources(), en.getIconId());
                                } else {
                                    bitmap = BitmapFactory.decodeResource(AppState.getContext().getResources(), defaultResId);
                                }
                            } else {
                                bitmap = loadIconBitmap(en, tempPath, defaultResId);
                            }

                            // iot float entries are inserted at index 0 so they head the list, and
                            // they are added even when temp-hidden. For example, map order [song,
                            // iot] gives the list [iot, song]. All other kinds are left out while
                            // temp-hidden.
                            if (isIotFloat(en.getId()) && en.isShow()) {
                                entryList.add(0, new TaskHubWindow.TaskWindowItem(taskType,
                                        en.getId(),
                                        en.getLabel(),
                                        bitmap,
                                        en.isGame(),
                                        en.isAuto()
                                ));
                            } else if (isEvbeVikFloat(en.getId()) || isValroVelFloat(en.getId())) {
                                if (!en.isTempHide() && en.isShow()) {
                                    entryList.add(new TaskHubWindow.TaskWindowItem(taskType,
                                            en.getId(),
                                            en.getLabel(),
                                            bitmap,
                                            en.isGame(),
                                            en.isAuto()
                                    ));
                                }
                            } else {
                                if (en.isShow()) {
                                    if (!en.isTempHide()) {
                                        entryList.add(new TaskHubWindow.TaskWindowItem(taskType,
                                                en.getId(),
                                                en.getLabel(),
                                                bitmap,
                                                en.isGame(),
                                                en.isAuto()
                                        ));
                                    }
                                }
                            }

                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair(logTag, "updateTaskControllerState: 是否在前台" + visible);
                            // Apart from a skipped state-1 entry, adds becomes true only from the
                            // fixed play or download keys or the four feature-float kinds, and
                            // only while visible is true. Shown ordinary mini-app entries are
                            // added to the list but never set adds on their own.
                            if (TextUtils.equals(en.getId(), "type_kugou_play") || TextUtils.equals(en.getId(), "type_kugou_download")) {
                                if (visible) {
                                    adds = true;
                                }
                            } else if (isEvbeVikFloat(en.getId()) || isValroVelFloat(en.getId()) || isIotFloat(en.getId()) || isIotDeviceFloat(en.getId())) {
                                if (visible) {
                                    adds = true;
                                }
                            }
                        }
                        if (adds) {
                            return entryList;
                        } else {

                            return Collections.emptyList();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TaskHubWindow.TaskWindowItem>>() {
                    @Override
                    public void call(List<TaskHubWindow.TaskWindowItem> list) {
                        DebugLog.logDebugPair(logTag, list.toString());
                        // The list is shown only when it is non-empty and none of these holds:
                        // YoungModeManager requires login, isPlaybackActive2 reports active
                        // playback, or the float ball is showing; otherwise the window view is
                        // torn down.
                        if (!list.isEmpty() && !YoungModeManager.isLoginRequired() && !PlaybackServiceUtil.isPlaybackActive2() && !FloatBallManager.Companion.getInstance().isShowing()) {
                            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "show window");
                            showWindow(AppState.getContext(), list);
                        } else {
                            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "hide window");
                            hideWindow();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, and the window stays as it was.
                        DebugLog.logThrowable(throwable);
                    }
                });
    }

    /**
     * Cleared by addPausedSongEntry and set by addPlayingSongEntry; the mapping step in
     * refreshFloatItems reads it to decide adds.
     */
    private boolean visible = true;

    /**
     * 展示悬浮窗
     *
     * @param context  上下文
     * @param taskList 传进来的 所有的条目
     */
    private void showWindow(Context context, List<TaskHubWindow.TaskWindowItem> taskList) {
        // Reports a hub-show trace only when exactly one item is shown. It then creates the window
        // on first use and wires clickListener, replaces its items, reports a show trace per item
        // with a non-empty key, adds an H5 trace with the type_h5_float_ text removed from the
        // key, and posts TaskHubShowEvent.
        if (taskList.size() == 1) {
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(AppState.getContext(), FunctionPart1.TASK_HUB_SHOW));
        }
        if (floatView == null) {
            floatView = new TaskHubWindow(context);
            floatView.setListClickListener(clickListener);
        }
        floatView.updateTaskItems(taskList);

        if (taskList.size() > 0) {
            for (int i = 0; i < taskList.size(); i++) {
                TaskHubWindow.TaskWindowItem item = taskList.get(i);
                if (!TextUtils.isEmpty(item.itemKey)) {
                    EasyTraceEvent traceFunction = EasyTraceKeys.MINIAPP_FLOAT_ITEM_SHOW;
                    traceFunction.setType(item.showBadge ? "小游戏" : "小程序");
                    WidgetTraceTask task = new WidgetTraceTask(AppState.getContext(), traceFunction);
                    task.setIvar1(item.itemKey);
                    task.setIvar2(item.enabled ? "1" : "0");
                    EasyTraceReporter.reportDefault(task);
                    if (isH5Float(item.itemKey))
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys2.H5_FLOAT_SHOW).setIvar1(item.itemKey.replace("type_h5_float_", "")));
                }
            }
            EventBus.getDefault().post(new TaskHubShowEvent());
        }
    }

    /**
     * 加载icon
     */
    private Bitmap loadIconBitmap(TaskItemEntity en, String tempPath, int defaultResId) {
        // Blocks on Glide's future, and is called only from the io-scheduled mapping step.
        // Integer.MIN_VALUE for width and height asks Glide for the original size. On
        // ExecutionException or InterruptedException it returns null, and the item is built with a
        // null bitmap.
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(AppState.getContext()).load(tempPath).asBitmap().placeholder(defaultResId).error(defaultResId).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Sends the entity as the data extra on the persistable close action; release calls it for
     * entries with a persist key and onItemClose for entries that need a persisted page.
     */
    private void notifyPersistableClosed(TaskItemEntity entity) {
        Intent intent = new KGIntent("com.zaltatro.android.persistable_PERSISTABLE_H5_FLOAT_VIEW_CLOSE");
        intent.putExtra("data", entity);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Receives callbacks from the hub window; each click branch sends the stored entity as the
     * data extra on its own broadcast action.
     */
    private TaskListView.OnListClickListener clickListener = new TaskListView.OnListClickListener() {
        @Override
        public void onItemClick(TaskHubWindow.TaskWindowItem entry) {
            if (!TextUtils.equals(entry.itemKey, "type_kugou_play") || !TextUtils.equals(entry.itemKey, "type_kugou_download")) {
                // The click is dropped when taskMap holds no entry for the clicked key.
                if (taskMap == null || taskMap.get(entry.itemKey) == null) return;
            }
            // Long-audio items are temp-hidden and the window is rebuilt at once. Read-novel, iot
            // and iot-device items are only flagged and wait for the next refresh, and H5 items
            // also schedule one.
            if (isEvbeVikFloat(entry.itemKey)) {
                hideItemAndRefresh(entry.itemKey);
                Intent intent = new KGIntent("com.zaltatro.android.LONG_AUDIO_FLOAT_VIEW_CLICK");
                intent.putExtra("data", taskMap.get(entry.itemKey));
                BroadcastUtils.sendBroadcast(intent);
            } else if (isValroVelFloat(entry.itemKey)) {
                hideItemTemporarily(entry.itemKey);
                Intent intent = new KGIntent("com.zaltatro.android.READ_NOVEL_FLOAT_VIEW_CLICK");
                intent.putExtra("data", taskMap.get(entry.itemKey));
                BroadcastUtils.sendBroadcast(intent);
            } else if (isH5Float(entry.itemKey)) {
                hideItemTemporarily(entry.itemKey);
                Intent intent = new KGIntent("com.zaltatro.android.H5_FLOAT_VIEW_CLICK");
                intent.putExtra("data", taskMap.get(entry.itemKey));
                BroadcastUtils.sendBroadcast(intent);
                scheduleRefresh();
                EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys2.H5_FLOAT_CLICK).setIvar1(entry.itemKey.replace("type_h5_float_", "")));
            } else if (isIotFloat(entry.itemKey)) {
                hideItemTemporarily(entry.itemKey);
                Intent intent = new KGIntent("com.zaltatro.android.EARPHONE_HINT_FLOAT_VIEW_CLICK");
                intent.putExtra("data", taskMap.get(entry.itemKey));
                BroadcastUtils.sendBroadcast(intent);
            } else if (isIotDeviceFloat(entry.itemKey)) {
                hideItemTemporarily(entry.itemKey);
                Intent intent = new KGIntent("com.zaltatro.android.IOT_DEVICE_FLOAT_VIEW_CLICK");
                intent.putExtra("data", taskMap.get(entry.itemKey));
                BroadcastUtils.sendBroadcast(intent);
            } else {
                // Ordinary mini-app items are broadcast on the itemclick action and left in the
                // map unhidden, followed by a refresh and a click trace.
                Intent intent = new KGIntent("com.zaltatro.android.miniapp.task.itemclick");
                intent.putExtra("data", taskMap.get(entry.itemKey));
                BroadcastUtils.sendBroadcast(intent);
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onItemClick: " + entry);
                scheduleRefresh();
                EasyTraceEvent traceFunction = EasyTraceKeys.MINIAPP_FLOAT_ITEM_CLICK;
                traceFunction.setType(entry.showBadge ? "小游戏" : "小程序");
                WidgetTraceTask task = new WidgetTraceTask(AppState.getContext(), traceFunction);
                task.setIvar1(entry.itemKey);
                task.setIvar2(entry.enabled ? "1" : "0");
                EasyTraceReporter.reportDefault(task);
            }
        }

        // Every branch removes the entry and schedules a refresh. The play key and iot-device
        // entries also stop playback, and download records the close time in DefaultPrefs.
        // Read-novel, long-audio and H5 entries report a close trace and may notify a persisted
        // page, iot sends its own close action, and ordinary mini-apps get an exit broadcast
        // naming their activity class.
        @Override
        public void onItemClose(TaskHubWindow.TaskWindowItem entry) {
            if (TextUtils.equals(entry.itemKey, "type_kugou_play") || isIotDeviceFloat(entry.itemKey)) {
                PlaybackServiceUtil.stopPlayback();
                taskMap.remove(entry.itemKey);
                scheduleRefresh();
            } else if (TextUtils.equals(entry.itemKey, "type_kugou_download")) {
                DefaultPrefs.getInstance().setDownloadFloatTime(System.currentTimeMillis());
                taskMap.remove(entry.itemKey);
                scheduleRefresh();
            } else if (isValroVelFloat(entry.itemKey) || isEvbeVikFloat(entry.itemKey) || isH5Float(entry.itemKey)) {
                EasyTraceEvent traceEvent = Function2Part1.FLOAT_ITEM_CLOSE;
                TaskItemEntity entity = taskMap.get(entry.itemKey);
                if (entity != null) {
                    WidgetTraceTask task = new WidgetTraceTask(AppState.getContext(), traceEvent);
                    task.setSvar1("关闭");
                    // The second trace value is the book id for read-novel entries and the album
                    // id, turned into a string, for long-audio and H5 entries.
                    task.setSvar2(isValroVelFloat(entry.itemKey) ? entity.getBookId() : String.valueOf(entity.getAlbumId()));
                    EasyTraceReporter.reportDefault(task);
                    if (isH5Float(entity.getId()))
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys2.H5_FLOAT_CLOSE).setIvar1(entity.getId().replace("type_h5_float_", "")));
                    if (entity.isNeedPersistPage()) {
                        notifyPersistableClosed(entity);
                    }
                }
                taskMap.remove(entry.itemKey);
                scheduleRefresh();
            } else if (isIotFloat(entry.itemKey)) {
                taskMap.remove(entry.itemKey);
                scheduleRefresh();
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.EARPHONE_HINT_FLOAT_VIEW_CLOSE"));
            } else {
                String activityClass = getActivityClass(entry.taskType);
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(logTag, "onCloseItem: " + activityClass);
                Intent intent;
                // playingId is cleared when the closed task is the one currently playing.
                if (!playingId.isEmpty()) {
                    if (TextUtils.equals(taskMap.get(entry.itemKey).getId(), playingId)) {
                        playingId = "";
                    }
                }
                taskMap.remove(entry.itemKey);
                scheduleRefresh();
                EasyTraceEvent traceFunction = EasyTraceKeys.MINIAPP_FLOAT_ITEM_CLOSE;
                traceFunction.setType(entry.showBadge ? "小游戏" : "小程序");
                WidgetTraceTask task = new WidgetTraceTask(AppState.getContext(), traceFunction);
                task.setIvar1(entry.itemKey);
                task.setIvar2(entry.enabled ? "1" : "0");
                EasyTraceReporter.reportDefault(task);
                intent = new KGIntent("com.zaltatro.android.miniapp.exit");
                intent.putExtra("className", activityClass);
                intent.putExtra("isDestroy", false);
                BroadcastUtils.sendBroadcast(intent);
            }
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("floattask_log", "onCloseItem:= " + entry.toString());
        }

        // Background clicks are ignored.
        @Override
        public void onBackgroundClick() {
        }
    };

    /**
     * 填充歌曲信息
     *
     * @param entity 当前Item
     * @return TaskItemEntity
     */
    private TaskItemEntity fillSongInfo(TaskItemEntity entity) {
        // Returns null at once for a null entity, so onSongUpdate can pass a missing entry. The
        // label falls back to a fixed string when the track name is empty, and the icon path comes
        // from LyrAvatarOperatorClient.getAvatarPath, which refreshFloatItems loads through Glide
        // when non-empty.
        if (entity == null) return null;
        String title = PlaybackServiceUtil.getCurrentTrackName();
        entity.setLabel(TextUtils.isEmpty(title) ? "Vemus未音" : title);
        entity.setIconPath(LyrAvatarOperatorClient.getAvatarPath());
        entity.setDesc("Vemus未音");
        return entity;
    }

    /**
     * A missing or already hidden entry causes no refresh; otherwise the entry is flagged
     * temp-hidden and the window is rebuilt at once, bypassing the debounce.
     */
    public void hideItemAndRefresh(String key) {
        TaskItemEntity entity = getTaskById(key);
        if (entity == null) return;
        if (entity.isTempHide()) return;
        entity.setTempHide(true);
        refreshFloatItems();
    }

    /**
     * Sets the flag without any refresh; callers schedule one when the window must change.
     */
    public void hideItemTemporarily(String key) {
        TaskItemEntity entity = getTaskById(key);
        if (entity.isTempHide()) return;
        entity.setTempHide(true);
    }

    /**
     * Clears temp-hide without refreshing, so the item reappears only on the next refresh; it does
     * nothing for missing or unhidden entries.
     */
    public void restoreItem(String key) {
        TaskItemEntity entity = getTaskById(key);
        if (entity == null) return;
        if (!entity.isTempHide()) return;
        entity.setTempHide(false);
    }

    /**
     * Rebuilds at once, skipping the 300 ms debounce; a refresh that is already queued still runs
     * afterwards.
     */
    public void forceRefresh() {
        refreshFloatItems();
    }

    /**
     * 获取播放中的音乐
     *
     * @return TaskItemEntity 没有就为null
     */
    public TaskItemEntity getPlayingTask() {
        // Returns the first entry in insertion order whose task state is 1, which may be the song
        // entry added by addPlayingSongEntry, or null when there is none or the map is empty.
        if (taskMap == null || taskMap.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, TaskItemEntity> stringSparseArrayEntry : taskMap.entrySet()) {
            TaskItemEntity taskEntity = stringSparseArrayEntry.getValue();
            if (taskEntity != null && taskEntity.getTaskState() == 1) {
                return taskEntity;
            }
        }
        return null;
    }

    public String getPlayingId() {
        return playingId;
    }

    public TaskItemEntity getTaskByType(int id) {
        // Linear scan; when several entries share a type, only the earliest inserted is found.
        for (Map.Entry<String, TaskItemEntity> stringSparseArrayEntry : taskMap.entrySet()) {
            TaskItemEntity task = stringSparseArrayEntry.getValue();
            if (task != null && task.getTaskType() == id) {
                return task;
            }
        }
        return null;
    }

    public int getVisibleCount() {
        // Returns the map size minus one, or 0 for an empty map; for example, 3 entries give 2.
        // The count includes hidden and temp-hidden entries.
        if (taskMap != null) {
            int size = taskMap.size();
            return size != 0 ? size - 1 : size;
        }
        return 0;
    }

    /**
     * Reused across calls and returned directly, so each getTaskMatch call overwrites the array
     * that an earlier caller holds.
     */
    private String[] matchResult = new String[2];

    /**
     * Index 0 becomes "1" when some key equals the decimal type parsed from appType; for example,
     * appType "x3" parses to 4, which matches a key "4". Index 1 takes the activity class of the
     * last entry whose id equals taskId. Both start as empty strings on every call.
     */
    public String[] getTaskMatch(String taskId, String appType) {
        Iterator<Map.Entry<String, TaskItemEntity>> iterator = taskMap.entrySet().iterator();
        matchResult[0] = "";
        matchResult[1] = "";
        while (iterator.hasNext()) {
            Map.Entry<String, TaskItemEntity> entry = iterator.next();
            if (TextUtils.equals(entry.getKey(), String.valueOf(parseTaskType(appType)))) {
                matchResult[0] = "1";
            }
            TaskItemEntity item = entry.getValue();
            if (TextUtils.equals(taskId, item.getId())) {
                matchResult[1] = getActivityClass(item.getTaskType());
            }
        }
        return matchResult;
    }

    /**
     * Plain lookup by map key; onTaskPause and onTaskResume store entities under their id.
     */
    public TaskItemEntity getTaskById(String id) {
        return taskMap.get(id);
    }

    /**
     * 根据 outAppId 查询畅听页面的状况
     *
     * @param outAppId 根据 outAppId 查询畅听页面的状况
     * @return 有的话返回TaskItemEntity，没有返回null
     */
    public TaskItemEntity findTask(String outAppId) {
        // An empty or null id gives null; otherwise it does the same lookup as getTaskById through
        // the single instance.
        if (TextUtils.isEmpty(outAppId)) {
            return null;
        }
        TaskItemEntity listenTaskItem = getInstance().getTaskById(outAppId);
        return listenTaskItem;
    }

    /**
     * True only when an entry exists under the key and its own id equals that key, so an entry
     * stored under a key different from its id does not count.
     */
    public boolean isTaskActive(String outAppId) {
        if (TextUtils.isEmpty(outAppId)) {
            return false;
        }
        TaskItemEntity listenTaskItem = getInstance().getTaskById(outAppId);
        return listenTaskItem != null && TextUtils.equals(listenTaskItem.getId(), outAppId);
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Re-adds the song entry as playing, which also sets visible, and collapses the task list view
     * if the window exists; the rebuild follows after the debounce.
     */
    public void showFloatView() {
        addPlayingSongEntry();
        if (floatView != null) {
            floatView.dismissTaskListView();
        }
    }

    /**
     * Tears down the window view and cancels any queued debounced refresh, while taskMap is left
     * unchanged.
     */
    public void destroy() {
        if (floatView != null) {
            floatView.destroyTaskHubView();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Unlike destroy, it leaves a queued refresh in place, so a later refresh can show the window
     * again.
     */
    public void hideWindow() {
        if (floatView != null) {
            floatView.destroyTaskHubView();
        }
    }

    /**
     * Any mode other than the default 3 counts as custom.
     */
    public boolean isCustomMode() {
        return mode != 3;
    }

    /**
     * The kind checks match a substring anywhere in the id, not only a prefix, and treat null or
     * empty ids as no match. type_iot_device_float does not contain type_iot_float, so the two iot
     * checks never both match.
     */
    public boolean isH5Float(String taskId) {
        return !TextUtils.isEmpty(taskId) && taskId.contains("type_h5_float");
    }

    public boolean isEvbeVikFloat(String taskId) {
        return !TextUtils.isEmpty(taskId) && taskId.contains("type_long_audio");
    }

    public boolean isValroVelFloat(String taskId) {
        return !TextUtils.isEmpty(taskId) && taskId.contains("type_read_novel");
    }

    public boolean isIotFloat(String taskId) {
        return !TextUtils.isEmpty(taskId) && taskId.contains("type_iot_float");
    }

    public boolean isIotDeviceFloat(String taskId) {
        return !TextUtils.isEmpty(taskId) && taskId.contains("type_iot_device_float");
    }
}
