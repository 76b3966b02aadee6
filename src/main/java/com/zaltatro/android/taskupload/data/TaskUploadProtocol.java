/*
 * Sends one song-share task report as a signed JSON POST and turns every outcome into a
 * TaskUploadResponse. Each call builds its own Retrofit service and picks the fixed URL or the
 * configured URLs. It writes singer ids, source id and mix id into the body and executes the
 * request synchronously, blocking the caller. A network error becomes a failed response that
 * carries error APM data instead of an exception.
 */
package com.zaltatro.android.taskupload.data;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.taskupload.TaskUploadEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class TaskUploadProtocol {

    /**
     * Read once when the class loads; when true, the configured URL list is skipped in favour of
     * the fixed URL.
     */
    private static boolean useTestServer = DebugLog.getReportLogEnabled();

    public static TaskUploadResponse uploadShareTask2(TaskUploadEntity taskUploadEntity) {
        Services services = new MultiUrlRetrofitBuilder()
                .name("taskUpload")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(useTestServer ?
                        new String[]{"https://tasks.musicapp.example/v1/task/finish/song_share"} :
                        Utils.getUrlsOrDefault(KGConfigKeysBase.UPLOAD_TASK_SONG_SHARE, "https://tasks.musicapp.example/v1/task/finish/song_share")
                )
                .applyDefaults()
                .build()
                .create(Services.class);

        JSONObject jsonObjectBody = new JSONObject();
        // A null entity sends an empty object, and null singer ids send an empty array; the play
        // path is never part of the body.
        if (taskUploadEntity != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                if (taskUploadEntity.getSingerIds() != null) {
                    for (long singerId : taskUploadEntity.getSingerIds()) {
                        jsonArray.put(singerId);
                    }
                }
                jsonObjectBody.put("singer_ids", jsonArray);
                jsonObjectBody.put("from", taskUploadEntity.getFrom());
                jsonObjectBody.put("mixsongid", taskUploadEntity.getMixId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (DebugLog.debugEnabled)
            DebugLog.logDebugPair("zbj_medal", "uploadShareTask: " + jsonObjectBody.toString());

        final ParamGenerator paramGenerator = ParamGenerator.create()
                .withSign()
                .addParam("userid")
                .appendParam("token");
        // The generator receives the same text as the request body before build() produces the
        // query parameters.
        paramGenerator.setBody(jsonObjectBody.toString());

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                jsonObjectBody.toString()
        );

        try {
            Response<TaskUploadResponse> result = services.uploadShareTask(paramGenerator.build(), requestBody).execute();

            final TaskUploadResponse body;
            // A missing body becomes an empty response, whose status 0 counts as failure.
            body = result.body() != null ? result.body() : new TaskUploadResponse();
            body.netApmData = Utils.buildApmDataFromResponse(result);
            // When the HTTP layer reports no error code, the server's errcode is recorded instead,
            // for example "0" for an empty response.
            if (!body.isSuccess() && TextUtils.isEmpty(body.netApmData.getErrorCode())) {
                body.netApmData.setErrorCode(body.errcode + "");
            }
            return body;
        } catch (IOException e) {
            DebugLog.logException(TaskUploadProtocol.class.getSimpleName(), e);
            TaskUploadResponse response = new TaskUploadResponse();
            response.netApmData = Utils.buildErrorApmData(e);
            return response;
        }
    }

    interface Services {
        @POST
        Call<TaskUploadResponse> uploadShareTask(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

}
