/*
 * Reports a song's id, song duration, listened duration and sign to a configured endpoint with one
 * blocking POST, and parses the reply into a ReportZtcSongInfo. reportSongInfo2 builds a Retrofit
 * client whose SongInfoConverterFactory turns the JSON reply into error_code, status and the data
 * flags. It then assembles user and device query parameters, encrypts the body with a fresh key
 * that itself travels encrypted in __pkey, and signs the query together with the body. Each of the
 * three methods offers itself to SwordProxy first and returns the proxy result when it is
 * supported.
 */
package com.zaltatro.android.app.ztctask;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.account3.SignUtils;
import app.account3.AesCipher;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class ReportZtcSongInfoProtocol {

    public static Map<Long,Integer> songPlayCounts=new HashMap<>();


    /**
     * Retrofit generates the implementation at create(); the headers, query map and body passed in
     * are sent with a fixed JSON Content-Type header.
     */
    private interface DailyWeatherService {

        @Headers({"Content-Type:application/json; charset=UTF-8"})
        @POST
        Call<ReportZtcSongInfo> reportSongInfo(@HeaderMap Map<String, String> headers,
                                               @QueryMap Map<String, String> querys,
                                               @Body RequestBody body);

    }

    Map<String, String> headers = new HashMap<>();
    /**
     * Runs the request synchronously through execute(), so it blocks the calling thread. Outside
     * the proxy path, failures yield a new, unfilled ReportZtcSongInfo rather than null.
     */
    public ReportZtcSongInfo reportSongInfo2(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixsongid, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int song_duration, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int listen_duration, String sign) {
        // A supported proxy result is returned as is, and nothing below runs.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(mixsongid, Integer.valueOf(song_duration), Integer.valueOf(listen_duration), sign, this, 102404906764298L);
            if (swordProxyResult.isSupported) return (ReportZtcSongInfo) swordProxyResult.result;
        }
        MultiUrlRetrofitBuilder newBuilder = new MultiUrlRetrofitBuilder().name("RecGuideSingerInfoProtocol").addConverterFactory(new SongInfoConverterFactory()).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Base URLs come from config under popularizationTaskReport, with the given address as the
        // default.
        Retrofit retrofit = newBuilder.baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.popularizationTaskReport, "https://gateway.music.example/musicpush/v2/popularization_task/report")).applyDefaults().build();
        // clienttime from this map is read back below to build the key payload.
        Map<String, String> queryParams = ParamGenerator.create().add("userid", String.valueOf(CommonEnvManager.getUserId())).add("platform", "android").addClientVer("clientver").addClientTime("clienttime").addMid("mid").add("dfid", CommonSettingPrefs.getInstance().getDfid()).addUuid(196, "uuid").add("token", CommonEnvManager.getToken()).addAppId("appid").build();
        String postDataText = "";
        try {
            JSONObject clearTextJSONObject = new JSONObject();
            // skey is generated per call and encrypts the body. It is also sent inside __pkey with
            // the client time in milliseconds, encrypted with the tunedAppRsa config value.
            String skey = SignUtils.generateKey();
            JSONObject originForPKey = new JSONObject();
            originForPKey.put("clienttime_ms", StringUtils2.parseLong((String) queryParams.get("clienttime"), 0L));
            originForPKey.put("key", skey);
            String pkey = AesCipher.encrypt(originForPKey.toString(), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
            queryParams.put("__pkey", pkey);
            clearTextJSONObject.put("mixsongid", mixsongid);
            clearTextJSONObject.put("song_duration", song_duration);
            clearTextJSONObject.put("listen_duration", listen_duration);
            clearTextJSONObject.put("sign", sign);
            postDataText = SignUtils.encrypt(clearTextJSONObject.toString(), skey);
        } catch (Exception e) {
            // If any step above throws, the exception is reported and postDataText stays empty,
            // but the request is still signed and sent.
            DebugLog.reportException(e);
        }
        // The signature covers the joined query parameters, including __pkey, followed by the
        // encrypted body. __pkey must therefore be added before this line, and the signature is
        // added only afterwards so it is not part of its own input.
        String param = ParamGenerator.makeSignature(ParamGenerator.joinParams(queryParams) + postDataText);
        queryParams.put("signature", param);
        DailyWeatherService service = retrofit.create(DailyWeatherService.class);
        ReportZtcSongInfo body = new ReportZtcSongInfo();
        try {
            Response<ReportZtcSongInfo> response = service.reportSongInfo(headers,
                    queryParams, RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                            postDataText)).execute();
            ReportZtcSongInfo responseBody = response.body();
            // A non-2xx status, or a null body (which the converter returns for unparseable JSON),
            // is logged and the empty default is returned.
            if (!response.isSuccessful() || response.body() == null) {
                if (!response.isSuccessful()) {
                    DebugLog.logDebugPair("tmq_ReportZtcSongInfoProtocol", "request failed");
                } else {
                    DebugLog.logDebugPair("tmq_ReportZtcSongInfoProtocol", "response.body is null");
                }
            } else {
                body = responseBody;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logErrorWithTrace("tmq_ReportZtcSongInfoProtocol", e);
        }
        return body;
    }

    /**
     * The type argument is never checked, so this converter handles every response type the
     * Retrofit instance above asks for.
     */
    class SongInfoConverterFactory extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, ReportZtcSongInfo> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 102396316829704L);
                if (swordProxyResult.isSupported) return (Converter) swordProxyResult.result;
            }
            
            Converter<ResponseBody, ReportZtcSongInfo> converter = new Converter<ResponseBody, ReportZtcSongInfo>() {
                @javax.annotation.Nullable
                @Override
                public ReportZtcSongInfo convert(ResponseBody responseBody) throws IOException {
                    
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(responseBody, this, 102400611797001L);
                        if (swordProxyResult.isSupported) return (ReportZtcSongInfo) swordProxyResult.result;
                    }
                    
                    // string() reads the whole body into memory at once.
                    String jsonString = responseBody.string();
                    ReportZtcSongInfo info = null;
                    DebugLog.logDebugPair("tmq_ReportZtcSongInfoProtocol", "json: " + jsonString);
                    // optInt gives 0 for absent fields. data is always created, and a missing data
                    // object leaves isFinish and canRemove unset; malformed JSON leaves info null.
                    try {
                        JSONObject rootJSONObject = new JSONObject(jsonString);
                        info = new ReportZtcSongInfo();
                        info.error_code = rootJSONObject.optInt("error_code");
                        info.status = rootJSONObject.optInt("status");
                        info.data = new ReportZtcSongInfo.ReportSongInfoData();
                        JSONObject dataJSONObject = rootJSONObject.optJSONObject("data");
                        if (dataJSONObject != null) {
                            info.data.isFinish = dataJSONObject.optInt("is_finish");
                            info.data.canRemove = dataJSONObject.optInt("can_remove");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.logErrorWithTrace("tmq_ReportZtcSongInfoProtocol", e);
                    }
                    return info;
                }
            };
            return converter;
        }
    }
}
