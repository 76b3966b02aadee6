/*
 * Stores each user's music-note task progress, keyed by user id, and converts it to and from a
 * JSON string: org.json handles the nesting and Gson handles each task record. Each user's state
 * is a TaskRecordQueue with two task-id maps, one for daily records (local type flag 1) and one
 * for one-time records (flag 2), plus gold coin info and the date the daily records belong to.
 * Most queue methods call checkDate first, so a change of day resets or drops daily records before
 * any read or update. Progress arrives from local reports, from server state arrays and from
 * configuration copied out of MusicalNoteTaskManager. The reward status rises to 2 once a task's
 * condition is met and becomes 1 when the reward is received. The outer public methods find the
 * current user's queue and delegate to it.
 */
package com.zaltatro.android.musicalnote.entity;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.android.musicalnote.MusicalNoteTaskManager;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.user.CommonEnvManager;
import app.degrade.AbTestUtil;
import app.musicalnote.MusicalNoteStagesManager;
import app.musicalnote.MusicalNoteUtils;
import app.musicalnote.stage.StageTaskUtils;
import app.logging.Logger2;
import reward.DialogTask;
import reward.IntValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对数据做下分类和清理
 */
public class MusicalNoteTaskRecordData implements PtcBaseEntity {

    public static MusicalNoteTaskRecordData fromJson(String json, Gson gson) {
        // When SwordSwitches.switches3 is set, the call is first passed to SwordProxy along with
        // its arguments and a fixed id. If the result reports isSupported, its value is returned
        // and the code below is skipped. Every method in this class opens with this same check.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy2Arg(json, gson, null, 304981334194200L);
            if (invoke.isSupported) {
                return (MusicalNoteTaskRecordData) invoke.result;
            }
        }
        // Starting from an empty object means a malformed or empty string still yields a usable
        // instance with no queues, never null.
        MusicalNoteTaskRecordData data = new MusicalNoteTaskRecordData();
        try {
            // Any exception thrown from here on, including a JSONException from a bad user entry
            // or from TaskRecordQueue.fromJson, is swallowed. Parsing then stops, queues already
            // put into the map are kept, and the remaining users are dropped.
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject gives null when the key is missing or not an object, so input without
            // this key produces data with no users.
            JSONObject recordQueueJson = jsonObject.optJSONObject("recordQueueHashMap");
            if (recordQueueJson != null) {
                Iterator<String> keys = recordQueueJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getJSONObject throws when a user's value is not an object, which ends
                    // parsing at that user.
                    JSONObject value = recordQueueJson.getJSONObject(key);
                    TaskRecordQueue taskRecordQueue = TaskRecordQueue.fromJson(value, gson);
                    if (taskRecordQueue != null) {
                        // Keys are user ids written as decimal strings by toJson, and here they
                        // are turned back into the long keys used by recordQueueHashMap.
                        data.recordQueueHashMap.put(CmtUtils.parseLong(key), taskRecordQueue);
                    }
                }
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Holds one user's task state. taskRecordSparseArray holds daily records, which are reset or
     * dropped on a change of day. oneTimeTask holds one-time records, which survive day changes
     * because clearTodayTask never touches them. Both maps are keyed by task id, and the same id
     * may be present in both.
     */
    public static class TaskRecordQueue implements PtcBaseEntity {
        private static final String TAG = "MusicalNoteTaskManager";
        /**
         * One-time records, keyed by task id. They are filled by addTask for types with flag 2 and
         * are never cleared by the date check.
         */
        private final ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo>
                oneTimeTask = new ConcurrentHashMap<>();

        /**
         * Daily records, keyed by task id. On a new day, enabled tasks are reset in place and
         * disabled ones are removed. getAllTask returns only this map.
         */
        private final ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo>
                taskRecordSparseArray =
                new ConcurrentHashMap<>();

        /**
         * Stays null until fromJson reads a stored value or updateMusicalNoteGoldCoinInfo creates
         * one.
         */
        private MusicalNoteGoldCoinInfo musicalNoteGoldCoinInfo;
        /**
         * Date the daily records belong to. A new queue starts with today's date. noSameDay
         * compares it with DateUtils2.getTodayDate by plain string equality, so any difference,
         * not only a later day, triggers a reset.
         */
        private String curDateStr = DateUtils2.getTodayDate();

        /**
         * Refreshes configuration fields on every stored record from the matching record in
         * MusicalNoteTaskManager. A record is dropped when its task id is absent there, or when
         * the private overload rejects it.
         */
        public void updateTaskCondition() {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy0Arg(this, 304087980983320L).isSupported) {
                    return;
                }
            }
            // Running the date check first means a rollover resets daily records before the new
            // configuration is copied onto them.
            checkDate();
            ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo> records =
                    MusicalNoteTaskManager.getInstance().getRecords();
            // One list serves both maps, and each listed id is later removed from both, so an id
            // that fails in one map is also dropped from the other.
            ArrayList<Integer> deleteList = new ArrayList<>();
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : taskRecordSparseArray
                    .entrySet()) {
                MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo =
                        records
                                .get(entry.getKey());
                if (musicalNoteTaskProcessRecordInfo == null) {
                    deleteList.add(entry.getKey());
                    continue;
                }
                // The overload returns false only when an argument is null or the two task ids
                // differ.
                if (!updateTaskCondition(entry.getValue(), musicalNoteTaskProcessRecordInfo)) {
                    deleteList.add(entry.getKey());
                }
            }
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : oneTimeTask
                    .entrySet()) {
                MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo =
                        records
                                .get(entry.getKey());
                if (musicalNoteTaskProcessRecordInfo == null) {
                    deleteList.add(entry.getKey());
                    continue;
                }
                if (!updateTaskCondition(entry.getValue(), musicalNoteTaskProcessRecordInfo)) {
                    deleteList.add(entry.getKey());
                }
            }
            Logger2.e(TAG, "cleanOverdueTask deleteList:" + deleteList);
            for (Integer id : deleteList) {
                oneTimeTask.remove(id);
                taskRecordSparseArray.remove(id);
            }
        }

        /**
         * Copies module, award coins, limit type, ad id, award type, min time, max done count and
         * max time length from the manager's record onto the stored one. Local progress fields are
         * left alone. Returns true when the copy took place and false on a null argument or a task
         * id mismatch.
         */
        private boolean updateTaskCondition(
                MusicalNoteTaskProcessRecordInfo taskRecordInfo,
                MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke =
                        SwordProxy.proxy2Arg(taskRecordInfo, musicalNoteTaskProcessRecordInfo,
                                this,
                                304092275950617L);
                if (invoke.isSupported) {
                    return (boolean) invoke.result;
                }
            }
            if (taskRecordInfo != null && musicalNoteTaskProcessRecordInfo != null
                    && taskRecordInfo.getTaskId()
                    == musicalNoteTaskProcessRecordInfo.getTaskId()) {
                taskRecordInfo.setModule(musicalNoteTaskProcessRecordInfo.getModule());
                taskRecordInfo.setAwardCoins(musicalNoteTaskProcessRecordInfo.getAwardCoins());
                taskRecordInfo.setLimitType(musicalNoteTaskProcessRecordInfo.getLimitType());
                taskRecordInfo.setAndroidAdid(musicalNoteTaskProcessRecordInfo.getAndroidAdid());
                taskRecordInfo.setAwardType(musicalNoteTaskProcessRecordInfo.getAwardType());
                taskRecordInfo.setMinTime(musicalNoteTaskProcessRecordInfo.getMinTime());
                taskRecordInfo.setMaxDoneCount(musicalNoteTaskProcessRecordInfo.getMaxDoneCount());
                taskRecordInfo.setMaxTimeLength(musicalNoteTaskProcessRecordInfo.getMaxTimeLength());
                // Recomputes status from the refreshed fields. updateRewardStatus only ever raises
                // the status to 2, so raising minTime from 30 to 60 seconds leaves an existing 2
                // in place even when the local time is 45000.
                updateRewardStatus(taskRecordInfo);
                return true;
            }
            return false;
        }

        /**
         * Fills the given map from an object whose keys are task ids in string form and whose
         * values are Gson-serialized records. A null object adds nothing, and a JSONException from
         * any entry propagates to the caller.
         */
        private static void analyze(JSONObject jsonObject, Gson gson,
                ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo>
                        infoSparseArray) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy3Arg(jsonObject, gson, infoSparseArray, null,
                        304027851440154L)
                        .isSupported) {
                    return;
                }
            }
            if (jsonObject != null) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    // Here getString returns the nested object's JSON text, which Gson parses back
                    // into a record.
                    MusicalNoteTaskProcessRecordInfo taskRecordInfo = gson.fromJson(
                            jsonObject.getString(next),
                            MusicalNoteTaskProcessRecordInfo.class);
                    if (taskRecordInfo != null) {
                        infoSparseArray.put(CmtUtils.parseInt(next), taskRecordInfo);
                    }
                }
            }
        }

        /**
         * Detects a change of day by string comparison with the stored date. On a change it resets
         * daily records, then posts a DialogTask on the default EventBus. getWaitReceiveCoins,
         * getMusicalNoteGoldCoinInfo, updataTaskCompleteStatus and updateMusicalNoteGoldCoinInfo
         * do not call this method, so they can act on the previous day's records until another
         * queue method runs.
         */
        private void checkDate() {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy0Arg(this, 304109455819805L).isSupported) {
                    return;
                }
            }
            String curDate = DateUtils2.getTodayDate();
            if (noSameDay(curDate)) {
                Logger2.logForce(TAG, "checkDate noSameDay curDate:" + curDate + ",local:" + curDateStr);
                // The reset happens before the event is posted, so subscribers reacting to
                // DialogTask already see the cleared daily records and the new date.
                clearTodayTask(curDate);
                EventBus.getDefault().post(new DialogTask());
            }
        }

        /**
         * Inverse of toJson. A missing map object gives an empty map, and missing gold coin info
         * leaves that field null. curDateStr is required: getString throws JSONException when it
         * is absent, and the outer fromJson then stops at this user.
         */
        public static TaskRecordQueue fromJson(JSONObject jsonObject, Gson gson)
                throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke =
                        SwordProxy.proxy2Arg(jsonObject, gson, null, 304032146407451L);
                if (invoke.isSupported) {
                    return (TaskRecordQueue) invoke.result;
                }
            }
            TaskRecordQueue taskRecordQueue = new TaskRecordQueue();
            analyze(jsonObject.optJSONObject("oneTimeTask"), gson, taskRecordQueue.oneTimeTask);
            analyze(jsonObject.optJSONObject("taskRecordSparseArray"), gson,
                    taskRecordQueue.taskRecordSparseArray);
            JSONObject musicalNoteGoldCoinInfo =
                    jsonObject.optJSONObject("musicalNoteGoldCoinInfo");
            if (musicalNoteGoldCoinInfo != null) {
                taskRecordQueue.musicalNoteGoldCoinInfo = gson.fromJson(
                        musicalNoteGoldCoinInfo.toString(),
                        MusicalNoteGoldCoinInfo.class);
            }
            // Replacing the constructor's "today" with the stored date lets the next checkDate see
            // that saved daily records come from an earlier day and reset them.
            taskRecordQueue.curDateStr = jsonObject.getString("curDateStr");
            return taskRecordQueue;
        }

        /**
         * Writes each record as a nested JSON object under its task id in string form. Gson's
         * output is reparsed into a JSONObject so the record nests as an object rather than as a
         * quoted string, which is the shape analyze reads back.
         */
        private static JSONObject mapToJson(
                ConcurrentHashMap<Integer, MusicalNoteTaskProcessRecordInfo> map, Gson gson)
                throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy2Arg(map, gson, null, 304023556472857L);
                if (invoke.isSupported) {
                    return (JSONObject) invoke.result;
                }
            }
            JSONObject jsonArray = new JSONObject();
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry
                    : map.entrySet()) {
                MusicalNoteTaskProcessRecordInfo value = entry.getValue();
                if (value != null) {
                    jsonArray.put(String.valueOf(entry.getKey()),
                            new JSONObject(gson.toJson(value)));
                }
            }
            return jsonArray;
        }

        /**
         * Merges stored progress (src, the record already in the map) into dst (the record being
         * added), then returns dst. When src is null, dst is returned unchanged and the new record
         * starts with its own values.
         */
        private MusicalNoteTaskProcessRecordInfo refreshMusicalNoteTaskEntity(
                MusicalNoteTaskProcessRecordInfo dst, MusicalNoteTaskProcessRecordInfo src) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy2Arg(dst, src, this, 304066506146331L);
                if (invoke.isSupported) {
                    return (MusicalNoteTaskProcessRecordInfo) invoke.result;
                }
            }
            if (src != null) {
                // Tasks with local type flag 8 track progress as a count. The stored count is
                // carried over only when it is larger and the AB flag "refresh_local_done_count"
                // is present. For example, a stored count of 3 and a new count of 0 gives 3 with
                // the flag and 0 without it.
                if (MusicalNoteUtils.hasFlag8(dst.getLocalType())) {
                    if (src.getLocalDoneCount() > dst.getLocalDoneCount()
                            && AbTestUtil.containsAdFlag("refresh_local_done_count")) {
                        dst.setLocalDoneCount(src.getLocalDoneCount());
                    }
                } else if (MusicalNoteUtils.isStagesTask(dst.getTaskId())) {
                    // For stage tasks the larger done time wins. For task 1149, the stored
                    // doneCount is also carried over, but only when the stored time was larger.
                    if (src.getLocalDoneTime() > dst.getLocalDoneTime()) {
                        dst.setLocalDoneTime(src.getLocalDoneTime());
                        if (dst.getTaskId() == 1149) {
                            dst.setDoneCount(src.getDoneCount());
                        }
                    }
                } else if (src.getLocalDoneTime() > dst.getLocalDoneTime()) {
                    dst.setLocalDoneTime(src.getLocalDoneTime());
                }
                // A manual-receive mark on the stored record carries over, so re-adding a task
                // never clears it.
                if (src.isManualRecevie()) {
                    dst.setManualRecevie(true);
                }
                // First receive time and reward status always come from the stored record,
                // overwriting whatever the new record had, so a received (1) or waiting (2) status
                // survives re-adding.
                dst.setFirstTaskReceiveTime(src.getFirstTaskReceiveTime());
                dst.setRewardStatus(src.getRewardStatus());
            }
            return dst;
        }

        /**
         * Produces the object fromJson reads: both task maps, gold coin info only when non-null,
         * and curDateStr. A JSONException from mapToJson propagates to the outer toJson.
         */
        public static JSONObject toJson(TaskRecordQueue data, Gson gson) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy2Arg(data, gson, null, 304019261505560L);
                if (invoke.isSupported) {
                    return (JSONObject) invoke.result;
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oneTimeTask", mapToJson(data.oneTimeTask, gson));
            jsonObject.put("taskRecordSparseArray", mapToJson(data.taskRecordSparseArray, gson));
            if (data.musicalNoteGoldCoinInfo != null) {
                jsonObject.put("musicalNoteGoldCoinInfo",
                        new JSONObject(
                                gson.toJson(data.musicalNoteGoldCoinInfo)));
            }
            jsonObject.put("curDateStr", data.curDateStr);
            return jsonObject;
        }

        /**
         * Raises the reward status to 2 when the completion condition holds. It never lowers a
         * status and never changes a status of 1. For count tasks, any local count above zero is
         * enough. Other tasks qualify only when the manager has a record for the task with module
         * 1 and the local done time has reached that record's minTime.
         */
        private void updateRewardStatus(MusicalNoteTaskProcessRecordInfo dst) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(dst, this, 304075096080925L).isSupported) {
                    return;
                }
            }
            if (MusicalNoteUtils.hasFlag8(dst.getLocalType())) {
                if (dst.getRewardStatus() != 1 && dst.getLocalDoneCount() > 0) {
                    dst.setRewardStatus(2);
                }
            } else {
                // The module and minTime are read from MusicalNoteTaskManager's current record,
                // not from dst. A task the manager does not know keeps its status unchanged.
                MusicalNoteTaskProcessRecordInfo taskRecordInfo =
                        MusicalNoteTaskManager.getInstance()
                                .getRecord(dst.getTaskId());
                if (taskRecordInfo != null && taskRecordInfo.getModule() == 1) {
                    // Turns minTime in seconds into the millisecond scale used for localDoneTime,
                    // and the L suffix makes the product a long. For example, minTime 60 gives
                    // 60000: a local time of 59999 stays unchanged, while 60000 moves to 2.
                    long minTime = taskRecordInfo.getMinTime() * 1000L;
                    if (dst.getRewardStatus() != 1
                            && (dst.getLocalDoneTime() >= minTime)) {
                        dst.setRewardStatus(2);
                    }
                }
            }
        }

        /**
         * Adds or replaces a record in the map chosen by the local type. Flag 1 is checked before
         * flag 2, so a type with both flags goes to the daily map. The stored progress is merged
         * into src, and src itself becomes the stored entry, so the caller and the map share one
         * mutable object.
         */
        public MusicalNoteTaskProcessRecordInfo addTask(MusicalNoteTaskProcessRecordInfo src) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy1Arg(src, this, 304062211179034L);
                if (invoke.isSupported) {
                    return (MusicalNoteTaskProcessRecordInfo) invoke.result;
                }
            }
            // The date check runs before the lookup, so a record from the previous day has already
            // been reset when it is merged into the new one.
            checkDate();
            MusicalNoteTaskProcessRecordInfo taskEntity = null;
            if (MusicalNoteUtils.hasFlag1(src.getLocalType())) {
                MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo =
                        taskRecordSparseArray
                                .get(src.getTaskId());
                taskEntity = refreshMusicalNoteTaskEntity(src, musicalNoteTaskProcessRecordInfo);
                if (musicalNoteTaskProcessRecordInfo != null) {
                    taskRecordSparseArray.remove(src.getTaskId());
                }
                taskRecordSparseArray.put(src.getTaskId(), taskEntity);
            } else if (MusicalNoteUtils.hasFlag2(src.getLocalType())) {
                MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo =
                        oneTimeTask.get(src.getTaskId());
                taskEntity = refreshMusicalNoteTaskEntity(src, musicalNoteTaskProcessRecordInfo);
                if (musicalNoteTaskProcessRecordInfo != null) {
                    oneTimeTask.remove(src.getTaskId());
                }
                oneTimeTask.put(src.getTaskId(), taskEntity);
            }
            Logger2.logForce(TAG, "addTask taskEntity:" + taskEntity.toString());
            return taskEntity;
        }

        /**
         * Moves every waiting record (status 2) in both maps to received (status 1) in a single
         * pass.
         */
        public void cleanWaitRewardStatus() {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy0Arg(this, 304079391048222L).isSupported) {
                    return;
                }
            }
            checkDate();
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry
                    : taskRecordSparseArray
                    .entrySet()) {
                if (entry.getValue().getRewardStatus() == 2) {
                    entry.getValue().setRewardStatus(1);
                }
            }
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : oneTimeTask
                    .entrySet()) {
                if (entry.getValue().getRewardStatus() == 2) {
                    entry.getValue().setRewardStatus(1);
                }
            }
        }

        /**
         * Handles the change of day for daily records only. A task still enabled in
         * MusicalNoteTaskMonitorManager is reset in place, while a disabled task is removed. The
         * stored date is then set to curDate, so noSameDay(curDate) becomes false.
         */
        public void clearTodayTask(String curDate) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(curDate, this, 304113750787102L).isSupported) {
                    return;
                }
            }
            // Removals are gathered into a list and applied after the loop, which finishes
            // deciding for every entry before the map shrinks.
            ArrayList<Integer> deleteList = new ArrayList<>();
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : taskRecordSparseArray
                    .entrySet()) {
                if (MusicalNoteTaskMonitorManager.getInstance().isTaskEnabled(entry.getKey())) {
                    entry.getValue().reset();
                } else {
                    deleteList.add(entry.getKey());
                }
            }
            for (Integer id : deleteList) {
                taskRecordSparseArray.remove(id);
            }
            curDateStr = curDate;
        }

        /**
         * Collects the ids of waiting records (status 2) from both maps. An id present in both
         * maps appears once, because the result is a set.
         */
        public HashSet<Integer> getAllFinishTask() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304105160852508L);
                if (invoke.isSupported) {
                    return (HashSet<Integer>) invoke.result;
                }
            }
            checkDate();
            HashSet<Integer> set = new HashSet<>();
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : taskRecordSparseArray
                    .entrySet()) {
                if (entry.getValue().getRewardStatus() == 2) {
                    set.add(entry.getKey());
                }
            }
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : oneTimeTask
                    .entrySet()) {
                if (entry.getValue().getRewardStatus() == 2) {
                    set.add(entry.getKey());
                }
            }
            return set;
        }

        /**
         * Returns a shallow copy of the daily map only. One-time records are not included, and the
         * record objects are shared, so changing them changes the stored state.
         */
        public HashMap<Integer, MusicalNoteTaskProcessRecordInfo> getAllTask() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304053621244440L);
                if (invoke.isSupported) {
                    return (HashMap<Integer, MusicalNoteTaskProcessRecordInfo>) invoke.result;
                }
            }
            checkDate();
            return new HashMap<>(taskRecordSparseArray);
        }

        /**
         * Skips the date check and may return null when no gold coin info has been stored or
         * created.
         */
        public MusicalNoteGoldCoinInfo getMusicalNoteGoldCoinInfo() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304036441374748L);
                if (invoke.isSupported) {
                    return (MusicalNoteGoldCoinInfo) invoke.result;
                }
            }
            return musicalNoteGoldCoinInfo;
        }

        /**
         * Builds {"tasks":[...]} from each record's toJson, with daily records first and then
         * one-time records. taskIds is a JSON array of task ids used as a filter. For example,
         * "[1,2]" keeps only tasks 1 and 2, while a null or empty string, or one that fails to
         * parse, applies no filter.
         */
        public String getTaskFinishStatus(String taskIds) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy1Arg(taskIds, this, 304057916211737L);
                if (invoke.isSupported) {
                    return (String) invoke.result;
                }
            }
            checkDate();
            HashSet<Integer> checkIds = null;
            if (!TextUtils.isEmpty(taskIds)) {
                HashSet<Integer> parsedIds = new HashSet<>();
                try {
                    JSONArray jsonArray = new JSONArray(taskIds);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        parsedIds.add(jsonArray.getInt(i));
                    }
                    // The filter is assigned only after the whole array parses. In "[1,\"x\"]",
                    // getInt fails on "x", checkIds stays null, and every task is returned.
                    checkIds = parsedIds;
                } catch (Exception e) {
                }
            }
            // Any exception while building the output leaves this empty string as the result.
            String json = "";
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : taskRecordSparseArray
                        .entrySet()) {
                    if (checkIds != null && !checkIds.contains(entry.getKey())) {
                        continue;
                    }
                    JSONObject task = entry.getValue().toJson();
                    // Records whose toJson returns null are left out of the array rather than
                    // written as null.
                    if (task != null) {
                        jsonArray.put(task);
                    }
                }
                for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : oneTimeTask
                        .entrySet()) {
                    if (checkIds != null && !checkIds.contains(entry.getKey())) {
                        continue;
                    }
                    JSONObject task = entry.getValue().toJson();
                    if (task != null) {
                        jsonArray.put(task);
                    }
                }
                jsonObject.put("tasks", jsonArray);
                json = jsonObject.toString();
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.e(TAG, "getTaskFinishStatus e:" + Log.getStackTraceString(e));
                }
            }
            Logger2.logForce(TAG, "getTaskFinishStatus json:" + json);
            return json;
        }

        /**
         * Returns the live record objects that MusicalNoteUtils.isRecordable accepts, with daily
         * records first and then one-time records.
         */
        public ArrayList<MusicalNoteTaskProcessRecordInfo> getTaskRecord() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304045031309342L);
                if (invoke.isSupported) {
                    return (ArrayList<MusicalNoteTaskProcessRecordInfo>) invoke.result;
                }
            }
            checkDate();
            ArrayList<MusicalNoteTaskProcessRecordInfo> list = new ArrayList<>();
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : taskRecordSparseArray
                    .entrySet()) {
                if (MusicalNoteUtils.isRecordable(entry.getValue())) {
                    list.add(entry.getValue());
                }
            }
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : oneTimeTask
                    .entrySet()) {
                if (MusicalNoteUtils.isRecordable(entry.getValue())) {
                    list.add(entry.getValue());
                }
            }
            return list;
        }

        /**
         * Sums award coins over the waiting records (status 2) in both maps, without a date check.
         * For example, two waiting records worth 50 and 30 give 80. An id present in both maps is
         * counted once per map.
         */
        public int getWaitReceiveCoins() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304049326276639L);
                if (invoke.isSupported) {
                    return (int) invoke.result;
                }
            }
            int coins = 0;
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : taskRecordSparseArray
                    .entrySet()) {
                if (entry.getValue().getRewardStatus() == 2) {
                    coins += entry.getValue().getAwardCoins();
                }
            }
            for (Map.Entry<Integer, MusicalNoteTaskProcessRecordInfo> entry : oneTimeTask
                    .entrySet()) {
                if (entry.getValue().getRewardStatus() == 2) {
                    coins += entry.getValue().getAwardCoins();
                }
            }
            return coins;
        }

        /**
         * TextUtils.equals treats two nulls as equal and a single null as different, so a null
         * stored date counts as a new day against any non-null date.
         */
        public boolean noSameDay(String curDate) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke = SwordProxy.proxy1Arg(curDate, this, 304118045754399L);
                if (invoke.isSupported) {
                    return (boolean) invoke.result;
                }
            }
            return !TextUtils.equals(curDateStr, curDate);
        }

        /**
         * Looks in the daily map first and falls back to the one-time map. The found record is
         * marked received (1), and the current time in milliseconds is passed to
         * initFirstTaskReceiveTime. An unknown id changes nothing.
         */
        public void receiveReward(int taskId) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(taskId, this, 304096570917914L).isSupported) {
                    return;
                }
            }
            checkDate();
            MusicalNoteTaskProcessRecordInfo musicalNoteTaskProcessRecordInfo =
                    taskRecordSparseArray
                            .get(taskId);
            if (musicalNoteTaskProcessRecordInfo == null) {
                musicalNoteTaskProcessRecordInfo = oneTimeTask.get(taskId);
            }
            if (musicalNoteTaskProcessRecordInfo != null) {
                musicalNoteTaskProcessRecordInfo.setRewardStatus(1);
                musicalNoteTaskProcessRecordInfo
                        .initFirstTaskReceiveTime(System.currentTimeMillis());
            }
        }

        /**
         * Sets the first receive time to 0 on the record with this id, looking in the daily map
         * before the one-time map. An unknown id changes nothing.
         */
        public void resetFirstReceiveTime(int taskId) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(taskId, this, 304100865885211L).isSupported) {
                    return;
                }
            }
            checkDate();
            MusicalNoteTaskProcessRecordInfo taskEntity = taskRecordSparseArray.get(taskId);
            if (taskEntity == null) {
                taskEntity = oneTimeTask.get(taskId);
            }
            if (taskEntity != null) {
                taskEntity.setFirstTaskReceiveTime(0L);
            }
        }

        /**
         * Applies a server state array whose elements are objects carrying "taskid". Task 1105
         * only updates the total done count in settings and the gold coin info through
         * MusicalNoteTaskMonitorManager. For every other id the matching stored record is updated,
         * and ids with no stored record are skipped. An exception from any element, such as a
         * missing required field, stops the loop, and elements already applied stay applied.
         */
        public void updataTaskCompleteStatus(JSONArray jsonArray) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(jsonArray, this, 304083686015519L).isSupported) {
                    return;
                }
            }
            if (jsonArray == null) {
                return;
            }
            try {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getInt throws when "taskid" is missing, which ends processing of the whole
                    // array.
                    int taskId = jsonObject.getInt("taskid");
                    if (taskId == 1105) {
                        CommonSettingPrefs.getInstance()
                                .setTotalDoneCount(jsonObject.getInt("total_done_count"));
                        MusicalNoteTaskMonitorManager.getInstance()
                                .updateGoldCoinInfo(jsonObject.getBoolean("is_subscribed"),
                                        jsonObject.getLong("next_award_time"));
                    } else {
                        MusicalNoteTaskProcessRecordInfo processRecordInfo =
                                taskRecordSparseArray
                                        .get(taskId);
                        if (processRecordInfo == null) {
                            processRecordInfo = oneTimeTask.get(taskId);
                        }
                        if (processRecordInfo != null) {
                            // A server "state" of 1 marks the record received, whatever its local
                            // progress is.
                            if (jsonObject.optInt("state") == 1) {
                                processRecordInfo.setRewardStatus(1);
                            }
                            if (MusicalNoteUtils.hasFlag8(processRecordInfo.getLocalType())) {
                                // 服务器返回的完成次数不小于本地值时用服务器的刷新，否则保留本地值
                                int doneCount = jsonObject.getInt("done_count");
                                if (doneCount >= processRecordInfo.getLocalDoneCount()) {
                                    if (doneCount > 0) {
                                        processRecordInfo.setRewardStatus(1);
                                    }
                                    processRecordInfo.setLocalDoneCount(doneCount);
                                }
                            } else if (MusicalNoteUtils
                                    .isStagesTask(processRecordInfo.getTaskId())) {
                                // 进阶任务使用单独的进阶管理器刷新
                                int oldDoneCount = processRecordInfo.getDoneCount();
                                // Stage tasks are updated by MusicalNoteStagesManager, whose
                                // return value says whether the record changed.
                                boolean changed =
                                        MusicalNoteStagesManager.getInstance()
                                                .updateTaskCompleteStatus(
                                                        processRecordInfo, jsonObject);

                                // 4013 任务额外同步 profile 中的完成次数
                                boolean available4013 = changed;
                                // optInt with a default of -1 limits the profile sync to responses
                                // that carry a non-negative done_count.
                                if (taskId == 4013
                                        && jsonObject.optInt("done_count", -1) >= 0) {
                                    MusicalNoteTaskProfile.DataBean.StateBean bean =
                                            MusicalNoteTaskManager.getInstance()
                                                    .getStateBean(taskId);
                                    // The profile count is only ever raised to the record's count.
                                    // For example, bean 2 and record 3 sets the bean to 3 and
                                    // forces the event even when the stages manager reported no
                                    // change.
                                    if (bean != null && bean.getDone_count() < processRecordInfo
                                            .getDoneCount()) {
                                        int beforeDone = bean.getDone_count();
                                        bean.setDone_count(processRecordInfo.getDoneCount());
                                        available4013 = true;
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.e("lsl_task4013_sync",
                                                    "profile done_count synced: before="
                                                            + beforeDone + ", after="
                                                            + bean.getDone_count());
                                        }
                                    }
                                }

                                if (DebugLog.anyLogEnabled && taskId == 4013) {
                                    DebugLog.e("lsl_task4013_sync",
                                            "stage update: before=" + oldDoneCount
                                                    + ", incoming=" + jsonObject.optInt("done_count", -1)
                                                    + ", after=" + processRecordInfo.getDoneCount()
                                                    + ", eventPosted=" + available4013);
                                }

                                // Subscribers receive the task id wrapped in IntValueHolder
                                // whenever the record or its profile count changed.
                                if (available4013) {
                                    EventBus.getDefault().post(
                                            new IntValueHolder(processRecordInfo.getTaskId()));
                                }
                            } else {
                                // getInt throws when done_timelength is missing. Otherwise the
                                // value is widened to long and replaces the local time only when
                                // it is larger, so a server value never lowers local progress.
                                long doneTimeLength = jsonObject.getInt("done_timelength");
                                if (doneTimeLength > processRecordInfo.getLocalDoneTime()) {
                                    processRecordInfo.setLocalDoneTime(doneTimeLength);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.e("lsl_task4013_sync", "record apply aborted: " + e);
                }
            }
        }

        /**
         * Applies one local progress report to the record picked by the report's task type (flag 1
         * daily, flag 2 one-time), then writes the updated values back into the report. Returns
         * null without changing anything when neither flag matches or no record exists.
         */
        public MusicalNoteTaskProcessRecordInfo updateEveryDayTaskProgress(
                MusicalNoteTaskProcessResult musicalNoteTaskProcessResult) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult invoke =
                        SwordProxy.proxy1Arg(musicalNoteTaskProcessResult, this, 304070801113628L);
                if (invoke.isSupported) {
                    return (MusicalNoteTaskProcessRecordInfo) invoke.result;
                }
            }
            checkDate();
            MusicalNoteTaskProcessRecordInfo taskRecordInfo = null;
            if (MusicalNoteUtils.hasFlag1(musicalNoteTaskProcessResult.getTaskType())) {
                taskRecordInfo = taskRecordSparseArray
                        .get(musicalNoteTaskProcessResult.getTaskId());
            } else if (MusicalNoteUtils.hasFlag2(musicalNoteTaskProcessResult.getTaskType())) {
                taskRecordInfo = oneTimeTask.get(musicalNoteTaskProcessResult.getTaskId());
            }
            if (taskRecordInfo != null) {
                // For count tasks, the callback is suppressed when the record is already received
                // (status 1), its id is not a known id, and its count already exceeds the maximum.
                // The count is then incremented, and the new total is written into the report.
                if (MusicalNoteUtils.hasFlag8(musicalNoteTaskProcessResult.getTaskType())) {
                    if (taskRecordInfo.getRewardStatus() == 1
                            && !MusicalNoteUtils.isKnownTaskId(taskRecordInfo.getTaskId())
                            && taskRecordInfo.getLocalDoneCount() > taskRecordInfo
                            .getMaxDoneCount()) {
                        // 之前处理过了，这次又来上报，不再回调 h5
                        musicalNoteTaskProcessResult.setCallbackH5(false);
                    }
                    taskRecordInfo.addLocalDoneCount();
                    musicalNoteTaskProcessResult.setDoneCount(taskRecordInfo.getLocalDoneCount());
                } else {
                    // For time tasks, the callback is suppressed when the record is already
                    // received (status 1), its id is not a known id, and it is not a stage task.
                    if (taskRecordInfo.getRewardStatus() == 1
                            && !MusicalNoteUtils.isKnownTaskId(taskRecordInfo.getTaskId())
                            && !MusicalNoteUtils.isStagesTask(taskRecordInfo.getTaskId())) {
                        musicalNoteTaskProcessResult.setCallbackH5(false);
                    }

                    // This check runs before the time is added: willReachOneAward gets the
                    // record's current progress together with the increment. The flag is only ever
                    // set here while still false.
                    if (MusicalNoteUtils.isStagesTask(taskRecordInfo.getTaskId())
                            && !musicalNoteTaskProcessResult.isVideoAdDone()) {
                        boolean over =
                                StageTaskUtils.willReachOneAward(taskRecordInfo,
                                        musicalNoteTaskProcessResult
                                                .getTaskProgressTime());

                        musicalNoteTaskProcessResult.setVideoAdDone(over);
                    }

                    // The report's progress time starts as an increment and ends as a cumulative
                    // total. For example, 50000 stored plus 15000 reported gives 65000 on both the
                    // record and the report.
                    taskRecordInfo
                            .addLocalDoneTime(musicalNoteTaskProcessResult.getTaskProgressTime());
                    musicalNoteTaskProcessResult
                            .setTaskProgressTime(taskRecordInfo.getLocalDoneTime());
                }
                // The status is captured before updateRewardStatus so that a promotion to 2 can be
                // detected. Only records marked for manual receive ask for a pendant update.
                int status = taskRecordInfo.getRewardStatus();
                updateRewardStatus(taskRecordInfo);
                if (status != taskRecordInfo.getRewardStatus()) {
                    if (taskRecordInfo.isManualRecevie()) {
                        musicalNoteTaskProcessResult.setNeedUpdatePendant(true);
                    }
                }
                // A notifyOpen value of 1 sets the claimed flag on the report regardless of the
                // reward status.
                if (taskRecordInfo.getNotifyOpen() == 1) {
                    musicalNoteTaskProcessResult.setRewardClaimed(true);
                }
                musicalNoteTaskProcessResult.setRewardStatus(taskRecordInfo.getRewardStatus());
            }
            return taskRecordInfo;
        }

        /**
         * Creates the gold coin info if it does not exist yet. A null argument leaves the matching
         * field unchanged. nextAwardTime is stored multiplied by 1000, so 120 is stored as 120000.
         */
        public void updateMusicalNoteGoldCoinInfo(Boolean isSubscribed, Long nextAwardTime) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy2Arg(isSubscribed, nextAwardTime, this, 304040736342045L)
                        .isSupported) {
                    return;
                }
            }
            if (musicalNoteGoldCoinInfo == null) {
                musicalNoteGoldCoinInfo = new MusicalNoteGoldCoinInfo();
            }
            if (isSubscribed != null) {
                musicalNoteGoldCoinInfo.setSubscribe(isSubscribed);
            }
            if (nextAwardTime != null) {
                musicalNoteGoldCoinInfo.setNextReceiveTime(nextAwardTime
                        * 1000L);
            }
        }
    }

    // 按用户 id 保存各自的任务记录
    private ConcurrentHashMap<Long, TaskRecordQueue> recordQueueHashMap =
            new ConcurrentHashMap<>();

    /**
     * Returns null when the user is not logged in. Otherwise it returns the current user's queue,
     * creating and registering an empty one if none exists. In this class, only
     * updataTaskCompleteStatus and updateMusicalNoteGoldCoinInfo go through it, while the other
     * delegating methods use a plain lookup that can find nothing.
     */
    private TaskRecordQueue getTaskRecordQueue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 305041463736862L);
            if (invoke.isSupported) {
                return (TaskRecordQueue) invoke.result;
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return null;
        }
        long userId = CommonEnvManager.getUserId();
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(userId);
        if (taskRecordQueue == null) {
            taskRecordQueue = new TaskRecordQueue();
            recordQueueHashMap.put(userId, taskRecordQueue);
        }
        return taskRecordQueue;
    }

    /**
     * Writes {"recordQueueHashMap":{"<userId>":queue,...}}, the shape fromJson reads. Any
     * exception is swallowed and the result is an empty string, never partial JSON.
     */
    public static String toJson(MusicalNoteTaskRecordData data, Gson gson) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy2Arg(data, gson, null, 304977039226399L);
            if (invoke.isSupported) {
                return (String) invoke.result;
            }
        }
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject recordQueueJson = new JSONObject();
            for (Map.Entry<Long, TaskRecordQueue> entry : data.recordQueueHashMap
                    .entrySet()) {
                recordQueueJson
                        .put(String.valueOf(entry.getKey()),
                                TaskRecordQueue.toJson(entry.getValue(), gson));
            }
            jsonObject.put("recordQueueHashMap", recordQueueJson);
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Returns null when the user is not logged in. Otherwise it creates the user's queue on first
     * use and delegates, so adding a task is what first brings a user's queue into being.
     */
    public MusicalNoteTaskProcessRecordInfo addTask(MusicalNoteTaskProcessRecordInfo src) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(src, this, 305002809030685L);
            if (invoke.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) invoke.result;
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return null;
        }
        long userId = CommonEnvManager.getUserId();
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(userId);
        if (taskRecordQueue != null) {
            return taskRecordQueue.addTask(src);
        }
        taskRecordQueue = new TaskRecordQueue();
        recordQueueHashMap.put(userId, taskRecordQueue);
        return taskRecordQueue.addTask(src);
    }

    /**
     * Looks up the queue by CommonEnvManager.getUserId() without checking login, and does nothing
     * when no queue exists for that id.
     */
    public void cleanWaitRewardStatus() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 305028578834971L).isSupported) {
                return;
            }
        }
        TaskRecordQueue taskRecordQueue =
                recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            taskRecordQueue.cleanWaitRewardStatus();
        }
    }

    /**
     * Returns null, not an empty set, when the current user id has no queue.
     */
    public HashSet<Integer> getAllFinishTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 305045758704159L);
            if (invoke.isSupported) {
                return (HashSet<Integer>) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.getAllFinishTask();
        }
        return null;
    }

    /**
     * Returns null when the current user id has no queue. Otherwise it returns the queue's copy of
     * the daily records.
     */
    public HashMap<Integer, MusicalNoteTaskProcessRecordInfo> getAllTask() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304994219096091L);
            if (invoke.isSupported) {
                return (HashMap<Integer, MusicalNoteTaskProcessRecordInfo>) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.getAllTask();
        }
        return null;
    }

    /**
     * Returns null both when there is no queue and when the queue holds no gold coin info.
     */
    public MusicalNoteGoldCoinInfo getMusicalNoteGoldCoinInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 305011398965279L);
            if (invoke.isSupported) {
                return (MusicalNoteGoldCoinInfo) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.getMusicalNoteGoldCoinInfo();
        }
        return null;
    }

    /**
     * Returns null when the current user id has no queue. Otherwise it returns the queue's JSON,
     * which is an empty string on failure.
     */
    public String getTaskFinishStatus(String taskIds) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(taskIds, this, 304989924128794L);
            if (invoke.isSupported) {
                return (String) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.getTaskFinishStatus(taskIds);
        }
        return null;
    }

    /**
     * Returns null when the current user id has no queue. Otherwise it returns the recordable live
     * records.
     */
    public ArrayList<MusicalNoteTaskProcessRecordInfo> getTaskRecord() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304985629161497L);
            if (invoke.isSupported) {
                return (ArrayList<MusicalNoteTaskProcessRecordInfo>) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.getTaskRecord();
        }
        return null;
    }

    /**
     * Returns 0 when the current user id has no queue.
     */
    public int getWaitReceiveCoins() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(this, 304998514063388L);
            if (invoke.isSupported) {
                return (int) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.getWaitReceiveCoins();
        }
        return 0;
    }

    /**
     * Does nothing when the current user id has no queue.
     */
    public void receiveReward(int taskId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(taskId, this, 305024283867674L).isSupported) {
                return;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            taskRecordQueue.receiveReward(taskId);
        }
    }

    /**
     * Does nothing when the current user id has no queue.
     */
    public void resetFirstReceiveTime(int taskId) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(taskId, this, 305019988900377L).isSupported) {
                return;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            taskRecordQueue.resetFirstReceiveTime(taskId);
        }
    }

    /**
     * Uses getTaskRecordQueue, so a logged-in user with no queue gets an empty one. In that case
     * only the task 1105 branch has any effect, because no stored records exist to update.
     */
    public void updataTaskCompleteStatus(JSONArray jsonArray) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(jsonArray, this, 305037168769565L).isSupported) {
                return;
            }
        }
        TaskRecordQueue taskRecordQueue = getTaskRecordQueue();
        if (taskRecordQueue != null) {
            taskRecordQueue.updataTaskCompleteStatus(jsonArray);
        }
    }

    /**
     * Returns null when the current user id has no queue, and the report is then left unchanged.
     */
    public MusicalNoteTaskProcessRecordInfo updateEveryDayTaskProgress(
            MusicalNoteTaskProcessResult musicalNoteTask) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(musicalNoteTask, this, 305007103997982L);
            if (invoke.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) invoke.result;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            return taskRecordQueue.updateEveryDayTaskProgress(musicalNoteTask);
        }
        return null;
    }

    /**
     * Uses getTaskRecordQueue, so the gold coin info can be stored for a logged-in user before any
     * task has been added.
     */
    public void updateMusicalNoteGoldCoinInfo(Boolean isSubscribed, Long nextAwardTime) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(isSubscribed, nextAwardTime, this, 305015693933080L)
                    .isSupported) {
                return;
            }
        }
        TaskRecordQueue taskRecordQueue = getTaskRecordQueue();
        if (taskRecordQueue != null) {
            taskRecordQueue.updateMusicalNoteGoldCoinInfo(isSubscribed, nextAwardTime);
        }
    }

    /**
     * Does nothing when the current user id has no queue. Otherwise it syncs that queue's records
     * with the manager's configuration.
     */
    public void updateTaskCondition() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 305032873802268L).isSupported) {
                return;
            }
        }
        TaskRecordQueue taskRecordQueue = recordQueueHashMap.get(CommonEnvManager.getUserId());
        if (taskRecordQueue != null) {
            taskRecordQueue.updateTaskCondition();
        }
    }
}
