/*
 * Builds signed, partly encrypted POST requests that read or change a user's teenager-mode status,
 * or report a teenager popup, and returns each as an RxJava Observable. Each public method creates
 * a Retrofit service from MultiUrlRetrofitBuilder, taking the base URL from config with a built-in
 * fallback. It takes clienttime in seconds and gets a key from SignUtils.generateKey. clienttime
 * and the key are encrypted with AesCipher and a config value into "p", and token-based fields are
 * encrypted with the key into "params". The method then wraps these in a JSON body and adds a
 * signature in the query or headers. With Retrofit's RxJava adapter, nothing is sent until the
 * Observable is subscribed.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.user.CommonEnvManager;
import app.json.util.JsonConverter;
import app.account3.SignUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 青少年模式相关网络请求
 */
public class YoungModeProtocol {
    /**
     * The popup methods take a header map, a query map and the body, in that order; the other two
     * take only a query map and the body.
     */
    interface IYoungModeService {
        @POST
        Observable<GetYoungModeResponse> getYoungModeData(@QueryMap Map<String, String> params,
                                                          @Body RequestBody body);

        @POST
        Observable<EditYoungModeResponse> updataYoungModeData(@QueryMap Map<String, String> params,
                                                              @Body RequestBody body);

        @POST
        Observable<UpdateTeenagerPopupResponse> updateTeenagerPopup(@HeaderMap Map<String, String> headParams, @QueryMap Map<String, String> queryParams, @Body RequestBody body);

        @POST
        Observable<GetTeenagerPopupResponse> getTeenagerPopup(@HeaderMap Map<String, String> headParams, @QueryMap Map<String, String> queryParams, @Body RequestBody body);
    }

    /**
     * Source-only annotation that marks the action string passed to editYoungModeStatus; its two
     * constants are the accepted values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
        String add = "add";
        String delete = "delete";
    }
    public Observable<GetYoungModeResponse> getYoungModeStatus(long userid) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userid, this, 427989196312616L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // A new Retrofit instance and service are built on every call. The URL comes from config
        // under getTeenagerStatusV2Url or falls back to the default.
        IYoungModeService youngModeServiceV2 = new MultiUrlRetrofitBuilder()
                .name("YoungModeProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(
                        CommonConfigKeys.getTeenagerStatusV2Url,
                        "https://gateway.music.example/relationuser/v2/get_teenager_status{1341190595}"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IYoungModeService.class);
        // Converts milliseconds to whole seconds, e.g. 5,250 ms becomes 5. The same value goes
        // into the encrypted payload and the query.
        long clienttime = (int) (System.currentTimeMillis() / 1000);
        String key = SignUtils.generateKey();
        // If anything in the try block throws, the exception is swallowed and json stays null for
        // the signature and body below.
        String json = null;
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("clienttime", clienttime);
            paramsJson.put("key", key);
            // The per-request key is sent only inside this encrypted "p"; the same key encrypts
            // the token and uuid into "params" below.
            String encodeStr = AesCipher.encrypt(paramsJson.toString(), ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppRsa));
            String token = CommonEnvManager.getToken();
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("token", token);
            paramsObj.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            String encodeParams = SignUtils.encrypt(paramsObj.toString(), key);
            // The body carries userid in plain form alongside the two encrypted fields.
            json = JsonConverter
                    .mapToJsonStrict(ParamGenerator
                            .create()
                            .putLong("userid", userid)
                            .putString("p", encodeStr)
                            .putString("params", encodeParams)
                            .toMap())
                    .toString();
        } catch (Exception e) {
        }
        // The query holds clienttime and a signature that putSignature computes over the exact
        // body string, so json must not change after this point.
        ParamGenerator query = ParamGenerator
                .create()
                .putLong("clienttime", clienttime)
                .putSignature(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // The Observable is returned unsubscribed; the caller chooses threads and handles errors.
        Observable<GetYoungModeResponse> observable = youngModeServiceV2.getYoungModeData(query.toMap(), body);
        return observable;
    }

    public Observable<EditYoungModeResponse> editYoungModeStatus(long userid, String password, @ActionType String action, int expired) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(userid, password, action, expired, this, 427984901344815L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Any negative expired becomes -1, e.g. -30 is sent as "-1"; zero and positive values pass
        // through unchanged.
        if (expired < 0) {
            expired = -1;
        }
        // Same builder setup as getYoungModeStatus, but with the editTeenagerStatusV2Url config
        // key and its own fallback.
        IYoungModeService youngModeServiceV2 = new MultiUrlRetrofitBuilder()
                .name("YoungModeProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(
                        CommonConfigKeys.editTeenagerStatusV2Url,
                        "https://gateway.music.example/relationuser/v2/edit_teenager_status{-1593115591}"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(IYoungModeService.class);
        long clienttime = (int) (System.currentTimeMillis() / 1000);
        String key = SignUtils.generateKey();

        String json = null;
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("clienttime", clienttime);
            paramsJson.put("key", key);
            String encodeStr = AesCipher.encrypt(paramsJson.toString(), ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppRsa));
            String token = CommonEnvManager.getToken();
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("token", token);
            paramsObj.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            // Unlike the status query, the password travels inside the key-encrypted params, while
            // action and expired go in the plain body.
            paramsObj.put("password", password);
            String encodeParams = SignUtils.encrypt(paramsObj.toString(), key);
            json = JsonConverter
                    .mapToJsonStrict(ParamGenerator
                            .create()
                            .putLong("userid", userid)
                            .putString("p", encodeStr)
                            .putString("params", encodeParams)
                            .putString("action", action)
                            .putString("expired", String.valueOf(expired))
                            .toMap())
                    .toString();
        } catch (Exception e) {
        }
        // Signed exactly like getYoungModeStatus: clienttime in the query plus putSignature over
        // the body.
        ParamGenerator query = ParamGenerator
                .create()
                .putLong("clienttime", clienttime)
                .putSignature(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Observable<EditYoungModeResponse> observable = youngModeServiceV2.updataYoungModeData(query.toMap(), body);
        return observable;
    }

    public Observable<UpdateTeenagerPopupResponse> sendTeenagerPopupUpdate(int bizid, long showTime, int click) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(bizid, showTime, click, this, 427980606377518L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        // Keeps the Retrofit instance and creates the service later, using the
        // updateTeenagerPopupUrl config key.
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("YoungModeProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(
                        CommonConfigKeys.updateTeenagerPopupUrl,
                        "https://relationuser.music.example/v1/update_teenager_popup"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        long clienttime = (int) (System.currentTimeMillis() / 1000);
        String key = SignUtils.generateKey();
        // A logged-out user still sends the request, with an empty token in both the encrypted
        // params and the header map.
        String token = "";
        if (CommonEnvManager.isLoggedIn()) {
            token = CommonEnvManager.getToken();
        }
        // Starts as an empty string, so after an exception the body and its signature are built
        // from "" rather than null.
        String json = "";
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("clienttime", clienttime);
            paramsJson.put("key", key);
            String encodeStr = AesCipher.encrypt(paramsJson.toString(), ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppRsa));
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("token", token);
            String encodeParams = SignUtils.encrypt(paramsObj.toString(), key);
            // Unlike the status calls, userid comes from the current session, and platform, bizid,
            // popup time and click go in plain form. popuptime is showTime divided by 1000, e.g.
            // 90,500 ms gives 90.
            json = JsonConverter
                    .mapToJsonStrict(ParamGenerator
                            .create()
                            .putPlatform("plat")
                            .putLong("userid", CommonEnvManager.getUserId())
                            .putString("p", encodeStr)
                            .putString("params", encodeParams)
                            .putString("bizid", String.valueOf(bizid))
                            .putLong("popuptime", (int) (showTime / 1000))//传成秒级
                            .putLong("click", click)
                            .toMap())
                    .toString();
        } catch (Exception e) {
            // The failure is only logged; the request still goes out with whatever json holds.
            DebugLog.logInfoWithStack("dream", "exception");
        }
        // This map fixes KG-TID at "42" and adds the user id through putUserId.
        ParamGenerator query = ParamGenerator
                .create()
                .putString("KG-TID", "42")
                .putUserId("userid");
        // The header map carries clienttime, token, appid, clientver, mid, uuid and dfid, plus a
        // value from putBodySignature computed over the final json.
        Map<String, String> headParams = ParamGenerator
                .create()
                .putLong("clienttime", clienttime)
                .putString("token", token)
                .putAppId("appid")
                .putClientVersion("clientver")
                .putMid("mid")
                .putUuid(137, "uuid")
                .putDfid("dfid")
                .putBodySignature(json)
                .toMap();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // Created on each call from the freshly built Retrofit instance.
        IYoungModeService service = retrofit.create(IYoungModeService.class);
        Observable<UpdateTeenagerPopupResponse> updateTeenagerPopupResponseObservable = service.updateTeenagerPopup(query.toMap(), headParams, body);
        return updateTeenagerPopupResponseObservable;
    }

}
