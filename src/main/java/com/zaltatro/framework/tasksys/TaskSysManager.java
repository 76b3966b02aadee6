/*
 * Holds the current user's coupon task list in a process-wide singleton, combining tasks synced
 * from the server with tasks added locally. startGetTaskList returns at once, loads today's cached
 * response, or requests fresh data from the server. The early returns, a cache hit and both server
 * outcomes all end by notifying the caller's CallBack. A successful server result is stored
 * through CouponSysAcacheUtil and copied into syncedTasks under lock, which also sets the synced
 * flag. markTaskDone updates both lists in memory and patches the cached JSON, so a later
 * loadFromCache sees the new status.
 */
package com.zaltatro.framework.tasksys;

import android.text.TextUtils;

import app.user.CommonEnvManager;
import taskdb.LimitTimeTaskDb;

import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.tasksys.entity.CouponTask;
import com.zaltatro.framework.tasksys.entity.CouponTask.SimpleTask;
import com.zaltatro.framework.tasksys.protocol.GetCouponTaskProtocolV2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TaskSysManager {
    private static volatile TaskSysManager instance;
    /**
     * Guards syncedTasks, the localTasks updates in addTasks and getAllTasks, and the cache
     * rewrite in markTaskDone.
     */
    public final Object lock = new Object();
    public static ArrayList<Integer> taskIds = new ArrayList<Integer>();

    //服务器同步过来的任务信息
    private List<CouponTask.SimpleTask> syncedTasks = new ArrayList<CouponTask.SimpleTask>();
    //本地添加的任务信息
    private List<CouponTask.SimpleTask> localTasks = new ArrayList<CouponTask.SimpleTask>();
    /**
     * 任务是否从服务器同步完成。
     */
    private AtomicBoolean synced = new AtomicBoolean(false);

    private TaskSysManager() {
    }

    public interface CallBack {
        void onComplete();
    }

    /**
     * Replaces the synced list wholesale instead of merging. The flag is set only after the lock
     * is released, so isSynced turns true after the list is already filled.
     */
    private void saveTaskData(CouponTask fishTask) {
        List<CouponTask.SimpleTask> simpleTasks = fishTask.getData().getList();
        synchronized (lock) {
            if (syncedTasks == null) {
                syncedTasks = new ArrayList<CouponTask.SimpleTask>();
            }
            syncedTasks.clear();
            syncedTasks.addAll(simpleTasks);
        }
        synced.set(true);
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static TaskSysManager getInstance() {
        if (instance == null) {
            synchronized (TaskSysManager.class) {
                if (instance == null) {
                    instance = new TaskSysManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拿任务 callBack不为空时需要知道何时同步任务完成
     */
    private void fetchTasks(final CallBack callBack, int taskType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev-log", "请求任务接口");
        }
        // Both failure and any response end by notifying callBack, but only a successful parsed
        // response updates the cache and syncedTasks.
        new GetCouponTaskProtocolV2().requestTasks(taskType, new GetCouponTaskProtocolV2.TaskCallback() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //没成功，也当作同步完成
                notifyCallback(callBack);
            }

            @Override
            public void onResponse(String resultStr) {
                // An empty body leaves the lists, the cache and the synced flag untouched, but
                // still notifies below.
                if (TextUtils.isEmpty(resultStr)) {
                } else {
                    CouponTask couponTask = GetCouponTaskProtocolV2.parseCouponTaskResponse(resultStr);

                    if (couponTask != null && couponTask.isSuc()) {
                        // 存缓存
                        CouponSysAcacheUtil.saveTaskCache(resultStr);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("dev-log", "put value:" + resultStr);
                        }
                        saveTaskData(couponTask);
                    } else {
                        // An unparsable or unsuccessful response empties syncedTasks but leaves
                        // the synced flag and the stored cache as they were.
                        synchronized (lock) {
                            if (syncedTasks != null) {
                                syncedTasks.clear();
                            }
                        }

                    }

                }

                notifyCallback(callBack);
            }

        });

    }


    private void notifyCallback(CallBack callBack) {
        if (callBack != null) {
            callBack.onComplete();
        }
    }


    /**
     * Adds or replaces local tasks by task id. Starting from ids [1,2], adding [2',3] removes the
     * old 2 and appends, giving [1,2',3].
     */
    public void addTasks(List<SimpleTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        synchronized (lock) {
            if (localTasks == null) {
                localTasks = new ArrayList<SimpleTask>();
            }
            // When the list starts empty, tasks are copied as given, with no id check and no null
            // skip.
            if (localTasks.isEmpty()) {
                localTasks.addAll(tasks);
            } else {
                for (SimpleTask tmpAddTask : tasks) {
                    if (tmpAddTask == null)
                        continue;

                    SimpleTask oldTask = null;
                    for (SimpleTask tmpOldTask : localTasks
                            ) {
                        if (tmpOldTask != null && tmpOldTask.getTaskId() == tmpAddTask.getTaskId()) {
                            oldTask = tmpOldTask;
                            break;
                        }

                    }
                    if (oldTask != null) {
                        localTasks.remove(oldTask);
                    }

                    localTasks.add(tmpAddTask);

                }
            }
        }
    }

    /**
     * 判断任务是否在今天请求后缓存的
     */
    public boolean isCacheToday() {
        // A missing or empty time returns false. An unparsable time also clears the user's task
        // cache before returning false.
        String time = CouponSysAcacheUtil.getCachedTime();

        if (TextUtils.isEmpty(time))
            return false;

        try {
            long timeLong = Long.parseLong(time);
            boolean todayCached = DateUtils2.isServerToday(timeLong);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev-log", "检查获取任务缓存是否是今天:" + todayCached);
            }
            return todayCached;
        } catch (NumberFormatException e) {
            CouponSysAcacheUtil.clearTaskCache();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("dev-log", "time:" + time);
            }
            return false;
        }
    }

    /**
     * Only drops the static reference, so existing holders keep the old object, and the next
     * getInstance builds a fresh, unsynced manager.
     */
    public void reset() {
        instance = null;
    }

    public int getTaskType() {
        return 2;
    }

    /**
     * Returns a new list with synced tasks first and local ones after; the SimpleTask objects are
     * shared, so status changes from markTaskDone show through.
     */
    public List<SimpleTask> getAllTasks() {
        synchronized (lock) {
            List<SimpleTask> allTasks = new ArrayList<SimpleTask>();
            allTasks.addAll(syncedTasks);
            allTasks.addAll(localTasks);
            return allTasks;
        }
    }

    /**
     * 加载缓存任务到任务列表,用以快速获取.
     * 在获取任务前加载
     */
    public boolean loadFromCache() {
        // A cache from today replaces syncedTasks and sets synced, so a later non-forced
        // startGetTaskList returns immediately.
        if (isCacheToday()) {
            saveTaskData(CouponSysAcacheUtil.getCachedTask());
            return true;
        } else {
            return false;
        }
    }

    public boolean isSynced() {
        return synced.get();
    }


    /**
     * 判断新的任务系统主控开关，是否打开
     *
     * @return true打开，false关闭
     */
    public boolean isEnabled() {
        return CouponTaskGrayGate.isCouponTaskGray();
    }

    /**
     * 清除任务数据、同步标记和灰度缓存
     */
    public void clear4() {
        // Empties both lists and clears the synced flag so the next startGetTaskList loads again,
        // then resets the gray-gate cache and the stored open id.
        synchronized (lock) {
            if (syncedTasks != null)
                syncedTasks.clear();
        }
        if (localTasks != null)
            localTasks.clear();

        synced.set(false);
        CouponTaskGrayGate.resetGrayCache();
        TaskSysAccountHelper.clearOpenId();
    }


    /**
     * 开始获取任务列表
     * force为true时，无论是否同步过都重新获取任务
     */
    public void startGetTaskList(final int taskType, final boolean force, final CallBack callBack) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("dev-log", "startGetTaskList…");
        }
        // force bypasses only this early return and the cache shortcut below; the login check
        // still applies.
        if (isSynced() && !force) {//同步过就直接走回调
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev-log", "isSynFinish:同步完成过了");
            }
            notifyCallback(callBack);
            return;
        }

        // When not logged in, the callback fires with no change to any data.
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("dev-log", "获取任务没有登录");
            }
            notifyCallback(callBack);
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // loadFromCache runs even when force is true, so today's cache can fill
                // syncedTasks before the network request replaces it.
                if (loadFromCache() && !force) {
                    notifyCallback(callBack);
                } else {

                    fetchTasks(callBack, taskType);
                }

            }
        });
    }

    /**
     * 对任务打标志为完成
     */
    public void markTaskDone(int taskId) {
        // Sets status 2 on every matching local task, refreshes the limit-time task DB for the
        // current user, and then does the same for synced tasks under the lock.
        if (localTasks != null && !localTasks.isEmpty()) {
            for (SimpleTask task : localTasks) {
                if (taskId == task.getTaskId()) {
                    task.setStatus(2);
                }
            }
        }

        LimitTimeTaskDb.refreshTaskValue(CommonEnvManager.getUserId(), taskId);

        synchronized (lock) {
            if (syncedTasks != null && !syncedTasks.isEmpty()) {
                for (SimpleTask task : syncedTasks) {
                    if (taskId == task.getTaskId()) {
                        task.setStatus(2);
                    }
                }
            }

            // 更新缓存
            String cachedTmp = CouponSysAcacheUtil.getCachedValue();

            try {
                // Parses the cached response and changes only the first entry in data.tasks with
                // this task_id. It then raises data.reward_task_count by one (3 becomes 4) and
                // saves the whole object again, which also stamps a new server time.
                JSONObject taskJsonObj = new JSONObject(cachedTmp);
                JSONObject dataObj = taskJsonObj.optJSONObject("data");
                JSONArray taskArray = null;
                if (dataObj != null)
                    taskArray = dataObj.optJSONArray("tasks");
                if (taskArray != null && taskArray.length()>0 ) {
                    for (int i=0; i < taskArray.length(); i++) {
                        JSONObject item = (JSONObject) taskArray.optJSONObject(i);
                        int tmpTaskId = item.optInt("task_id");
                        if(tmpTaskId==taskId){
                            item.remove("status");
                            item.put("status",2);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("dev-log","remove and set 1");
                            }

                            int reward_task_count = dataObj.optInt("reward_task_count");
                            dataObj.remove("reward_task_count");
                            dataObj.put("reward_task_count", reward_task_count+1);

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("dev-log","更新本地任务缓存数据1："+taskJsonObj.toString());
                            }

                            // Returning after the first match means later entries with the same
                            // task_id are left unchanged.
                            CouponSysAcacheUtil.saveTaskCache(taskJsonObj.toString());
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error ends the method quietly; the in-memory status and the DB refresh
                // above have already happened.
                e.printStackTrace();
                return;
            }
        }

    }

}
