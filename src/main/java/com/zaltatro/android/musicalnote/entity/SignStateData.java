/*
 * Holds daily sign data per user and converts it to and from a JSON string shaped as
 * {"hashMap":{"<userId>":{"signStateTasks":[...],"exposeCount":{...},"signSubscribe":bool}}}. The
 * outer object looks up the task of the user returned by CommonEnvManager.getUserId() and forwards
 * each call to that task. It creates the task on demand for subscribe changes, data updates and
 * forced expose-count reads. Each task keeps a list of dated SignState entries, a subscription
 * flag and an ExposeCount whose counters reset when the day text changes. updataData replaces the
 * list from server JSON, sign marks the entry of a given day, and getTodaySignCoins derives a coin
 * amount or a negative status code. Each method first offers its call to SwordProxy and returns
 * the proxy's result, skipping its own body, when the switch table is set and the proxy reports
 * the call as supported.
 */
package com.zaltatro.android.musicalnote.entity;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import ixvezo.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到状态数据类
 */
public class SignStateData implements PtcBaseEntity {

    /**
     * Maps a user id to that user's task. Only the entry of the current user is read or created by
     * the instance methods. On serialization the key is written as its decimal string, for example
     * 42 becomes "42".
     */
    private final ConcurrentHashMap<Long, SignStateTask> hashMap = new ConcurrentHashMap<Long, SignStateTask>();


    /**
     * 从json里解析出对象
     */
    public static SignStateData fromJson(String json, Gson gson) {
        // The same proxy check starts every method below: with a non-null switch table and a
        // supported result, the proxy's value is returned in place of the parse.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(json, gson, null, 304135225624091L);
            if (swordResult.isSupported) {
                return (SignStateData) swordResult.result;
            }
        }
        // Null or empty input gives null rather than an empty object, so callers must handle a
        // null result.
        if (TextUtils.isEmpty(json))
            return null;
        SignStateData signData = new SignStateData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optJSONObject gives null when "hashMap" is missing or is not an object; in that case
            // an object with an empty map is returned.
            JSONObject userObj = jsonObject.optJSONObject("hashMap");
            if (userObj != null) {
                Iterator<String> useId = userObj.keys();
                while (useId.hasNext()) {
                    String key = useId.next();
                    // getJSONObject throws when a value is not an object. The catch below then
                    // makes the whole call return null, and entries already read are dropped.
                    SignStateTask stateTask = SignStateTask.fromJson(userObj.getJSONObject(key), gson);
                    // Tasks that come back null are skipped instead of being stored under their
                    // id.
                    if (stateTask != null)
                        signData.hashMap.put(CmtUtils.parseLong(key), stateTask);
                }
            }
            // The map is filled before this return, so a partly parsed object is never returned.
            return signData;
        } catch (Exception e) {

        }
        // This is reached only after an exception, which is swallowed.
        return null;
    }


    /**
     * 转换为json字符串
     */
    public static String toJson(SignStateData signData, Gson gson) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(signData, gson, null, 304130930656794L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject userObj = new JSONObject();
            // ConcurrentHashMap iteration is weakly consistent, so entries put by another thread
            // during the loop may or may not appear.
            for (Map.Entry<Long, SignStateTask> entry : signData.hashMap.entrySet()) {
                userObj.put(String.valueOf(entry.getKey()), SignStateTask.toJson(entry.getValue(), gson));
            }
            // For one user 42 with an empty task, this yields
            // {"hashMap":{"42":{"signStateTasks":[],"exposeCount":{...},"signSubscribe":false}}}.
            jsonObject.put("hashMap", userObj);
            return jsonObject.toString();
        } catch (Exception e) {

        }
        // Failures, including a NullPointerException from a null signData inside the try, give an
        // empty string instead of null.
        return "";
    }


    public void checkValid() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 304148110525982L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Only the current user's task is checked; the entries of other users in the map are left
        // as they are.
        long userId = CommonEnvManager.getUserId();
        SignStateTask signStateTask = hashMap.get(userId);
        if (signStateTask != null) {
            signStateTask.checkValid();
        }
    }


    /**
     * 获取当前用户的曝光计数
     */
    public SignStateTask.ExposeCount getExposeCount(boolean forceCreate) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(forceCreate, this, 304143815558685L);
            if (swordResult.isSupported) {
                return (SignStateTask.ExposeCount) swordResult.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        SignStateTask signStateTask = hashMap.get(userId);
        // A missing task is created and stored only when forceCreate is true. Otherwise the map is
        // left unchanged and null is returned below.
        if (signStateTask == null && forceCreate) {
            signStateTask = new SignStateTask();
            hashMap.put(userId, signStateTask);
        }
        // A task's getExposeCount never returns null, so null here means only that no task exists
        // and creation was not forced.
        return signStateTask != null ? signStateTask.getExposeCount() : null;
    }


    /**
     * 获取金币
     */
    public int getTodaySignCoins(boolean isNeedCheckSubscribe) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(isNeedCheckSubscribe, this, 304156700461080L);
            if (swordResult.isSupported) {
                return (Integer) swordResult.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        SignStateTask signStateTask = hashMap.get(userId);
        // The task may return -1 or -2 as well as a coin count; see
        // SignStateTask.getTodaySignCoins.
        if (signStateTask != null)
            return signStateTask.getTodaySignCoins(isNeedCheckSubscribe);
        // -3 means the current user has no task at all, which sets it apart from the task's own
        // codes -1 and -2.
        return -3;
    }


    /**
     * 设置是否订阅
     */
    public void setSignSubscribe(boolean subscribe) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(subscribe, this, 304160995428377L);
            if (swordResult.isSupported) {
                return;
            }
        }
        long userId = CommonEnvManager.getUserId();
        SignStateTask signStateTask = hashMap.get(userId);
        // Unlike sign, setting the flag creates the task, so the value is kept even before any
        // server data arrives.
        if (signStateTask == null) {
            signStateTask = new SignStateTask();
            hashMap.put(userId, signStateTask);
        }
        signStateTask.setSignSubscribe(subscribe);
    }


    /**
     * 签到
     */
    public void sign(long curTime) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(curTime, this, 304152405493279L);
            if (swordResult.isSupported) {
                return;
            }
        }
        long userId = CommonEnvManager.getUserId();
        // No task is created here. Without server data for this user, the call does nothing.
        SignStateTask signStateTask = hashMap.get(userId);
        if (signStateTask != null)
            signStateTask.sign(curTime);
    }

    /**
     * 更新数据
     */
    public void updataData(JSONArray jsonArray) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(jsonArray, this, 304139520591388L);
            if (swordResult.isSupported) {
                return;
            }
        }
        long userId = CommonEnvManager.getUserId();
        SignStateTask signStateTask = hashMap.get(userId);
        // A task is created when missing, so an update for a new user stores that user's data.
        if (signStateTask == null) {
            signStateTask = new SignStateTask();
            hashMap.put(userId, signStateTask);
        }
        signStateTask.updataData(jsonArray);
    }


    /**
     * 签到数据的任务类
     */
    public static class SignStateTask implements PtcBaseEntity {

        /**
         * Entries are kept in the order they were parsed. sign and getTodaySignCoins act on the
         * first entry that matches the day.
         */
        private final ArrayList<SignState> signStateTasks = new ArrayList<SignState>();

        /**
         * Starts non-null. It is replaced when the JSON has an "exposeCount" object, and
         * getExposeCount rebuilds it if it is null.
         */
        private ExposeCount exposeCount = new ExposeCount();

        /**
         * Defaults to false, as optBoolean does for a missing key in fromJson.
         */
        private boolean signSubscribe;

        public SignStateTask() {

        }


        /**
         * Reads each array element's string form with Gson into a SignState and appends it to the
         * given list. Null results are skipped. A null array adds nothing.
         */
        private static void analyze(JSONArray jsonArray, Gson gson, ArrayList<SignState> signStateTasks) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy3Arg(jsonArray, gson, signStateTasks, null, 305144542953502L);
                if (swordResult.isSupported) {
                    return;
                }
            }
            if (jsonArray != null) {
                // The length is read once, before the loop starts.
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    SignState signState = gson.fromJson(jsonArray.getString(i), SignState.class);
                    if (signState != null)
                        signStateTasks.add(signState);
                }
            }
        }


        /**
         * 从json里解析出签到任务数据
         */
        public static SignStateTask fromJson(JSONObject jsonObject, Gson gson) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy2Arg(jsonObject, gson, null, 305148837920799L);
                if (swordResult.isSupported) {
                    return (SignStateTask) swordResult.result;
                }
            }
            SignStateTask signStateTask = new SignStateTask();
            // A missing or non-array "signStateTasks" gives null, so the list stays empty.
            analyze(jsonObject.optJSONArray("signStateTasks"), gson, signStateTask.signStateTasks);
            JSONObject exposeObj = jsonObject.optJSONObject("exposeCount");
            if (exposeObj != null) {
                // The default ExposeCount is replaced only when the JSON carries one.
                signStateTask.exposeCount = gson.fromJson(exposeObj.toString(), ExposeCount.class);
            }
            signStateTask.signSubscribe = jsonObject.optBoolean("signSubscribe");
            return signStateTask;
        }


        /**
         * 任务list转为json对象
         */
        private static JSONArray mapToJson(ArrayList<SignState> signStateTasks, Gson gson) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy2Arg(signStateTasks, gson, null, 305140247986205L);
                if (swordResult.isSupported) {
                    return (JSONArray) swordResult.result;
                }
            }
            JSONArray jsonArray = new JSONArray();
            for (SignState signState : signStateTasks) {
                // The Gson string is parsed back into a JSONObject so that it nests as an object
                // and not as a quoted string. Its keys are the field names: state, award_coins,
                // code, taskTime, today.
                JSONObject taskObj = new JSONObject(gson.toJson(signState));
                jsonArray.put(taskObj);
            }
            return jsonArray;
        }


        /**
         * 对象转为json
         */
        public static JSONObject toJson(SignStateTask signStateTask, Gson gson) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy2Arg(signStateTask, gson, null, 305135953018908L);
                if (swordResult.isSupported) {
                    return (JSONObject) swordResult.result;
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("signStateTasks", mapToJson(signStateTask.signStateTasks, gson));
            // When exposeCount is null the key is left out, and fromJson then keeps a fresh
            // default instance.
            if (signStateTask.exposeCount != null) {
                JSONObject jsonObject1 = new JSONObject(gson.toJson(signStateTask.exposeCount));
                jsonObject.put("exposeCount", jsonObject1);
            }
            jsonObject.put("signSubscribe", signStateTask.signSubscribe);
            return jsonObject;
        }

        /**
         * 检查数据有效性，没有今天的任务时清空缓存的任务数据
         */
        public synchronized void checkValid() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 305161722823194L);
                if (swordResult.isSupported) {
                    return;
                }
            }
            // The list is kept only if at least one entry's taskTime falls on today by
            // MsgTimeUtils.daysBetween against the system clock. For example, a list holding only
            // yesterday's and the day before's entries is cleared completely.
            boolean existValid = false;
            for (SignState signState : signStateTasks) {
                if (MsgTimeUtils.daysBetween(signState.getTaskTime(), System.currentTimeMillis()) == 0) {
                    existValid = true;
                    break;
                }
            }
            if (!existValid)
                signStateTasks.clear();
        }


        /**
         * 获取曝光计数，没有时新建
         */
        public synchronized ExposeCount getExposeCount() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 305153132888600L);
                if (swordResult.isSupported) {
                    return (ExposeCount) swordResult.result;
                }
            }
            // Rebuilt when null, so callers always get an instance they can call.
            if (exposeCount == null) {
                exposeCount = new ExposeCount();
            }
            return exposeCount;
        }


        /**
         * 今天签到获取了多少金币
         */
        public synchronized int getTodaySignCoins(boolean isNeedCheckSubscribe) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy1Arg(isNeedCheckSubscribe, this, 305170312757788L);
                if (swordResult.isSupported) {
                    return (Integer) swordResult.result;
                }
            }
            // Runs first so that a list from an earlier day is cleared. This matters for the size
            // check below: stale entries would otherwise turn -2 into 0.
            checkValid();
            // -1 is returned only when the caller asks for the subscription check and the flag is
            // off. The coin lookup is then skipped.
            if (isNeedCheckSubscribe && !isSignSubscribe())
                return -1;
            // -2 is the "no usable entry for today" code and stays unless a matching entry or the
            // check below changes it.
            int result = -2;
            for (SignState signState : signStateTasks) {
                if (MsgTimeUtils.daysBetween(signState.getTaskTime(), System.currentTimeMillis()) == 0) {
                    // Only states 0 and 2 give the entry's award_coins. An entry in state 1, which
                    // sign writes, is skipped, and the loop goes on to later entries.
                    if (signState.getState() == 0 || signState.getState() == 2) {
                        result = signState.getAward_coins();
                        break;
                    }
                }
            }
            // If nothing matched but today's list is non-empty, or an empty server list was seen
            // today, the result becomes 0. Example: one entry for today in state 1 with 5 coins
            // gives 0, not 5. An empty list with no empty data seen today stays -2.
            if ((signStateTasks.size() > 0 || getExposeCount().isExistEmptySignData()) && result == -2)
                result = 0;
            return result;
        }


        /**
         * Not synchronized, unlike the list methods. It reads the flag directly.
         */
        public boolean isSignSubscribe() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 305174607725085L);
                if (swordResult.isSupported) {
                    return (Boolean) swordResult.result;
                }
            }
            return signSubscribe;
        }


        /**
         * Not synchronized. Only this field is written.
         */
        public void setSignSubscribe(boolean subscribed) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy1Arg(subscribed, this, 305178902692382L);
                if (swordResult.isSupported) {
                    return;
                }
            }
            signSubscribe = subscribed;
        }


        /**
         * 签到，把同一天的任务标记为已签到
         */
        public synchronized void sign(long time) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy1Arg(time, this, 305166017790491L);
                if (swordResult.isSupported) {
                    return;
                }
            }
            // Days are compared against the given time, not the system clock. Only the first entry
            // on that day is set to 1; other entries for the same day keep their state.
            for (SignState signState : signStateTasks) {
                if (MsgTimeUtils.daysBetween(signState.getTaskTime(), time) == 0) {
                    signState.setState(1);
                    break;
                }
            }
        }


        /**
         * 更新数据
         */
        public synchronized void updataData(JSONArray jsonArray) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy1Arg(jsonArray, this, 305157427855897L);
                if (swordResult.isSupported) {
                    return;
                }
            }
            // Parsed entries go into a temporary list and replace the stored list only after the
            // loop. If an exception stops the loop, the entries read before it are still stored.
            // Example: with three items and the second missing "code", only the first is kept.
            ArrayList<SignState> tempList = new ArrayList<SignState>();
            try {
                if (jsonArray != null) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        SignState signState = new SignState();
                        // getInt and getString throw when "award_coins", "state", "code" or
                        // "today" is missing, while "time" falls back to 0 through optLong.
                        signState.setAward_coins(jsonArray.getJSONObject(i).getInt("award_coins"));
                        signState.setState(jsonArray.getJSONObject(i).getInt("state"));
                        signState.setCode(jsonArray.getJSONObject(i).getString("code"));
                        // The server time is in seconds and is scaled to milliseconds for
                        // daysBetween. For example, 86400 becomes 86400000.
                        long taskTime = jsonArray.getJSONObject(i).optLong("time") * 1000L;
                        signState.setTaskTime(taskTime);
                        signState.setToday(jsonArray.getJSONObject(i).getInt("today"));
                        tempList.add(signState);
                    }
                }
            } catch (Exception e) {
                // The error is logged under the tag MusicalNoteSignStateManager and not rethrown,
                // so the replacement below still runs.
                Logger2.logForce("MusicalNoteSignStateManager", "e:" + Log.getStackTraceString(e));
            }
            // Clearing and refilling happen under this method's lock, so the other synchronized
            // methods never see a half-replaced list.
            signStateTasks.clear();
            signStateTasks.addAll(tempList);
            // The flag is true whenever the result is empty, including a null array or a failure
            // on the first item. getTodaySignCoins then reports 0 instead of -2 for the rest of
            // the day.
            getExposeCount().setExistEmptySignData(signStateTasks.size() == 0);
        }


        //曝光次数记录类，按天重置
        public static class ExposeCount implements PtcBaseEntity {

            /**
             * Holds the day text from MsgTimeUtils.getTodayDateText() that the counters belong to.
             * Any other value triggers a full reset in checkData.
             */
            private String curDayTime;
            private boolean alreadyShowSign;
            private boolean alreadyShowReceive;

            /**
             * Set by updataData when the stored list ends up empty, and cleared by the daily
             * reset.
             */
            private boolean existEmptySignData;//是否出现过空的签到数据

            //展示签到和领取的次数
            private int showSignAndReceiveCount;

            //默认展示的次数
            private int showDefaultCount;

            //金币展示的次数
            private int showCoinCount;

            /**
             * Called first by every adder, getter and setter, so values from an earlier day are
             * zeroed before they are read or changed. A new day resets every flag and count
             * together.
             */
            private void checkData() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303937657125405L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                String todayDataText = MsgTimeUtils.getTodayDateText();
                if (!TextUtils.equals(curDayTime, todayDataText)) {
                    curDayTime = todayDataText;
                    alreadyShowSign = false;
                    alreadyShowReceive = false;
                    existEmptySignData = false;
                    showSignAndReceiveCount = 0;
                    showDefaultCount = 0;
                    showCoinCount = 0;
                }
            }

            public void addShowCoinCount(boolean reset) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(reset, this, 303959131962394L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                checkData();
                // With reset the count becomes 10 instead of being cleared; otherwise it goes up
                // by one, for example from 3 to 4.
                if (reset)
                    showCoinCount = 10;
                else
                    showCoinCount++;
            }

            public void addShowDefaultCount(boolean reset) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(reset, this, 303954836995097L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                checkData();
                // Same rule as the coin count: reset sets 10, otherwise the count goes up by one.
                if (reset)
                    showDefaultCount = 10;
                else
                    showDefaultCount++;
            }

            public void addSignAndReceiveCount() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303950542027800L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                checkData();
                // checkData runs first, so the first call on a new day yields 1, not the previous
                // total plus one.
                showSignAndReceiveCount++;
            }

            public int getShowCoinCount() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303989196733977L);
                    if (swordResult.isSupported) {
                        return (Integer) swordResult.result;
                    }
                }
                checkData();
                return showCoinCount;
            }

            public int getShowDefaultCount() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303984901766680L);
                    if (swordResult.isSupported) {
                        return (Integer) swordResult.result;
                    }
                }
                checkData();
                return showDefaultCount;
            }

            public int getShowSignAndReceiveCount() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303980606798879L);
                    if (swordResult.isSupported) {
                        return (Integer) swordResult.result;
                    }
                }
                checkData();
                return showSignAndReceiveCount;
            }

            public boolean isAlreadyShowReceive() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303976311831582L);
                    if (swordResult.isSupported) {
                        return (Boolean) swordResult.result;
                    }
                }
                checkData();
                return alreadyShowReceive;
            }

            public boolean isAlreadyShowSign() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303972016864285L);
                    if (swordResult.isSupported) {
                        return (Boolean) swordResult.result;
                    }
                }
                checkData();
                return alreadyShowSign;
            }

            public boolean isExistEmptySignData() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 303941952092702L);
                    if (swordResult.isSupported) {
                        return (Boolean) swordResult.result;
                    }
                }
                checkData();
                // After checkData, this reads false on a new day until updataData sets it again.
                return existEmptySignData;
            }

            public void setAlreadyShowReceive(boolean alreadyShowReceive) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(alreadyShowReceive, this, 303967721896988L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                checkData();
                this.alreadyShowReceive = alreadyShowReceive;
            }

            public void setAlreadyShowSign(boolean alreadyShowSign) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(alreadyShowSign, this, 303963426929691L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                checkData();
                this.alreadyShowSign = alreadyShowSign;
            }

            /**
             * The day check runs before the write, so a value set on a new day is kept for that
             * day and is not wiped by the next access.
             */
            public void setExistEmptySignData(boolean existEmptySignData) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(existEmptySignData, this, 303946247059999L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                checkData();
                this.existEmptySignData = existEmptySignData;
            }
        }

        //签到任务数据
        private static class SignState implements PtcBaseEntity {

            /**
             * getTodaySignCoins treats 0 and 2 as states that return award_coins; sign writes 1.
             */
            private int state;//状态，签到后为1
            /**
             * Filled from the server's "award_coins" and returned by getTodaySignCoins for today's
             * matching entry.
             */
            private int award_coins;
            private String code;
            /**
             * Milliseconds, compared by day through MsgTimeUtils.daysBetween in checkValid,
             * getTodaySignCoins and sign.
             */
            private long taskTime;
            private int today;

            public int getAward_coins() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 304298434383897L);
                    if (swordResult.isSupported) {
                        return (Integer) swordResult.result;
                    }
                }
                return award_coins;
            }

            public String getCode() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 304272664579611L);
                    if (swordResult.isSupported) {
                        return (String) swordResult.result;
                    }
                }
                return code;
            }

            public int getState() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 304281254514205L);
                    if (swordResult.isSupported) {
                        return (Integer) swordResult.result;
                    }
                }
                return state;
            }

            /**
             * Read in every day comparison; a value of 0 from a missing server "time" does not
             * match today.
             */
            public long getTaskTime() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 304307024318491L);
                    if (swordResult.isSupported) {
                        return (Long) swordResult.result;
                    }
                }
                return taskTime;
            }

            public int getToday() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 304289844448799L);
                    if (swordResult.isSupported) {
                        return (Integer) swordResult.result;
                    }
                }
                return today;
            }

            public void setAward_coins(int award_coins) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(award_coins, this, 304302729351194L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                this.award_coins = award_coins;
            }

            public void setCode(String code) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(code, this, 304276959546908L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                this.code = code;
            }

            public void setState(int state) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(state, this, 304285549481502L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                this.state = state;
            }

            /**
             * Expects milliseconds; updataData multiplies the server seconds by 1000 before
             * calling this.
             */
            public void setTaskTime(long taskTime) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(taskTime, this, 304311319285788L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                this.taskTime = taskTime;
            }

            public void setToday(int today) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy1Arg(today, this, 304294139416600L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                this.today = today;
            }
        }
    }
}
