package com.zaltatro.android.recommend.bbs;

import app.user.CommonEnvManager;

import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.TaskExecutor;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Reports the days the user was active in the daily song recommendation (RecActiveCounter's
 * KEY_ACTIVE_COUNT_DAILYBILL), which the server weighs for the daily bill BBS entrance. Built as
 * UploadSearchTagProtocol posts to the recommend service; runs off the calling thread, and a failed
 * post is only printed.
 */
public class DailyBillBBSUploader {

    private static final ConfigKey URL_KEY = new ConfigKey("listen.url.report_dailybill_active");

    public static void upload() {
        final long userId = CommonEnvManager.getUserId();
        final int count = RecommendPrefs.getInstance().getInt("KEY_ACTIVE_COUNT_DAILYBILL", 0);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                post(userId, count);
            }
        });
    }

    private static void post(long userId, int count) {
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("recommend").baseUrls(Utils.getUrlsOrDefault(URL_KEY, "http://specialrec.service.example/api/v1/report_dailybill_active"))
                .applyDefaults().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        UploadApi api = retrofit.create(UploadApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userId);
            jsonObject.put("platform", "Android");
            jsonObject.put("active_count", count);
        } catch (JSONException ignored) {
        }
        String json = jsonObject.toString();
        Call<Object> call = api.upload(ParamGenerator.create().withBody(json).build(),
                RequestBody.create(MediaType.parse("Content-type:application/json;charset=UTF-8"), json));
        try {
            call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface UploadApi {
        @POST
        Call<Object> upload(@QueryMap Map<String, String> params, @Body RequestBody requestBody);
    }
}
