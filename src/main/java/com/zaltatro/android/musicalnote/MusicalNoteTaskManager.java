/*
 * Keeps one shared, in-memory copy of the signed-in user's musical-note task profile, fetched from
 * the network and mirrored to a disk cache. refreshTask fetches on an RxJava io thread, applies a
 * successful result and then reports to an optional CallBack. applyProfile persists the profile
 * and pushes task 2112 into MusicalNoteTaskHolder, while updateProcessRecords rebuilds the
 * per-task record map. The getters read dataBean and taskRecords, which refreshTask, the
 * constructor and clearOnLogout replace from other threads. Every method first asks SwordProxy
 * and, when it reports support, returns the proxy's result instead of running its own body.
 */
package com.zaltatro.android.musicalnote;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.account3.SubscriptionUtils;
import app.context2.AppState;
import app.musicalnote.DiskJsonCache;
import app.musicalnote.MusicTaskCount;
import app.musicalnote.MusicalNoteTaskHolder;
import app.musicalnote.MusicalNoteUtils;
import app.musicalnote2.MusicalNoteTasks;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;

import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ixvezo.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import reward.TaskProfileUpdatedEvent;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A lazily created singleton, so all callers share the same dataBean, taskRecords and pending
 * subscription.
 */
public class MusicalNoteTaskManager {

    /**
     * Used only as a monitor for the timed wait in refreshTask; being private and never notified
     * in this class, that wait ends only on its 3000 ms timeout or an interrupt.
     */
    private final Object lock = new Object();
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile MusicalNoteTaskManager instance;

    /**
     * Cancelled before each new request and on logout, so at most one fetch started here is still
     * subscribed at a time.
     */
    private Subscription updateSubscription;
    /**
     * Memory copy of the value saveLastUpdateTime writes under "last_update_time"; 0 means no
     * profile has been saved since startup or logout.
     */
    private long lastUpdateTime = 0;
    /**
     * File cache under the app's files dir, folder "MusicalNoteTaskCache"; in this class it holds
     * only the last update time as a string.
     */
    private final ACache cache;
    /**
     * Stores the whole MusicalNoteTaskProfile keyed by its class name; the constructor and
     * loadCacheAndRefresh read it back, applyProfile writes it.
     */
    private final DiskJsonCache feeCacheHelper;//缓存
    //获取的激励song的数据
    private MusicalNoteTaskProfile.DataBean dataBean;
    /**
     * Per-task progress records keyed by task id, rebuilt wholesale by updateProcessRecords and
     * emptied on logout.
     */
    private final ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo> taskRecords;


    /**
     * Seeds dataBean from the disk cache so getters answer before any network call; MusicTaskCount
     * is reset only when a cached profile exists, and taskRecords starts empty until
     * updateProcessRecords runs.
     */
    private MusicalNoteTaskManager() {
        this.cache = ACache.get(new File(AppState.getContext().getFilesDir(), "MusicalNoteTaskCache"));
        feeCacheHelper = new DiskJsonCache(MusicalNoteTaskProfile.class.getName());

        MusicalNoteTaskProfile ca = feeCacheHelper.getObject(MusicalNoteTaskProfile.class);
        if (ca != null) {
            MusicTaskCount.INSTANCE.reset();
            dataBean = ca.getData();
        }


        if (DebugLog.anyLogEnabled) {
            if (ca != null) {
                DebugLog.logErrorPair("MusicalNoteTaskManager", " MusicalNoteTaskManager: feeCacheHelper.taskProfile.isTkick()  :" + ca.isTkick());
            } else {
                DebugLog.logErrorPair("MusicalNoteTaskManager", " MusicalNoteTaskManager: feeCacheHelper.taskProfile  is null :");
            }
            DebugLog.logErrorPair("MusicalNoteTaskManager", " MusicalNoteTaskManager: feeCacheHelper.dataBean  :" + dataBean);
            DebugLog.logErrorPair("MusicalNoteTaskManager", " MusicalNoteTaskManager:first  :" + DebugLog.currentStackTrace());
        }

        taskRecords = new ConcurrentHashMap<>();

    }

    /**
     * Any cache write failure is swallowed, but the in-memory lastUpdateTime is still updated, so
     * the two can differ until the next successful write.
     */
    private void saveLastUpdateTime(long t) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 306411558324765L).isSupported) {
            return;
        }
        try {
            cache.put("last_update_time", String.valueOf(t));
        } catch (Exception e) {
        }
        lastUpdateTime = t;
    }


    /**
     * Replaces the record map with what MusicalNoteUtils.parseTaskProfile yields for the profile.
     */
    private void updateProcessRecords(MusicalNoteTaskProfile profile) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(profile, this, 306325658977817L).isSupported) {
            return;
        }
        // Cleared before parsing, so a null profile or a parse exception leaves the map empty
        // rather than holding records from an older profile.
        taskRecords.clear();
        try {
            List<MusicalNoteTaskProcessRecordInfo> list = MusicalNoteUtils.parseTaskProfile(profile);

            // Debug-only dump of the expid array of task 45 in the incoming profile.
            if (DebugLog.anyLogEnabled) {
                if (profile != null && profile.getData() != null && profile.getData().getTask() != null) {
                    List<MusicalNoteTaskProfile.DataBean.TaskBean> taskBeanList = profile.getData().getTask();
                    for (MusicalNoteTaskProfile.DataBean.TaskBean taskBean : taskBeanList) {
                        if (taskBean.getTaskid() == 45) {
                            DebugLog.logInfoFormat("MusicalNoteTaskManager", "setMusicalNoteTask,gdt:%s", Arrays.toString(taskBean.getGdt_expids()));
                        }
                    }
                }
            }


            // If two records share a task id, the later one in the list overwrites the earlier.
            for (MusicalNoteTaskProcessRecordInfo i : list) {
                taskRecords.put(i.getTaskId(), i);

            }
        } catch (Exception e) {
        }
    }


    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static MusicalNoteTaskManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 306304184140828L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskManager) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (MusicalNoteTaskManager.class) {
                if (instance == null) {
                    instance = new MusicalNoteTaskManager();
                }
            }
        }
        return instance;
    }


    /**
     * Looks up a state in the given profile rather than in dataBean. It iterates a copy of the
     * states list, skips null entries and returns the first state whose task id matches, or null.
     */
    private MusicalNoteTaskProfile.DataBean.StateBean findStateByTaskId(MusicalNoteTaskProfile profile, int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(profile, taskId, this, 306385788520479L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProfile.DataBean.StateBean) proxyResult.result;
            }
        }

        if (profile == null || profile.getData() == null || CollectionUtils.isEmpty((profile.getData().getStates()))) {
            return null;
        }
        List<MusicalNoteTaskProfile.DataBean.StateBean> list = new ArrayList<>(profile.getData().getStates());
        for (MusicalNoteTaskProfile.DataBean.StateBean d : list) {
            if (d == null || d.getTaskid() != taskId) {
                continue;
            }
            return d;
        }
        return null;
    }

    /**
     * Same lookup as findStateByTaskId but over the profile's task list: first non-null task with
     * the id, or null when the profile, its data or the list is missing.
     */
    private MusicalNoteTaskProfile.DataBean.TaskBean findTaskInProfile(MusicalNoteTaskProfile profile, int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(profile, taskId, this, 306381493553182L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProfile.DataBean.TaskBean) proxyResult.result;
            }
        }
        if (profile == null || profile.getData() == null || CollectionUtils.isEmpty((profile.getData().getTask()))) {
            return null;
        }
        List<MusicalNoteTaskProfile.DataBean.TaskBean> list = new ArrayList<>(profile.getData().getTask());
        for (MusicalNoteTaskProfile.DataBean.TaskBean d : list) {
            if (d == null || d.getTaskid() != taskId) {
                continue;
            }
            return d;
        }
        return null;
    }

    /**
     * Persists the profile, including null on logout, and stamps the time. A null profile stores
     * time 0 and makes both lookups return null, so null is passed to both holder setters.
     */
    private void applyProfile(MusicalNoteTaskProfile profile) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(profile, this, 306377198585885L).isSupported) {
            return;
        }
        feeCacheHelper.putObject(profile);
        saveLastUpdateTime(profile == null ? 0 : System.currentTimeMillis());


        // Only task 2112 and its state are pushed into MusicalNoteTaskHolder; other ids are
        // reachable only through this manager's getters.
        MusicalNoteTaskProfile.DataBean.TaskBean d1 = findTaskInProfile(profile, 2112);
        MusicalNoteTaskProfile.DataBean.StateBean s1 = findStateByTaskId(profile, 2112);
        MusicalNoteTaskHolder.INSTANCE.setTask(d1);
        MusicalNoteTaskHolder.INSTANCE.setState(s1);
    }

    /**
     * Null-safe, so refreshTask can be called with no callback.
     */
    private void notifyCallBack(CallBack callBack, String s, boolean c) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(callBack, s, c, this, 306372903618588L).isSupported) {
            return;
        }
        if (callBack != null) {
            callBack.onResult(s, c);
        }
    }

    /**
     * Fetches the task profile for the current user and, on status 1, makes it current. The
     * callback runs on the io thread because no observeOn is applied. When not logged in it
     * returns immediately with ("", false) on the caller's thread.
     */
    public void refreshTask(final CallBack callBack, final boolean forceRequest) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(callBack, forceRequest, this, 306364313683994L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logAdaptiveWarn("MusicalNoteTaskManager", "start updataTask");
        }
        if (!CommonEnvManager.isLoggedIn()) {
            notifyCallBack(callBack, "", false);
            return;
        }

        // Cancels any earlier request so a slower, older response cannot be delivered after this
        // one.
        SubscriptionUtils.unsubscribeArray(updateSubscription);
        updateSubscription = Observable.just(CommonEnvManager.getUserId())
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, MusicalNoteTaskProfile>() {
                    @Override
                    public MusicalNoteTaskProfile call(Long aLong) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(aLong, this, 306231169695771L);
                            if (proxyResult.isSupported) {
                                return (MusicalNoteTaskProfile) proxyResult.result;
                            }
                        }
                        // The fetch waits for a user label; an empty label or the literal "{}"
                        // both count as not yet available.
                        String userlabel = UserLabelManager.getInstance().getUserLabel();

                        if (TextUtils.isEmpty(userlabel) || "{}".equals(userlabel)) {
                            // Blocks only the io thread running this map for up to 3000 ms, then
                            // goes ahead whether or not the label arrived.
                            synchronized (lock) {
                                try {
                                    DebugLog.logInfoWithStack("MusicalNoteTaskManager", "userlabel empty, wait 5000 ms");
                                    lock.wait(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reports one TASK_REQUEST trace tagged with the AB test id, or "-1" when
                        // the test has no value.
                        TmeABTestEntity.AbTestParams testValue = TmeABTestManager.INSTANCE.getTestValue("TMEAB0background0vippopup");
                        String testId = (testValue != null) ? testValue.getTestId() : "-1";
                        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceCodes.TASK_REQUEST).setSvar1(testId);
                        EasyTraceReporter.reportDefault(task);
                        // Re-reads the user id rather than using the emitted aLong, so a user
                        // change during the wait is picked up here.
                        return MusicalNoteTasks.fetchTaskProfile(CommonEnvManager.getUserId(), forceRequest);
                    }
                })
                .subscribe(new Action1<MusicalNoteTaskProfile>() {
                    @Override
                    public void call(MusicalNoteTaskProfile it) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(it, this, 306699321138200L).isSupported) {
                            return;
                        }


                        // Status 1 is the only success case. The disk cache, records, local
                        // counter and dataBean are all replaced together, so hasTask adds a
                        // freshly reset MusicTaskCount to the new server done_count.
                        if (it.getStatus() == 1) {
                            Logger2.logForce("MusicalNoteTaskManager", "updataTask success");
                            applyProfile(it);
                            updateProcessRecords(it);
                            MusicTaskCount.INSTANCE.reset();
                            dataBean = it.getData();

                            // For task 4013 an AUDIO_TIP_AVAILABLE trace is reported only when its
                            // audio tip file name is non-empty; other tasks just pass through.
                            for (MusicalNoteTaskProfile.DataBean.TaskBean t : dataBean.getTask()) {
                                if (t.getTaskid() == 4013) {
                                    TmeABTestEntity.AbTestParams testValue = TmeABTestManager.INSTANCE.getTestValue("TMEAB0background0vippopup");
                                    String testId = (testValue != null) ? testValue.getTestId() : "-1";
                                    if (!TextUtils.isEmpty(t.getAudio_tip_file())) {
                                        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), EasyTraceCodes.AUDIO_TIP_AVAILABLE).setSvar1(testId);
                                        EasyTraceReporter.reportDefault(task);
                                    }
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoFormat("MusicalNoteTaskManager", "4013_bean:%s", t);
                                    }
                                }
                            }

                            // Task conditions and TaskProfileUpdatedEvent are triggered only after
                            // a successful update, once dataBean already holds the new data.
                            MusicalNoteTaskMonitorManager.getInstance().updateTaskConditions(forceRequest);
                            EventBus.getDefault().post(new TaskProfileUpdatedEvent());
                        } else {
                            Logger2.logForce("MusicalNoteTaskManager", "updataTask fail");
                        }

                        // Status -1 gets a synthetic JSON message; with no net APM data it holds
                        // status "-1" and errcode "100026". Any other status forwards the raw
                        // response JSON.
                        String msg = "";
                        if (it.getStatus() == -1) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("status", "-1");
                                if (it.getNetApmData() != null) {
                                    jsonObject.put("errcode", it.getNetApmData().getErrorCode());
                                } else {
                                    jsonObject.put("errcode", "100026");
                                }
                                msg = jsonObject.toString();
                            } catch (Exception e) {
                            }
                        } else {
                            msg = it.getOriginJsonStr();
                        }
                        // The callback sees success only for status 1, so a non-1 status still
                        // delivers its message but with false.
                        notifyCallBack(callBack, msg, it.getStatus() == 1 ? true : false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Exceptions from the fetch or the success path end here; dataBean and
                        // taskRecords keep whatever they held before.
                        notifyCallBack(callBack, "", false);
                        Logger2.logForce("MusicalNoteTaskManager", "updataTask fail throwable:" + Log.getStackTraceString(throwable));
                    }
                });
    }


    /**
     * Convenience form: forces a network request and reports to no one.
     */
    public void refreshTask() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 306338543879708L).isSupported) {
            return;
        }
        refreshTask(null, true);
    }


    /**
     * Returns null until updateProcessRecords has run for a profile that contains the id, and
     * after logout.
     */
    public MusicalNoteTaskProcessRecordInfo getRecord(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 306334248912411L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) proxyResult.result;
            }
        }
        return taskRecords.get(taskId);
    }

    /**
     * Scans the live task list and returns the first matching task's per-duration string, or null
     * when there is no data or no match.
     */
    public String getPerDurationStr(@IntRange(from = 0L) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 306450213030942L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (dataBean == null || dataBean.getTask() == null || dataBean.getTask().isEmpty()) {
            return null;
        }
        List<MusicalNoteTaskProfile.DataBean.TaskBean> task = dataBean.getTask();
        for (int i = 0; i < task.size(); i++) {
            MusicalNoteTaskProfile.DataBean.TaskBean activityBean = task.get(i);
            if (taskId == activityBean.getTaskid()) {
                return activityBean.getPer_duration_str();
            }
        }
        return null;
    }

    /**
     * Like findTask, but iterates a copy of the task list and skips null entries instead of
     * dereferencing them.
     */
    public MusicalNoteTaskProfile.DataBean.TaskBean getTaskBean(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 306390083488280L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProfile.DataBean.TaskBean) proxyResult.result;
            }
        }

        if (dataBean == null || CollectionUtils.isEmpty(dataBean.getTask())) {
            return null;
        }

        List<MusicalNoteTaskProfile.DataBean.TaskBean> arrayList = new ArrayList<>(dataBean.getTask());
        for (MusicalNoteTaskProfile.DataBean.TaskBean item : arrayList) {
            if (item == null || item.getTaskid() != taskId) {
                continue;
            }
            return item;
        }

        return null;
    }


    /**
     * Returns the first task with a matching id. Returns null when dataBean is null, the task
     * list is empty or no task has the id.
     */
    public MusicalNoteTaskProfile.DataBean.TaskBean findTask(int taskid) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskid, this, 306437328129051L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProfile.DataBean.TaskBean) proxyResult.result;
            }
        }
        MusicalNoteTaskProfile.DataBean.TaskBean taskBean = null;
        if (dataBean == null || ListUtil.isEmpty(dataBean.getTask())) {
            return null;
        }
        List<MusicalNoteTaskProfile.DataBean.TaskBean> task = dataBean.getTask();
        for (int i = 0; i < task.size(); i++) {
            taskBean = task.get(i);
            if (taskid == taskBean.getTaskid()) {
                return taskBean;
            }
        }
        return null;
    }

    /**
     * First non-null state in the live states list with the id, or null when there is no data or
     * no match.
     */
    public MusicalNoteTaskProfile.DataBean.StateBean getStateBean(@IntRange(from = 0L) int taskId) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 306441623096348L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProfile.DataBean.StateBean) proxyResult.result;
            }
        }
        if (dataBean == null || ListUtil.isEmpty(dataBean.getStates())) {
            return null;
        }
        List<MusicalNoteTaskProfile.DataBean.StateBean> stateBeans = dataBean.getStates();
        for (MusicalNoteTaskProfile.DataBean.StateBean stateBean : stateBeans) {
            if (null != stateBean && stateBean.getTaskid() == taskId) {
                return stateBean;
            }
        }
        return null;
    }

    /**
     * Returns the live map itself, not a copy, so callers see later rebuilds and clears, and any
     * change they make affects getRecord.
     */
    public ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo> getRecords() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 306329953945114L);
            if (proxyResult.isSupported) {
                return (ConcurrentHashMap) proxyResult.result;
            }
        }
        return taskRecords;
    }

    /**
     * A null result can mean either no matching state or a matching state with no cylevel state.
     * Only the first matching state is consulted.
     */
    public MusicalNoteTaskProfile.DataBean.CylevelStateBean getCylevelState(@IntRange(from = 0L) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 306445918063645L);
            if (proxyResult.isSupported) {
                return (MusicalNoteTaskProfile.DataBean.CylevelStateBean) proxyResult.result;
            }
        }
        if (dataBean == null || dataBean.getStates() == null || dataBean.getStates().isEmpty()) {
            return null;
        }

        List<MusicalNoteTaskProfile.DataBean.StateBean> list = dataBean.getStates();
        for (int i = 0; i < list.size(); i++) {
            MusicalNoteTaskProfile.DataBean.StateBean temp = list.get(i);
            if (taskId == temp.getTaskid()) {
                return temp.getCylevel_state();
            }
        }
        return null;

    }

    /**
     * True only when the task list contains the id and a state with the same id still has room.
     * Done count plus the local MusicTaskCount must be below the max; every state with the id is
     * checked and any one suffices. Both lists must be non-empty.
     */
    public boolean hasTask(@IntRange(from = 0L) int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, this, 306415853292062L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("MusicalNoteTaskManager", " hasTask: taskId :" + taskId + " " + System.currentTimeMillis());
        }

        if (dataBean == null || dataBean.getTask() == null || dataBean.getTask().isEmpty() || dataBean.getStates() == null || dataBean.getStates().isEmpty()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MusicalNoteTaskManager", " hasTask: 1:" + dataBean);
                DebugLog.logErrorPair("MusicalNoteTaskManager", " hasTask: 2:" + (dataBean == null ? null : dataBean.getTask()));
                DebugLog.logErrorPair("MusicalNoteTaskManager", " hasTask: 3:" + (dataBean == null ? null : dataBean.getStates()));
            }
            return false;
        }


        List<MusicalNoteTaskProfile.DataBean.TaskBean> task = dataBean.getTask();
        List<MusicalNoteTaskProfile.DataBean.StateBean> states = dataBean.getStates();
        for (MusicalNoteTaskProfile.DataBean.TaskBean t : task) {
            if (t.getTaskid() != taskId) {
                continue;
            }
            for (int i = 0; i < states.size(); i++) {
                MusicalNoteTaskProfile.DataBean.StateBean temp = states.get(i);
                if (taskId == temp.getTaskid()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("MusicalNoteTaskManager", " isClickAd4ByTaskId: taskId :" + taskId + " temp.getDone_count() " + temp.getDone_count() + " temp.getMax_done_count() " + temp.getMax_done_count() + " MusicTaskCount.INSTANCE.getCount() " + MusicTaskCount.INSTANCE.getCount(taskId));
                    }
                    // Example: done_count 2, local count 1, max 3 gives 3 < 3, so false; with
                    // done_count 1 it is 2 < 3, so true.
                    if (temp.getDone_count() + MusicTaskCount.INSTANCE.getCount(taskId) < temp.getMax_done_count()) {
                        return true;
                    }
                }
            }
            // only the first task with this id is checked
            break;
        }
        return false;
    }


    /**
     * Does nothing when logged out, unlike refreshTask, which would report ("", false) to its
     * callback.
     */
    public void refreshIfLoggedIn() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 306308479108125L).isSupported) {
            return;
        }

        if (CommonEnvManager.isLoggedIn()) {
            loadCacheAndRefresh();
        }
    }

    /**
     * On a background executor it first rebuilds the records from the disk-cached profile, so
     * getRecord has data before the network answers, then starts a forced refresh. dataBean is not
     * reloaded here.
     */
    public void loadCacheAndRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 306321364010520L).isSupported) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateProcessRecords(feeCacheHelper.getObject(MusicalNoteTaskProfile.class));
                refreshTask();
            }
        });

    }

    /**
     * Runs on the executor. It cancels the pending request, then drops dataBean and records and
     * calls applyProfile(null), which overwrites the disk cache, resets the time to 0 and clears
     * the holder's task 2112.
     */
    public void clearOnLogout() {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 306368608651291L).isSupported) {
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SubscriptionUtils.unsubscribeArray(updateSubscription);
                if (DebugLog.anyLogEnabled) {
                    Logger2.logAdaptiveWarn("MusicalNoteTaskManager", "logout");
                }
                dataBean = null;
                taskRecords.clear();
                applyProfile(null);
            }
        });
    }

    /**
     * response is the raw profile JSON, the synthetic status -1 JSON or an empty string; success
     * is true only for status 1.
     */
    public interface CallBack {
        void onResult(String response, boolean success);
    }
}
