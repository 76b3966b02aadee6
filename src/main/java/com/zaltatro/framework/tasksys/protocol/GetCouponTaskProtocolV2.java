/*
 * Loads the promotion task list page by page, merges the pages into one JSON reply, and turns such
 * replies into BatchPhase or CouponTask objects. requestTasks starts requestTasksPaged at page 1
 * with 15 per page; each response is checked by parseTaskList, and while total_count exceeds the
 * tasks requested so far the method calls itself for the next page, appending each page's filtered
 * task array to one shared list. On the last page the arrays are merged into that page's JSON,
 * which goes to TaskCallback.onResponse. parseSimpleTask records each metric type in the shared
 * TaskSysManager.taskIds.
 */
package com.zaltatro.framework.tasksys.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.tasksys.CouponConfigParser;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.framework.tasksys.entity.CouponTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasklist.BatchPhase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public class GetCouponTaskProtocolV2 {

    /**
     * GET service that sends an x-router header with every request and keeps the reply as a raw
     * body for the parsers below.
     */
    private interface GetCouponTaskInterface {
        @Headers("x-router:promotionvip.music.example")
        @retrofit2.http.GET()
        Call<ResponseBody> getResult(@QueryMap Map<String, String> params);
    }

    /**
     * Returns null only for empty input. A status other than 1 is returned as read, and a status-1
     * reply without a data object is set to status 0 so that requestTasksPaged reports it as a
     * failure. On a JSONException the stack trace is printed and the BatchPhase is still returned
     * with whatever was set before the error.
     */
    public static BatchPhase parseTaskList(String response) {

        if (TextUtils.isEmpty(response)) {
            return null;
        }

        BatchPhase batchPhase = new BatchPhase();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // The error code key here is errcode, not the error_code read by
            // GetCouponTaskProtocol.
            int errorCode = jsonObject.optInt("errcode");
            int status = jsonObject.optInt("status");


            batchPhase.setErrorCode(errorCode);
            batchPhase.setStatus(status);


            if (status != 1) {
                return batchPhase;
            }

            // 获取 data
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");

            if (dataJsonObject == null) {
                batchPhase.setStatus(0);
                return batchPhase;
            }

            BatchPhase.FetchResult queryResult = new BatchPhase.FetchResult();
            queryResult.setTotalCount(dataJsonObject.optInt("total_count"));


            JSONArray jsonArray = dataJsonObject.optJSONArray("tasks");
                // 不支持播放页视频时, 过滤掉该类型的任务
                if (jsonArray != null && !PlaybackSupportUtil.isPlayPageVideoEnabled()) {
                    JSONArray tmpArr = new JSONArray();
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        if (!"play_page_video".equals(jo.optString("action_type"))) {
                            tmpArr.put(jo);
                        }
                    }

                    jsonArray = tmpArr;
                }

                // The tasks array is null when the reply has none; total_count is kept on its own
                // so the pager can tell whether more pages exist.
                queryResult.setTasks(jsonArray);

            batchPhase.setData(queryResult);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return batchPhase;
    }

    /**
     * Works like GetCouponTaskProtocol.parseCouponTask but reads errcode and data.tasks, stores
     * total_count, and sets a TaskData whenever data is present, with an empty list when tasks is
     * absent. Entries go through parseSimpleTask, so an entry that is not an object becomes a
     * blank SimpleTask rather than being skipped.
     */
    public static CouponTask parseCouponTaskResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        CouponTask couponTask = null;
        try {
            couponTask = new CouponTask();
            JSONObject jsonObject = new JSONObject(response);

            int errorCode = jsonObject.optInt("errcode");
            int status = jsonObject.optInt("status");

            couponTask.setErrorCode(errorCode);
            couponTask.setStatus(status);

            // Only status 1 carries tasks; getJSONObject below throws when data is absent, which
            // makes the method return null.
            if (status != 1) {
                return couponTask;
            }

            // 获取 data
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            if (dataJsonObject == null) {
                return couponTask;
            }

            couponTask.setTotalCount(dataJsonObject.optInt("total_count"));
            JSONArray jsonArray = dataJsonObject.optJSONArray("tasks");

            List<CouponTask.SimpleTask> list = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(parseSimpleTask(jsonArray.optJSONObject(i)));
                }
            }
            CouponTask.TaskData taskData = new CouponTask.TaskData();
            taskData.setList(list);
            couponTask.setData(taskData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return couponTask;
    }

    /**
     * A null object gives a SimpleTask with no fields set. Several keys are renamed on the way:
     * action_type becomes the task action, day_limit the complete limit, and action_url is stored
     * as the jump type. Missing numbers become 0 and missing strings an empty string, as optInt
     * and optString return.
     */
    public static CouponTask.SimpleTask parseSimpleTask(final JSONObject json) {
        CouponTask.SimpleTask simpleTask = new CouponTask.SimpleTask();
        if (json == null) {
            return simpleTask;
        }
        // task_id
        simpleTask.setTaskId(json.optInt("task_id"));

        // task_type is read as an int and stored as its decimal text, so a value that cannot be
        // read as a number becomes "0".
        simpleTask.setTaskType(String.valueOf(json.optInt("task_type")));

        // task_action
        simpleTask.setTaskAction(json.optString("action_type"));
        // task_name
        simpleTask.setTaskName(json.optString("task_name"));
        // complete_limit
        simpleTask.setCompleteLimit(json.optInt("day_limit"));
        // task_status
        simpleTask.setStatus(json.optInt("status"));

        simpleTask.setButtonName(json.optString("button_name"));

        simpleTask.setTaskIcon(json.optString("task_icon"));

        simpleTask.setJumpType(json.optString("action_url"));

        simpleTask.setTaskDesc(json.optString("task_desc"));
        simpleTask.setStartTime(json.optString("start_tm"));
        simpleTask.setEndTime(json.optString("end_tm"));
        simpleTask.setTotalLimit(json.optInt("total_limit"));

        simpleTask.setAwardGoods(json.optInt("award_goods"));
        simpleTask.setTicketType(json.optInt("ticket_type"));
        simpleTask.setTicketQuota(json.optInt("ticket_quota"));
        simpleTask.setAwardQuota(json.optInt("award_quota"));
        simpleTask.setPosition(json.optInt("position"));
        simpleTask.setSeriesType(json.optInt("series_type"));

        // Each condition becomes a Metrics, with action_id as its name and type choosing how
        // CouponConfigParser reads the extend config. Entries that are not objects are skipped,
        // and each new type is added once to TaskSysManager.taskIds.
        JSONArray matricsJsonArray = json.optJSONArray("conditions");
        if (matricsJsonArray != null) {
            List<CouponTask.Metrics> metricsList = new ArrayList<CouponTask.Metrics>();
            for (int k = 0; k < matricsJsonArray.length(); k++) {
                CouponTask.Metrics metrics = new CouponTask.Metrics();
                JSONObject jsonObj = matricsJsonArray.optJSONObject(k);
                if (jsonObj != null) {
                    metrics.setMetricsName(jsonObj.optString("action_id"));
                    metrics.setMetricsValue(jsonObj.optInt("value"));
                    int typeInt = jsonObj.optInt("type");
                    metrics.setMetricsType(typeInt);
                    metrics.setMetricsJsonArray(jsonObj.optJSONArray("extend"));
                    metrics.setMetricsExtend(CouponConfigParser.parseExtendConfig(metrics.getMetricsType(), jsonObj));

                    metricsList.add(metrics);

                    if (!TaskSysManager.taskIds.contains(typeInt)) {
                        TaskSysManager.taskIds.add(typeInt);
                    }
                }
            }
            simpleTask.setMetrics(metricsList);
        }

        return simpleTask;
    }

    /**
     * Fetches every page: request-all on, position 1, page 1, 15 per page, series type 1, and
     * queryPosition sent as bstatus. A fresh list collects the pages of this run.
     */
    public void requestTasks(int queryPosition, GetCouponTaskProtocolV2.TaskCallback taskCallback) {

        requestTasksPaged(true, 1, 1, 15, 1, queryPosition, taskCallback, new ArrayList<>());
    }

    /**
     * Fetches one page asynchronously and, when isRequestAll is set, chains to the next page from
     * inside the callback. The tasks list is shared by the whole chain, and each page appends its
     * array to it, so each run needs a new list. If the user is not logged in, also part way
     * through a chain, it returns without calling taskCallback.
     */
    public void requestTasksPaged(boolean isRequestAll, int position, int queryPage, int querySize,
                                  int taskSeriseType, int queryPosition,
                                  GetCouponTaskProtocolV2.TaskCallback taskCallback, @NonNull List<JSONArray> tasks) {

        //如果用户没有登录成功, 不发请求
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        // The tenant id is fixed at 1, the same value OrderTaskProtocal sends.
        int tenantid = 1;

        String[] url = Utils.getUrlsOrDefault(CommonConfigKeys.tasksListUrl,
                "https://promotionvip.music.example/v1/tasks");
        GetCouponTaskInterface retrofit = new MultiUrlRetrofitBuilder()
                .name("coupon_task")
                .baseUrls(url)
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .build()
                .create(GetCouponTaskInterface.class);

        Map<String, String> paramsMap = ParamGenerator.getInstance().newBuilder()
                .addIntParam("tenantid", tenantid)
                .addParam("userid", String.valueOf(CommonEnvManager.getUserId()))
                .addParam("apiversion", String.valueOf(TaskSysManager.getInstance().getTaskType()))
                .addParam("token", CommonEnvManager.getUnicomAccountTokenOrName())
                .addParam("position", String.valueOf(position))
                .addParam("bstatus", String.valueOf(queryPosition))
                .addParam("page", String.valueOf(queryPage))
                .addParam("size", String.valueOf(querySize))
                .addParam("seriestype", String.valueOf(taskSeriseType))
                .build();
        // The signature is added after the map is built, so it covers all the other parameters.
        paramsMap.put("signature", Utils.getSignWithMap(SystemUtils.getAppKey(), paramsMap));
        Call<ResponseBody> call = retrofit.getResult(paramsMap);

        int finalQueryPage = queryPage;
        int finalQuerySize = querySize;
        int finalPosition = position;
        int finalQueryPosition = queryPosition;
        int finalTaskSeriseType = taskSeriseType;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (taskCallback != null) {
                    taskCallback.onFailure(call, t);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error status or an empty body is reported as a failure before any
                // parsing.
                if (!response.isSuccessful() || response.body() == null) {
                    if (taskCallback != null) {
                        taskCallback.onFailure(call, new Exception("response fail"));
                    }
                } else {
                    try {
                        String json = new String((response.body()).bytes());

                        BatchPhase batchPhase = parseTaskList(json);
                        // A null result, from an empty body, or status 0, which parseTaskList also
                        // sets when data is missing, is reported as a failure.
                        if (batchPhase == null || batchPhase.getStatus() == 0) {
                            if (taskCallback != null) {
                                taskCallback.onFailure(call, new Exception("info error"));
                            }
                        } else {
                            // 还有下一页时继续请求, 最后一页时合并所有页的任务
                            if (isRequestAll && batchPhase.getData().getTotalCount() > finalQueryPage * finalQuerySize) {
                                // More pages remain while total_count exceeds page times size.
                                // With total_count 40 and size 15, page 1 (40 > 15) and page 2 (40
                                // > 30) recurse, and page 3 (40 > 45 is false) ends the chain with
                                // three arrays to merge.
                                JSONArray targetArray = batchPhase.getData().getTasks();
                                tasks.add(targetArray);

                                // The next page reuses every query parameter except the page
                                // number and passes the same tasks list on.
                                requestTasksPaged(true, finalPosition, finalQueryPage + 1,
                                        finalQuerySize, finalTaskSeriseType, finalQueryPosition,
                                        taskCallback, tasks);
                            } else {

                                JSONArray targetArray = batchPhase.getData().getTasks();
                                tasks.add(targetArray);

                                // The last page's own JSON is parsed again and its data.tasks
                                // replaced by the merged array, so the delivered reply keeps that
                                // page's status and total_count but holds the tasks of all pages
                                // in page order.
                                JSONObject objRoot = new JSONObject(json);
                                JSONObject objData = objRoot.getJSONObject("data");

                                JSONArray mergedArr = new JSONArray();
                                for (int i = 0; i < tasks.size(); i++) {
                                    JSONArray array = tasks.get(i);
                                    int len = array.length();
                                    for (int j = 0; j < len; j++) {
                                        // Entries that are not JSON objects are dropped while
                                        // merging.
                                        JSONObject jo = array.optJSONObject(j);
                                        if (jo != null) {
                                            mergedArr.put(jo);
                                        }
                                    }
                                }

                                objData.put("tasks", mergedArr);
                                objRoot.put("data", objData);

                                if (DebugLog.anyLogEnabled)
                                    DebugLog.logInfoWithStack("task-log", "merge finish:" + json
                                            + " \nhah:" + objRoot.toString());

                                if (taskCallback != null) {
                                    // Without isRequestAll the raw body of this single page is
                                    // delivered as received, so play_page_video tasks are not
                                    // filtered out of it.
                                    taskCallback.onResponse(isRequestAll ? objRoot.toString() : json);
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failure to read the body or to parse it for the merge fails the whole
                        // chain, and the pages already collected are not delivered.
                        e.printStackTrace();
                        if (taskCallback != null) {
                            taskCallback.onFailure(call, e);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (taskCallback != null) {
                            taskCallback.onFailure(call, e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of requestTasksPaged: onResponse gets the JSON text, merged or
     * single-page, with the errcode and data.tasks keys that parseCouponTaskResponse reads;
     * onFailure gets the call and the cause.
     */
    public interface TaskCallback {
        void onResponse(String response);

        void onFailure(Call<ResponseBody> call, Throwable throwable);
    }
}
