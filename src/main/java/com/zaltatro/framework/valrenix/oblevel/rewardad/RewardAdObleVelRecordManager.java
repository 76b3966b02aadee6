/*
 * Keeps one process-wide record of the reward-ad free-listening mode, shared through getInstance.
 * requestQualification sends the ids of the known tasks to the server on a new thread. When data
 * comes back, updateQualification replaces the qualification snapshot, user config, entrances and
 * tasks, then saves the data. Most readers derive their answers from that snapshot. Reward counts,
 * remaining time and the expired dialog are set separately by callers, through the setters and the
 * static package helpers. The lists are guarded by locking on themselves, and most single values
 * are volatile so other threads see the latest write.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

import android.content.Context;
import android.text.TextUtils;

import app.context2.AppState;
import app.freemode.FreeModeTipDialog;
import app.sydevo.RewardAdAuthUtils;
import app.sydevo.RewardAdObleVelProtocol;

import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.AdShowFreqBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.ExtraTaskInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.ExtranceInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.ExtranceInfoEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationDataBean;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardQualificationEntity;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskInfo;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.UserConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Record of the reward-ad free-listening mode: the qualification the server last answered (tasks,
 * entrances, step durations, user), the rewards used and allowed, the remaining free time and the
 * expired dialog state. Without a qualification from the server the user is neither qualified nor
 * allowed more rewards and has no free time.
 */
public class RewardAdObleVelRecordManager {

    /**
     * Created with the class, so every caller shares this one record.
     */
    private static final RewardAdObleVelRecordManager INSTANCE = new RewardAdObleVelRecordManager();

    /**
     * Replaced whole by updateQualification and never cleared; readers copy it into a local first,
     * so a concurrent replacement can't change it between their null check and its use.
     */
    private volatile RewardQualificationDataBean qualificationData;
    private volatile UserConfig userConfig;
    /**
     * Guarded by synchronizing on the list itself; callers outside the class only see copies from
     * getExtranceInfoList.
     */
    private final ArrayList<ExtranceInfoEntity> extranceInfoList = new ArrayList<>();
    private final ArrayList<TaskInfo> taskInfoList = new ArrayList<>();
    /**
     * Maps a dialog type to the yyyyMMdd day it was last reported as first of the day; guarded by
     * locking on the map.
     */
    private final Map<Integer, String> newDayRecords = new HashMap<>();

    /**
     * Free listening left, in seconds as setRemainTime2 takes it; it starts at 0, so
     * isQualificationValid is false until a positive value is set.
     */
    private volatile long remainTime;
    /**
     * Rewards used and rewards allowed both start at 0, so no reward is allowed until
     * setTotalCount2 raises the total above the used count.
     */
    private volatile int rewardRecordCount;
    private volatile int totalCount;
    private volatile int freeModeSource;
    private volatile boolean needShowExpiredDialog;
    private volatile boolean needShowAutoDialogAfterLogin;
    private volatile int strengthenShowCount;
    private volatile int strengthenShowCloseCount;
    /**
     * Created lazily by invokeShowFreeModeExpiredDialog and reused across shows until
     * dismissFreeModeDialog drops it.
     */
    private FreeModeTipDialog expiredDialog;

    public static RewardAdObleVelRecordManager getInstance() {
        return INSTANCE;
    }

    // ---- qualification ----

    /** Asks the server for the qualification of the given free-mode source, on a worker thread. */
    public void requestQualification(Context context, boolean fromClick, boolean fromLogin, final int source) {
        // Stored before the thread starts, even if the request later fails, so onNetworkChanged
        // can retry with the same source.
        freeModeSource = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ids of the tasks already known are sent; before any qualification the task
                // list is empty, so an empty array goes out.
                JSONArray taskIds = new JSONArray();
                // Reading under the list's lock keeps a concurrent updateTaskInfoList from
                // changing the list during the loop.
                synchronized (taskInfoList) {
                    for (TaskInfo task : taskInfoList) {
                        if (task != null && task.getTask_id() != null) {
                            taskIds.put(task.getTask_id());
                        }
                    }
                }
                RewardQualificationEntity entity = RewardAdObleVelProtocol.getRewardQualification(taskIds);
                // A null entity or missing data leaves every earlier value in place; the only
                // retry is the one onNetworkChanged triggers.
                if (entity != null && entity.getData() != null) {
                    updateQualification(entity.getData());
                }
            }
        }, "RewardQualification").start();
    }

    private void updateQualification(RewardQualificationDataBean data) {
        // The snapshot is set first, so a reader may briefly see the new qualification together
        // with the old user config, entrances or tasks.
        qualificationData = data;
        // A missing part of the answer doesn't clear the stored one: a null user config, entrance
        // list or task list keeps what was there before.
        if (data.getUserConfig() != null) {
            userConfig = data.getUserConfig();
        }
        if (data.getExtranceInfos() != null) {
            synchronized (extranceInfoList) {
                extranceInfoList.clear();
                // Added as given, unlike updateExtranceInfoList, which builds each entity itself
                // and copies its ad frequency list.
                extranceInfoList.addAll(data.getExtranceInfos());
            }
        }
        if (data.getTasks_info() != null) {
            updateTaskInfoList(data.getTasks_info());
        }
        // Saved after the in-memory update, even when parts of the answer were missing.
        RewardAdAuthUtils.saveUserAuthAsync(data);
    }

    public RewardQualificationDataBean getQualificationData() {
        return qualificationData;
    }

    /** Whether the cold-start qualification is still to come (none received yet in this process). */
    public boolean isCheckEnabled() {
        // True until the first answer with data; nothing sets qualificationData back to null
        // afterwards.
        return qualificationData == null;
    }

    public boolean isQualifiedForObleVel() {
        RewardQualificationDataBean data = qualificationData;
        // Status 1 is the only qualified state; no data counts as not qualified.
        return data != null && data.getStatus() == 1;
    }

    public boolean isFreeModeEnabled() {
        return isQualifiedForObleVel();
    }

    /** More rewards may be earned: qualified and fewer used than allowed. */
    public boolean isAllowRewardAdObleVel() {
        // Example: a total of 3 with 2 used allows one more; with no total set (0), nothing is
        // allowed even when qualified.
        return isQualifiedForObleVel() && rewardRecordCount < totalCount;
    }

    public boolean isFirstRewardChance() {
        return rewardRecordCount == 0 && isAllowRewardAdObleVel();
    }

    /** Free listening time is left. */
    public boolean isQualificationValid() {
        // Independent of the server status: only setRemainTime2 and expireQualification change
        // remainTime.
        return remainTime > 0;
    }

    public boolean isServerShowEnabled() {
        RewardQualificationDataBean data = qualificationData;
        return data != null && data.canShow();
    }

    public void expireQualification() {
        remainTime = 0;
    }

    public void onNetworkChanged(boolean mobileOk, boolean wifiOk) {
        // Refetches only when no qualification has arrived yet, using the source of the last
        // request (0 if there was none).
        if ((mobileOk || wifiOk) && qualificationData == null) {
            requestQualification(AppState.getContext(), false, false, freeModeSource);
        }
    }

    // ---- counts and time ----

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime2(long seconds) {
        // Negative input is stored as 0; for example -5 becomes 0.
        remainTime = Math.max(0, seconds);
    }

    public int getRewardRecordCount() {
        return rewardRecordCount;
    }

    public void setRecordCount2(int count) {
        // Set as given and may lower the count, unlike addRewardRecord2.
        rewardRecordCount = count;
    }

    /** Records the used reward count the server answered after a reward. */
    public void addRewardRecord2(int usedTimes) {
        // Keeps the higher value, so a late, older answer can't lower the count: with 3 stored, an
        // answer of 2 keeps 3.
        rewardRecordCount = Math.max(rewardRecordCount, usedTimes);
    }

    public void setTotalCount2(int total) {
        totalCount = total;
    }

    public int getQualificationNumber() {
        return totalCount;
    }

    public int getRemainingCount() {
        // Clamped at zero: a total of 5 with 7 used gives 0, not -2.
        return Math.max(0, totalCount - rewardRecordCount);
    }

    public int getSteppedTimes() {
        return rewardRecordCount;
    }

    /** Sum of the step durations of the rewards used so far. */
    public int getSteppedDuration() {
        RewardQualificationDataBean data = qualificationData;
        ArrayList<Integer> steps = data != null ? data.getStepDuration() : null;
        if (steps == null || steps.isEmpty()) {
            return 0;
        }
        int total = 0;
        // Reward i uses step i, and the last step repeats once the list runs out: steps [30, 60]
        // and 3 rewards give 30 + 60 + 60 = 150.
        for (int i = 0; i < rewardRecordCount; i++) {
            total += steps.get(Math.min(i, steps.size() - 1));
        }
        return total;
    }

    /** Seconds the next reward of this entrance gives. */
    public int getStepSeconds(int source) {
        int seconds = getTimeByKey(source);
        // A task or qualification value of zero or less falls back to RewardAdHelper's step
        // duration for index 0.
        return seconds > 0 ? seconds : app.reward.RewardAdHelper.getRewardStepDuration(0);
    }

    public int getStepMinutes(int source) {
        // Integer division drops partial minutes: 90 seconds gives 1.
        return getStepSeconds(source) / 60;
    }

    // ---- tasks and entrances ----

    public void updateTaskInfoList(List<TaskInfo> tasks) {
        // The caller must pass a non-null list; the old tasks are cleared before the new ones are
        // added.
        synchronized (taskInfoList) {
            taskInfoList.clear();
            taskInfoList.addAll(tasks);
        }
    }

    /**
     * The first match wins when several tasks share an entrance id.
     */
    private TaskInfo findTaskByEntrance(int entranceId) {
        synchronized (taskInfoList) {
            for (TaskInfo task : taskInfoList) {
                if (task != null && task.getEntrance_id() == entranceId) {
                    return task;
                }
            }
        }
        return null;
    }

    /** Seconds of the task of this entrance, else the qualification's base seconds. */
    public int getTimeByKey(int entranceId) {
        TaskInfo task = findTaskByEntrance(entranceId);
        if (task != null) {
            // A found task's seconds are returned even when zero; only a missing task falls back
            // to the qualification's base seconds.
            return task.getSeconds();
        }
        RewardQualificationDataBean data = qualificationData;
        return data != null ? data.getSeconds() : 0;
    }

    public String getTaskName(int entranceId) {
        TaskInfo task = findTaskByEntrance(entranceId);
        // An empty string, not null, when there is no task or it has no id.
        return task != null && task.getTask_id() != null ? task.getTask_id() : "";
    }

    public int getTaskSeconds(String taskId) {
        synchronized (taskInfoList) {
            for (TaskInfo task : taskInfoList) {
                // TextUtils.equals lets a null taskId match a task whose id is also null.
                if (task != null && TextUtils.equals(taskId, task.getTask_id())) {
                    return task.getSeconds();
                }
            }
        }
        return 0;
    }

    private ExtraTaskInfo findExtraTask(String taskId) {
        RewardQualificationDataBean data = qualificationData;
        if (data == null || data.getExtraTaskInfo() == null) {
            return null;
        }
        // Searches the current snapshot's extra tasks without a lock; the first task with an equal
        // id is returned.
        for (ExtraTaskInfo info : data.getExtraTaskInfo()) {
            if (info != null && TextUtils.equals(taskId, info.getTask_id())) {
                return info;
            }
        }
        return null;
    }

    /** Seconds of the extra task, -1 when there is no such task. */
    public int getTaskSecondsById(String taskId) {
        ExtraTaskInfo info = findExtraTask(taskId);
        // -1 tells a missing task apart from one worth 0 seconds.
        return info != null ? info.getSeconds() : -1;
    }

    /** Seconds of the extra task while it has uses left, else 0. */
    public int getExtraSeconds(String taskId) {
        ExtraTaskInfo info = findExtraTask(taskId);
        // Example: with 2 of 3 uses gone the seconds are returned; with 3 of 3 gone, 0.
        return info != null && info.getUsed_times() < info.getTotal_number() ? info.getSeconds() : 0;
    }

    public void useExtraTask(String taskId) {
        ExtraTaskInfo info = findExtraTask(taskId);
        if (info != null) {
            // Changes the object inside the current snapshot, in memory only; the next
            // qualification brings its own objects and counts.
            info.setUsed_times(info.getUsed_times() + 1);
        }
    }

    /** The extra tasks taken with this reward: the auto-open bonus when asked for and left. */
    public JSONArray getExtraTasksInfo(int addExtra, boolean isAutoOpenBonus) {
        JSONArray array = new JSONArray();
        // Only the autoOpenBonus task is ever added, and only when addExtra is positive, the flag
        // is set and that task has uses left; otherwise the array is empty.
        if (addExtra > 0 && isAutoOpenBonus && getExtraSeconds("autoOpenBonus") > 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("task_id", "autoOpenBonus");
                object.put("seconds", getExtraSeconds("autoOpenBonus"));
                array.put(object);
            } catch (JSONException ignored) {
            }
        }
        return array;
    }

    /** True when the reward asked for as extra has an extra task left. */
    public boolean isExtraReward(boolean isExtraReward) {
        // False whenever the autoOpenBonus task is missing or used up, whatever the caller asked
        // for.
        return isExtraReward && getExtraSeconds("autoOpenBonus") > 0;
    }

    public void updateExtranceInfoList(List<ExtranceInfo> infos) {
        synchronized (extranceInfoList) {
            extranceInfoList.clear();
            for (ExtranceInfo info : infos) {
                if (info == null) {
                    continue;
                }
                // The frequency list is copied so the entity keeps its own list, and a missing
                // list becomes an empty one.
                ArrayList<AdShowFreqBean> freq = info.getAdShowFreq() != null
                        ? new ArrayList<>(info.getAdShowFreq()) : new ArrayList<AdShowFreqBean>();
                extranceInfoList.add(new ExtranceInfoEntity(info.getId(), info.getConfId(), freq,
                        info.getExpIds(), info.getCommonConf()));
            }
        }
    }

    public ArrayList<ExtranceInfoEntity> getExtranceInfoList() {
        synchronized (extranceInfoList) {
            // A copy, so callers can iterate without the lock while updates go on.
            return new ArrayList<>(extranceInfoList);
        }
    }

    /** The entrances the server configured, null when none came. */
    public ArrayList<ExtranceInfoEntity> getFreeModeEntranceConfig() {
        ArrayList<ExtranceInfoEntity> list = getExtranceInfoList();
        // Turns an empty list into null, so callers test for null to detect a missing
        // configuration.
        return list.isEmpty() ? null : list;
    }

    private ExtranceInfoEntity findEntrance(int id) {
        for (ExtranceInfoEntity entity : getExtranceInfoList()) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public String getConfIdByKey(int entranceId) {
        ExtranceInfoEntity entity = findEntrance(entranceId);
        // An empty string when no entrance has this id.
        return entity != null ? String.valueOf(entity.getConfId()) : "";
    }

    /** The conf ids of all entrances, comma separated. */
    public String getExtranceInfoConfigs() {
        // Example: conf ids 12 and 15 give "12,15"; no entrances give an empty string.
        StringBuilder sb = new StringBuilder();
        for (ExtranceInfoEntity entity : getExtranceInfoList()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entity.getConfId());
        }
        return sb.toString();
    }

    /** The common config of the entrance, null when none or unreadable. */
    public JSONObject getCommonConfig(int entranceId) {
        ExtranceInfoEntity entity = findEntrance(entranceId);
        if (entity == null || TextUtils.isEmpty(entity.getCommonConf())) {
            return null;
        }
        try {
            // A malformed config gives null, the same as a missing one.
            return new JSONObject(entity.getCommonConf());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The common config of the entrance, empty when none. */
    public JSONObject getAdConfig(int entranceId) {
        JSONObject config = getCommonConfig(entranceId);
        // Never null: a missing or unreadable config becomes an empty object.
        return config != null ? config : new JSONObject();
    }

    /** No ad banner click is recorded in the tree. */
    public boolean isClickAdBanner(int source, int type) {
        return false;
    }

    public boolean shouldAppendGdtUa() {
        return false;
    }

    // ---- user ----

    public UserConfig getUserConfig2() {
        return userConfig;
    }

    public void setUserConfig(UserConfig config) {
        userConfig = config;
    }

    public long getUserId() {
        RewardQualificationDataBean data = qualificationData;
        // These user fields come from the qualification snapshot, so they report 0 or null until
        // one arrives.
        return data != null ? data.getUserid() : 0L;
    }

    public int getLastLoginType() {
        RewardQualificationDataBean data = qualificationData;
        return data != null ? data.getLoginType() : 0;
    }

    public String getLastLoginAvatar() {
        RewardQualificationDataBean data = qualificationData;
        return data != null ? data.getPhoto() : null;
    }

    public int getFreeModeUser() {
        RewardQualificationDataBean data = qualificationData;
        return data != null ? data.getFreeModeUser() : 0;
    }

    /** The free-mode source of the last qualification request. */
    public Integer getFreeModeSource() {
        // Boxed from the int field, so never null; it is 0 before any request.
        return freeModeSource;
    }

    // ---- dialogs ----

    public boolean isNeedShowExpiredDialog() {
        return needShowExpiredDialog;
    }

    public void setNeedShowExpiredDialog(boolean need) {
        needShowExpiredDialog = need;
    }

    public void dismissFreeModeDialog() {
        // Takes and clears the field before dismissing, so a later show builds a new dialog.
        FreeModeTipDialog dialog = expiredDialog;
        expiredDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public int getStrengthenShowCount() {
        return strengthenShowCount;
    }

    public int getStrengthenShowCloseCount() {
        return strengthenShowCloseCount;
    }

    public void recordStrengthenCloseCount() {
        strengthenShowCloseCount++;
    }

    /**
     * These package helpers take the instance explicitly and reach its private fields for other
     * classes in this package.
     */
    static FreeModeTipDialog getExpiredDialog(RewardAdObleVelRecordManager manager) {
        return manager.expiredDialog;
    }

    static void setExpiredDialog(RewardAdObleVelRecordManager manager, FreeModeTipDialog dialog) {
        manager.expiredDialog = dialog;
    }

    static int getCountDownTime(RewardAdObleVelRecordManager manager) {
        // Casts remainTime to int for the dialog's countdown.
        return (int) manager.remainTime;
    }

    static void setNeedShowAutoDialogAfterLogin(RewardAdObleVelRecordManager manager, boolean need) {
        manager.needShowAutoDialogAfterLogin = need;
    }

    /** No fee-video playing state stands in the tree: none is playing. */
    static boolean invokeIsFeeVideoPlaying(RewardAdObleVelRecordManager manager) {
        return false;
    }

    /** True the first time this dialog type is asked about on a day. */
    static boolean invokeCheckNewDayFirst(RewardAdObleVelRecordManager manager, int type) {
        // The day follows the device's default time zone, so it turns at local midnight; a new
        // SimpleDateFormat on each call means no formatter is shared across threads.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        synchronized (manager.newDayRecords) {
            // A day already recorded returns false; a new day overwrites the entry, so each type
            // keeps only its latest day.
            if (today.equals(manager.newDayRecords.get(type))) {
                return false;
            }
            manager.newDayRecords.put(type, today);
            return true;
        }
    }

    static void invokeShowFreeModeExpiredDialog(RewardAdObleVelRecordManager manager, Context context, boolean fromRecommend) {
        if (manager.expiredDialog == null) {
            // Built once with the context of the first call and reused later, even when a later
            // call passes another context.
            manager.expiredDialog = new FreeModeTipDialog(context, new DialogInfoBean("D-3"));
        }
        // Type and countdown are set again on each show, so a reused dialog gets the current
        // remaining time.
        manager.expiredDialog.setDialogTypeAndTime(4, getCountDownTime(manager));
        if (fromRecommend) {
            // The recommend flag is only ever set here, never cleared, so a reused dialog keeps it
            // from an earlier call.
            manager.expiredDialog.setFromRecommend(true);
        }
        manager.expiredDialog.askShow();
    }
}
