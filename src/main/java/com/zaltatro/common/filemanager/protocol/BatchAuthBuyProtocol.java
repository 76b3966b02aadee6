/*
 * Sends one signed POST that asks for privilege and purchase data for a batch of downloads, and
 * returns the parsed AuthBuyResponse. requestAuthBuy builds a Retrofit service with base URLs from
 * authBuyUrlKey and a timeout from DownloadSwitches. It puts app and device identifiers in the
 * query and describes each DownloadJob as one entry of a JSON "resource" array in the body. The
 * call runs synchronously on the caller's thread. Any failure returns an empty AuthBuyResponse
 * rather than null.
 */
package com.zaltatro.common.filemanager.protocol;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.util8.StringUtils2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.job.DownloadJob;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.mymusic.DownloadSwitches;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class BatchAuthBuyProtocol {

    /**
     * 批量申领
     *
     * @param list DownloadJob列表
     */
    public static AuthBuyResponse requestAuthBuy(List<DownloadJob> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, null, 503237024459816L);
            if (proxyResult.isSupported) {
                return (AuthBuyResponse) proxyResult.result;
            }
        }
        TrackerService service = new retrofit2.MultiUrlRetrofitBuilder()
                .name("BatchAuthBuyProtocol")
                .timeout(DownloadSwitches.INSTANCE.getBatchAuthTimeout())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .baseUrls((Utils.getUrlsOrDefault(authBuyUrlKey, "https://gateway.service.example/goodsmstore/v1/audio/get_privilege_and_buy_res_vip")))
                .applyDefaults()
                .build()
                .create(TrackerService.class);
        // The query carries the app, version, time and device identifiers; user and resource
        // details go in the JSON body.
        Map<String, String> params = ParamGenerator.create()
                .addAppId("appid")
                .addClientVersion("clientver")
                .addClientTime()
                .addDfid().addMid("mid")
                .build();
        String.valueOf(SystemUtils.currentTimeSeconds());
        JSONObject jsonObject = new JSONObject();
        try {
            // The tunedAppId config value is sent when it is set; otherwise SystemUtils.appId is
            // the fallback passed to getInt.
            jsonObject.put("appid", ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId, (int) SystemUtils.appId));
            jsonObject.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
            jsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            jsonObject.put("area_code", CommonEnvManager.getLanguageCode());
            // A null or empty list sends no "resource" key at all. Null jobs are skipped, while a
            // job with neither file nor host task still adds an empty object.
            if (list != null && list.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    DownloadJob downloadJob = list.get(i);
                    if (downloadJob == null) {
                        continue;
                    }
                    DownloadTask2 downloadTask2 = downloadJob.getHost();
                    app.download6.DownloadJob file = downloadJob.getFileClass();
                    JSONObject jsonObject1 = new JSONObject();
                    if (file != null) {
                        ProtocolExtras extras = file.getProtocol();
                        // && binds before ||, so the collection fields are sent when both id and
                        // time are positive, or when the id is -1 whatever the time. Example: id 5
                        // with time 0 is omitted, and id -1 with time 0 is sent.
                        if (extras != null && (extras.collectListId > 0 && extras.collectTime > 0 || extras.collectListId == -1)) {
                            jsonObject1.put("collect_list_id", extras.collectListId);
                            jsonObject1.put("collect_time", extras.collectTime);
                        }
                        if (extras != null && extras.extraJson != null) {
                            jsonObject1.put("page_id", extras.extraJson.getPageId());
                            jsonObject1.put("ppage_id", extras.extraJson.getParentPagePath());
                        }
                        jsonObject1.put("album_audio_id", file.getMixId());
                        jsonObject1.put("hash", file.getMd5());
                        jsonObject1.put("album_id", StringUtils2.parseIntOrLogged(file.getAlbumId(), 0));
                    }
                    if (downloadTask2 != null) {
                        // The quality name comes from AudioQuality for the host task's quality,
                        // and the key is omitted when the job has no host task.
                        jsonObject1.put("quality", AudioQuality.getQualityName(downloadTask2.getQuality()));
                    }

                    jsonArray.put(jsonObject1);
                }
                jsonObject.put("resource", jsonArray);
            }
            jsonObject.put("area_code", CommonEnvManager.getLanguageCode());
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        // The signature covers the query map and the exact body string sent on the next line, so
        // the body must not change after signing.
        params.put("signature", Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, jsonObject.toString()));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        try {
            // execute blocks until the reply arrives or the configured timeout passes, so this
            // must not run on Android's main thread.
            Call<AuthBuyResponse> call = service.batchAuthBuy(params, body);
            retrofit2.Response<AuthBuyResponse> response = call.execute();
            // A non-2xx status, a null body and any exception all fall through to the empty
            // response below.
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller always gets an object. On failure its dataList is null and its status is 0.
        return new AuthBuyResponse();
    }


    public interface TrackerService {
        @POST
        Call<AuthBuyResponse> batchAuthBuy(@QueryMap Map<String, String> params, @Body RequestBody body);
    }


    /**
     * Config key that Utils.getUrlsOrDefault reads for the endpoint base URLs; the second argument
     * of that call supplies the fallback address.
     */
    private static ConfigKey authBuyUrlKey = new ConfigKey("listen.url.auth_buy_vip");

}
