/*
 * Submits a completed task order: the task's conditions go in a JSON body of a POST, and the call
 * runs synchronously, so the caller gets the Response back directly. buildConditionBody turns the
 * metrics into a name-to-value object, whose text is also passed into the signature along with the
 * query map.
 */
package com.zaltatro.framework.tasksys.protocol;

import androidx.annotation.NonNull;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.tasksys.entity.CouponTask;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.QueryMap;

public class OrderTaskProtocal {

    private interface GetTaskOrderInterface {
        @retrofit2.http.Headers("x-router:promotionvip.music.example")
        @retrofit2.http.POST()
        Call<ResponseBody> getBodyResult(@QueryMap Map<String, String> params, @retrofit2.http.Body RequestBody body);
    }

    /**
     * For metrics play=3 and share=1 the body is {"conditions":{"play":3,"share":1}}; a repeated
     * name keeps the last value, and an empty list gives an empty conditions object. If put
     * throws, the error is printed and the body is returned without the conditions key.
     */
    @NonNull
    private JSONObject buildConditionBody(List<CouponTask.Metrics> conditions) {
        JSONObject body = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            for (CouponTask.Metrics metrics : conditions) {
                jsonObject.put(metrics.getMetricsName(), metrics.getMetricsValue());
            }

            body.put("conditions", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("task-log", "body:" + body.toString());

        return body;
    }


    /**
     * Returns null when the user is not logged in or the request throws an IOException, and
     * otherwise the raw Response whatever its HTTP status. execute() blocks the calling thread
     * until the server answers.
     */
    public Response<ResponseBody> submitTaskOrder(int taskId, List<CouponTask.Metrics> conditions) {
        //如果用户没有登录成功, 不发请求
        if (!CommonEnvManager.isLoggedIn()) {
            return null;
        }
        String[] url = Utils.getUrlsOrDefault(CommonConfigKeys.taskOrderUrl,
                "https://promotionvip.music.example/v1/task_order");
        GetTaskOrderInterface retrofit = new MultiUrlRetrofitBuilder()
                .name("coupon_task")
                .useSecondaryClient(true)
                .baseUrls(url)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(GetTaskOrderInterface.class);
        // The builder yields the base parameters; the task fields are put into the map afterwards.
        Map<String, String> paramsMap = ParamGenerator.getInstance().newBuilder()
                .build();

        JSONObject jsonObject = buildConditionBody(conditions);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());

        paramsMap.put("tenantid", "1");
        paramsMap.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        paramsMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        paramsMap.put("taskid", String.valueOf(taskId));
        paramsMap.put("uniqid", CommonSettingPrefs.getInstance().getUniqueId());
        // The signature is put last, after every other parameter, and takes the body text as an
        // extra input, so changing the body or the map after this line would leave it stale.
        paramsMap.put("signature", Utils.getSignWithMapAndSalt(SystemUtils.getAppKey(), paramsMap, jsonObject.toString()));

        Call<ResponseBody> call = retrofit.getBodyResult(paramsMap, requestBody);

        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
