/*
 * Fetches the user's coupon task list from a configured endpoint and turns the JSON reply into a
 * CouponTask. requestCouponTasks builds a signed query and enqueues it, handing the raw body to
 * the caller's callback; parseCouponTask reads that body text. Parsing walks data.list into
 * SimpleTask entries and their metrics, and also records each metric type in the shared
 * TaskSysManager.taskIds collection.
 */
package com.zaltatro.framework.tasksys.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.tasksys.CouponConfigParser;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.framework.tasksys.entity.CouponTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import app.context2.AppState;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.QueryMap;

public class GetCouponTaskProtocol {

    /**
     * Retrofit service with a single GET whose query comes entirely from the map; the reply stays
     * a raw body so parsing is left to parseCouponTask.
     */
    private interface GetCouponTaskInterface {
        @retrofit2.http.GET
        Call<ResponseBody> getResult(@QueryMap Map<String, String> params);
    }

    /**
     * Sends one asynchronous request, with queryPosition sent as the position parameter. When the
     * user is not logged in it returns without enqueueing, so the callback is never invoked.
     */
    public void requestCouponTasks(int queryPosition, Callback<ResponseBody> callback) {
        //如果用户没有登录成功, 不发请求
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }

        String[] url = Utils.getUrlsOrDefault(CommonConfigKeys.couponTasks,
                "https://vipuser.music.example/v1/mcoupon/tasks");
        GetCouponTaskInterface retrofit = new MultiUrlRetrofitBuilder()
                .name("coupon_task")
                .baseUrls(url)
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .build()
                .create(GetCouponTaskInterface.class);
        String appVersion = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
        Map<String, String> paramsMap = ParamGenerator.getInstance().newBuilder()
                .addParam("kugouid", String.valueOf(CommonEnvManager.getUserId()))
                .addParam("clientappid", String.valueOf(SystemUtils.getAppId()))
                .addParam("clientver", appVersion)
                .addParam("taskver", String.valueOf(TaskSysManager.getInstance().getTaskType()))
                .addParam("clienttoken", CommonEnvManager.getUnicomAccountTokenOrName())
                .addParam("position", String.valueOf(queryPosition))
                .build();

        // The signature is computed over the finished map and added last, so it covers every other
        // parameter; a parameter put after this line would be left out of it.
        paramsMap.put("signature", Utils.getSignWithMap(SystemUtils.getAppKey(), paramsMap));
        Call<ResponseBody> call = retrofit.getResult(paramsMap);

        call.enqueue(callback);
    }

    /**
     * Returns null for null or empty input and whenever a JSONException is thrown, which includes
     * a status-1 reply with no data object, since getJSONObject throws when the key is absent; any
     * other reply yields a CouponTask with error code and status set.
     */
    public static CouponTask parseCouponTask(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        CouponTask couponTask = null;
        try {
            couponTask = new CouponTask();
            JSONObject jsonObject = new JSONObject(response);

            int errorCode = jsonObject.optInt("error_code");
            int status = jsonObject.optInt("status");

            couponTask.setErrorCode(errorCode);
            couponTask.setStatus(status);

            // Only status 1 carries task data; any other status, including a missing one that
            // optInt reads as 0, returns just the code and status.
            if (status != 1) {
                return couponTask;
            }

            // 获取 data
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            if (dataJsonObject == null) {
                return couponTask;
            }
            JSONArray jsonArray = dataJsonObject.optJSONArray("list");
            // limit_per_day reads as 0 when absent and is stored only when the list has entries.
            int liLimitPerDay = dataJsonObject.optInt("limit_per_day");

            // An absent or empty list leaves data unset on the result, so callers get no TaskData
            // at all rather than an empty one.
            if (jsonArray != null && jsonArray.length() > 0) {
                List<CouponTask.SimpleTask> list = new ArrayList<CouponTask.SimpleTask>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    CouponTask.SimpleTask simpleTask = new CouponTask.SimpleTask();
                    // 获取 list
                    JSONObject list_jsonObject = jsonArray.optJSONObject(i);

                    // task_id
                    simpleTask.setTaskId(list_jsonObject.optInt("task_id"));
                    // task_action
                    simpleTask.setTaskAction(list_jsonObject.optString("task_action"));
                    // task_name
                    simpleTask.setTaskName(list_jsonObject.optString("task_name"));
                    // complete_limit
                    simpleTask.setCompleteLimit(list_jsonObject.optInt("complete_limit"));
                    // task_status
                    simpleTask.setStatus(list_jsonObject.optInt("status"));
                    // task metrics list
                    JSONArray matricsJsonArray = list_jsonObject.optJSONArray("metrics");
                    // Metrics are optional per task: without a metrics array the task's metrics
                    // stay unset, and entries that are not JSON objects are skipped.
                    if (matricsJsonArray != null) {
                        List<CouponTask.Metrics> metricsList = new ArrayList<CouponTask.Metrics>();
                        for (int k = 0; k < matricsJsonArray.length(); k++) {
                            CouponTask.Metrics metrics = new CouponTask.Metrics();
                            JSONObject jsonObj = matricsJsonArray.optJSONObject(k);
                            if (jsonObj != null) {
                                metrics.setMetricsName(jsonObj.optString("name"));
                                metrics.setMetricsValue(jsonObj.optInt("value"));
                                int typeInt = jsonObj.optInt("type");
                                metrics.setMetricsType(typeInt);
                                metrics.setMetricsJsonArray(jsonObj.optJSONArray("extend"));
                                // The extend config is parsed from the whole metric object,
                                // selected by the type just stored.
                                metrics.setMetricsExtend(CouponConfigParser.parseExtendConfig(metrics.getMetricsType(), jsonObj));

                                metricsList.add(metrics);

                                // Each distinct metric type seen in any parsed reply is added once
                                // to the shared TaskSysManager.taskIds; nothing here removes
                                // entries.
                                if(!TaskSysManager.taskIds.contains(typeInt)){
                                    TaskSysManager.taskIds.add(typeInt);
                                }
                            }
                        }
                        simpleTask.setMetrics(metricsList);
                    }

                    list.add(simpleTask);
                }

                CouponTask.TaskData taskData = new CouponTask.TaskData();
                taskData.setList(list);
                taskData.setLimitPerDay(liLimitPerDay);
                couponTask.setData(taskData);
            }

        } catch (JSONException e) {
            // Any JSON error discards the partly built result and yields null.
            e.printStackTrace();
            return null;
        }

        return couponTask;
    }

}
