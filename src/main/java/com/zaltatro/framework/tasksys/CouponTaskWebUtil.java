/*
 * Connects the H5 task page to the native task system. Task lists are built on the io scheduler
 * from the cached task response plus today's per-task metric counts from the local DB. They go
 * back by loading "javascript:fun(json)" through the page callback on the main thread. When the
 * cache is missing or bypassed, loadTaskList refreshes through TaskRefreshRunnable, whose callback
 * reads the cache again and sends it the same way. Claiming a coupon submits a task order on the
 * io scheduler and reports the merged reply or an error object to a JS function. It also signs
 * request parameters and stores task lists the page hands over.
 */
package com.zaltatro.framework.tasksys;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.web.IKugouBaseWebCommonCallback;
import com.zaltatro.framework.tasksys.entity.CouponTask;
import com.zaltatro.framework.tasksys.entity.TaskOrderResult;
import com.zaltatro.framework.tasksys.protocol.GetCouponTaskProtocolV2;
import com.zaltatro.framework.tasksys.protocol.OrderTaskProtocal;

import app.json.util.JsonConverter;
import app.user.CommonEnvManager;
import app.vipinfo.UserInfoGetUtils;
import taskdb.LimitTimeTaskDb;
import taskdb.TaskMetricsDb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import netapm.NetApmData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * H5 任务调用的工具类
 *
 */
public class CouponTaskWebUtil {

    /**
     * Shared by queryTask and the io-thread map in sendTaskListToJs; a null json still gives an
     * object with an empty tasks array, zero limits and the DB metrics.
     */
    static String getTaskListJson(String json) {
        return buildTaskListJson(json);
    }

    /**
     * The page's synchronous task query (cmd 797): the task list JSON built from the cached task
     * response, as loadTaskList sends it when the cache is used.
     */
    public static String queryTask(String params) {
        // params is never read, so each call reflects only the current cache and day, and the DB
        // queries run on the calling thread.
        return getTaskListJson(CouponSysAcacheUtil.getCachedValue());
    }

    /**
     * Package-level entry that TaskRefreshCallback uses to push a freshly fetched task list to the
     * page.
     */
    static void sendTaskJsonToJs(IKugouBaseWebCallback callback, String callbackName, String json) {
        sendTaskListToJs(callback, callbackName, json);
    }

    /**
     * Called from the io-thread order step in receiveCoupon, so the page function is invoked from
     * that thread, not the main thread.
     */
    static void onReceiveCouponResponse(Response<ResponseBody> response, int couponSeries, int taskId, IKugouBaseWebCallback callback, String fun) {
        handleReceiveCoupon(response, couponSeries, taskId, callback, fun);
    }

    /**
     * Called from the error action of receiveCoupon, which runs on the main thread after
     * observeOn.
     */
    static void onReceiveCouponError(int couponSeries, NetApmData netApmData, int taskId, IKugouBaseWebCallback callback, String fun) {
        sendReceiveCouponError(couponSeries, netApmData, taskId, callback, fun);
    }

    /**
     * 获取发送给 JS 的任务列表
     *
     * @return json
     */
    private static String buildTaskListJson(String value) {
        // Both DB queries count from the start of the server's current day for the current user;
        // kind 1 feeds "result" here and kind 2 feeds "limit_time_result" below.
        HashMap<Integer, CouponTask.SimpleTask> result = TaskMetricsDb.queryTaskMap(1, CommonEnvManager.getUserId(), DateUtils2.getServerTodayStartMillis());

        JSONObject resultJson = new JSONObject();
        try {
            JSONArray taskJsonArray = null;
            int task_limits = 0;
            int reward_task_count = 0;
            // A malformed value throws while parsing, before anything is put, so the catch below
            // leaves the method returning "{}".
            if (value != null) {
                JSONObject valueObj = new JSONObject(value);
                JSONObject dataObj = valueObj.optJSONObject("data");
                if (dataObj != null) {
                    JSONArray jsonArray = dataObj.optJSONArray("tasks");
                    if (jsonArray != null) {
                        taskJsonArray = jsonArray;
                    }
                    task_limits = dataObj.optInt("task_limits");
                    reward_task_count = dataObj.optInt("reward_task_count");
                }
            }

            // Unless parsing failed, the page gets a tasks array even when the cache or its data
            // object is empty.
            if (taskJsonArray == null) {
                taskJsonArray = new JSONArray();
            }
            resultJson.put("tasks", taskJsonArray);
            // A null map from the DB leaves the "result" key out entirely rather than sending an
            // empty array.
            putTaskMetrics(resultJson, "result", result);
            resultJson.put("task_limits", task_limits);
            resultJson.put("reward_task_count", reward_task_count);

            HashMap<Integer, CouponTask.SimpleTask> limitTimeTaskList = TaskMetricsDb.queryTaskMap(2, CommonEnvManager.getUserId(), DateUtils2.getServerTodayStartMillis());
            putTaskMetrics(resultJson, "limit_time_result", limitTimeTaskList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }

    private static void sendTaskListToJs(final IKugouBaseWebCallback callback, final String fun, String json) {
        // The DB reads in getTaskListJson run on the io scheduler, and loadUrl is called only
        // after switching to the main thread.
        Observable.just(json).subscribeOn(Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String json) {
                return getTaskListJson(json);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(final String jsonStr) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log", "taskSysEvleNiaUtil jsonStr:" + jsonStr + "   cb:" + fun);
                }
                IKugouBaseWebCommonCallback kugouBaseWebCallback = callback;
                if (kugouBaseWebCallback != null) {
                    // The JSON is passed unquoted as an object literal; for example, fun "onTask"
                    // with {"tasks":[]} gives javascript:onTask({"tasks":[]}).
                    kugouBaseWebCallback.loadUrl("javascript:" + fun + "(" + jsonStr + ")");
                }
            }
        });
    }

    /**
     * Writes name as an array with one {task_id, conditions:[{action_id, count}]} entry per map
     * entry, in HashMap iteration order. For example, task 5 with metric "12" valued 3 becomes
     * {"task_id":5,"conditions":[{"action_id":12,"count":3}]}. A null map writes nothing.
     */
    private static void putTaskMetrics(JSONObject result, String name, HashMap<Integer, CouponTask.SimpleTask> taskList) {
        if (taskList == null) {
            return;
        }
        JSONArray conditions = new JSONArray();
        try {
            Iterator<Map.Entry<Integer, CouponTask.SimpleTask>> iterator = taskList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CouponTask.SimpleTask> entry = iterator.next();
                int task_id = entry.getKey();
                JSONObject json = new JSONObject();
                json.put("task_id", task_id);
                JSONArray metrics = new JSONArray();
                for (CouponTask.Metrics metrics2 : entry.getValue().getMetrics()) {
                    JSONObject json1 = new JSONObject();
                    // A non-numeric metric name is reported and its action_id left out, but the
                    // condition is still added with its count.
                    try {
                        json1.put("action_id", Integer.valueOf(metrics2.getMetricsName()));
                    } catch (NumberFormatException e) {
                        DebugLog.reportException(e);
                    }
                    json1.put("count", metrics2.getMetricsValue());
                    metrics.put(json1);
                }
                json.put("conditions", metrics);
                conditions.put(json);
            }
            result.put(name, conditions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取sig
     */
    public static String signRequest(String params) {
        JSONObject json;
        try {
            // Input shape is {"get":{...},"post":...}; malformed params end in the catch and the
            // method returns null.
            json = new JSONObject(params);
            JSONObject getJson = json.optJSONObject("get");
            Map<String, String> getMap = new HashMap<String, String>();
            if (getJson != null) {
                Iterator<String> it = getJson.keys();
                while (it.hasNext()) {
                    String _key = it.next();
                    // Each get value is turned into text with String.valueOf, so numbers and
                    // booleans are signed in their printed form.
                    getMap.put(_key, getJson.has(_key) ? String.valueOf(getJson.opt(_key)) : null);
                }

            }
            String post = null;
            if (json.has("post")) {
                // post is signed as its string form, so an object or array is signed as its JSON
                // text.
                post = json.opt("post").toString();
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("zzm-log", "postParam:" + post);
            }
            Map<String, String> docMap = ParamGenerator.builder().withDefaultParams().build();
            String key = SystemUtils.getDefaultKey();
            // Default params are merged after the page's values, so on a key clash the default
            // value is the one signed.
            getMap.putAll(docMap);
            String sign = Utils.getSignWithMapAndSalt(key, getMap, post);
            // Only the default params plus the signature go back to the page; its own get and post
            // values are not echoed.
            docMap.put("signature", sign);
            JSONObject resultJson = JsonConverter.mapToJson(docMap);
            // status 1 marks a usable parameter set; 0 comes back alone when the map could not be
            // converted.
            if (resultJson == null) {
                resultJson = new JSONObject();
                resultJson.put("status", 0);
            } else {
                resultJson.put("status", 1);
            }
            return resultJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取签名，带 userid 参数
     */
    public static String signRequestWithUserId(String params) {
        // Same flow as signRequest, but it signs userid, app, user and token parameters under a
        // constant salt instead of the default key.
        JSONObject json;
        try {
            json = new JSONObject(params);
            JSONObject getJson = json.optJSONObject("get");
            Map<String, String> getMap = new HashMap<String, String>();
            if (getJson != null) {
                Iterator<String> it = getJson.keys();
                while (it.hasNext()) {
                    String _key = it.next();
                    getMap.put(_key, getJson.has(_key) ? String.valueOf(getJson.opt(_key)) : null);
                }
            }
            String post = null;
            if (json.has("post")) {
                post = json.opt("post").toString();
                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoWithStack("zzm-log", "postParam:" + post);
            }

            Map<String, String> docMap = ParamGenerator.builder().withParam("userid").withAppParams().withUserParams().withToken().build();
            // Merged after the page's values, so these parameters override any get keys with the
            // same names in the signature.
            getMap.putAll(docMap);

            String key = "YOUR_SIGN_SALT";
            String sign = Utils.getSignWithMapAndSalt(key, getMap, post);
            docMap.put("signature", sign);
            JSONObject resultJson = JsonConverter.mapToJson(docMap);
            if (resultJson == null) {
                resultJson = new JSONObject();
                resultJson.put("status", 0);
            } else {
                resultJson.put("status", 1);
            }
            return resultJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses the signer from "type": 2 uses signRequestWithUserId, and any other value or a
     * missing key uses signRequest; for example, {"type":2,"get":{"a":1}} is signed with the
     * userid set. Malformed input returns an empty string rather than null.
     */
    public static String signRequestByType(String tag) {
        String resultParams = "";
        try {
            JSONObject json = new JSONObject(tag);
            int type = json.optInt("type", 1);
            if (type == 2) {
                resultParams = signRequestWithUserId(tag);
            } else {
                resultParams = signRequest(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultParams;

    }


    /**
     * 加载任务列表并回调给 H5
     */
    public static void loadTaskList(final IKugouBaseWebCallback callback, final String fun, boolean isUseCache) {
        // The cache is used only when isUseCache is set and a value exists; otherwise a fresh
        // fetch runs on TaskExecutor, and TaskRefreshCallback sends the new cache value to fun
        // when it completes.
        String json = CouponSysAcacheUtil.getCachedValue();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("zzm-log", "taskValue:" + json + " isUseCache:" + isUseCache + " cb:" + fun);
        }

        if (json != null && isUseCache) {
            sendTaskListToJs(callback, fun, json);
        } else {//取不到重新获取
            TaskExecutor.getInstance().execute(new TaskRefreshRunnable(callback, fun));
        }

    }


    /**
     * 处理领取优惠券结果
     *
     * @param couponSeries 任务系列
     */
    private static void handleReceiveCoupon(Response<ResponseBody> response, int couponSeries, int taskId, IKugouBaseWebCallback callback, String fun) {
        // A null reply, a non-2xx status or a missing body is turned into APM error data and
        // reported to the page as a failure.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            NetApmData data = Utils.buildApmDataFromResponse(response);
            sendReceiveCouponError(couponSeries, data, taskId, callback, fun);
            return;
        }
        int status = 0;
        String jsonStr;
        JSONObject json = null;
        TaskOrderResult _ack = null;

        try {
            // The body can be read only once; an IOException from it ends the method with no
            // callback to the page.
            jsonStr = new String(response.body().bytes());
            try {
                // Unparsable text keeps status at 0, so the task is not marked done and no award
                // refresh happens.
                json = new JSONObject(jsonStr);
                status = json.optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only status 1 parses the full TaskOrderResult and marks the task done in
            // TaskSysManager.
            if (status == 1) {
                Gson gson = new Gson();
                _ack = gson.fromJson(jsonStr, TaskOrderResult.class);
                TaskSysManager.getInstance().markTaskDone(taskId);
            }

            if (_ack != null && _ack.getData() != null) {
                int awardGoods = _ack.getData().getAward_goods();
                _ack.getData().getTicket_type();
                // award_goods 1 forces a VIP package refresh and 0 refreshes coupons
                // asynchronously; any other value refreshes nothing.
                switch (awardGoods) {
                    case 1: //有vip
                        //会员信息强获取
                        UserInfoGetUtils.getVipPackage(false);
                        break;
                    case 0: //不是vip
                        //更新优惠券
                        CouponManager.getInstance().updateCouponsAsync(true);
                        break;
                }

            }

            // An empty body returns here without notifying the page.
            if (TextUtils.isEmpty(jsonStr)) return;

            // Parses again so the page gets the server reply with task_id and series_type added
            // under data, creating data when it is absent; for example, {"status":1} for task 7 in
            // series 1 becomes {"status":1,"data":{"task_id":7,"series_type":1}}. If the text is
            // not JSON, json stays null and nothing is sent.
            try {
                json = new JSONObject(jsonStr);
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    dataJson.put("task_id", taskId);
                    dataJson.put("series_type", couponSeries);
                } else {
                    dataJson = new JSONObject();
                    dataJson.put("task_id", taskId);
                    dataJson.put("series_type", couponSeries);
                    json.put("data", dataJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("zzm-log", "reveiveCoupon jsonStr:" + json);

            if (callback != null && json != null) {
                callback.loadUrl("javascript:" + fun + "(" + json.toString() + ")");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存时，H5任务列表
     */
    public static void saveTaskList(String json) {
        try {
            // Reads the "taskInfo" array; a missing or empty array changes nothing, and malformed
            // json ends in the catch.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray dataList = jsonObject.optJSONArray("taskInfo");
            if (dataList == null || dataList.length() <= 0) {
                return;
            }

            List<CouponTask.SimpleTask> simpleTasks = new ArrayList<>();
            JSONObject dataJson = null;
            for (int i = 0; i < dataList.length(); i++) {
                dataJson = dataList.optJSONObject(i);
                CouponTask.SimpleTask item = GetCouponTaskProtocolV2.parseSimpleTask(dataJson);
                simpleTasks.add(item);

                // The raw entry JSON is stored per user with its task id, series and end time,
                // before the whole batch goes to TaskSysManager in one addTasks call.
                LimitTimeTaskDb.insertTaskValue(CommonEnvManager.getUserId(), item.getTaskId(), item.getSeriesType(), item.getEndTime(), dataJson.toString());
            }

            TaskSysManager.getInstance().addTasks(simpleTasks);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims a task's reward in two io steps: first it loads today's metric counts for the task,
     * then it submits the order synchronously and handles the reply in place. An exception from
     * either step reaches the error action, which runs on the main thread and reports an error to
     * fun.
     */
    public static void receiveCoupon(final int couponSeries, final IKugouBaseWebCallback callback, final int taskId, final String fun) {
        Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1<Object, List<CouponTask.Metrics>>() {
            @Override
            public List<CouponTask.Metrics> call(Object o) {
                List<CouponTask.Metrics> metricsList = TaskMetricsDb.queryMetricsList(couponSeries, CommonEnvManager.getUserId(), taskId, DateUtils2.getServerTodayStartMillis());
                // With no DB record for today, it falls back to the task's metric names from
                // TaskSysManager with zero counts; for example, conditions "3" and "5" become
                // [{3,0},{5,0}]. An unknown task leaves the list null, which is still submitted.
                if (metricsList == null) {
                    CouponTask.SimpleTask temp = null;
                    for (CouponTask.SimpleTask simpleTask : TaskSysManager.getInstance().getAllTasks()) {

                        if (simpleTask.getTaskId() == taskId) {
                            temp = simpleTask;  //查找相关任务
                            break;
                        }
                    }
                    if (temp != null) {
                        metricsList = new ArrayList<>();
                        for (CouponTask.Metrics mm : temp.getMetrics()) {
                            CouponTask.Metrics m = new CouponTask.Metrics();
                            m.setMetricsValue(0);
                            m.setMetricsName(mm.getMetricsName());
                            metricsList.add(m);
                        }
                    }
                }
                return metricsList;
            }
        }).map(new Func1<List<CouponTask.Metrics>, Object>() {
            @Override
            public Object call(List<CouponTask.Metrics> metricsList) {
                //提交完成订单
                OrderTaskProtocal protocal = new OrderTaskProtocal();
                Response<ResponseBody> response = protocal.submitTaskOrder(taskId, metricsList);
                onReceiveCouponResponse(response, couponSeries, taskId, callback, fun);

                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                NetApmData netApmData = Utils.buildErrorApmData(throwable);
                onReceiveCouponError(couponSeries, netApmData, taskId, callback, fun);
            }
        });
    }

    /**
     * 请求任务错误，通知移动端h5
     */
    private static void sendReceiveCouponError(int couponSeries, NetApmData netApmData, int taskId, IKugouBaseWebCallback callback, String fun) {
        // Without APM data the page is not notified at all.
        if (netApmData == null) return;
        // The shape sent is {"domain","error_code","status":0,"data":{"task_id","series_type"}},
        // so the page reads failure from status 0 and finds the task in data as in a success
        // reply.
        JSONObject json = new JSONObject();

        try {
            json.put("domain", netApmData.getDomain());
            json.put("error_code", netApmData.getErrorCode());
            json.put("status", 0);

            JSONObject dataJson = new JSONObject();
            dataJson.put("task_id", taskId);
            dataJson.put("series_type", couponSeries);

            json.put("data", dataJson);

            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("zzm-log", "throwable reveiveCoupon jsonStr:" + json.toString());

            if (callback != null) {
                callback.loadUrl("javascript:" + fun + "(" + json.toString() + ")");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
