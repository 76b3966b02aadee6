/*
 * Builds and sends the two encrypted, signed POST requests that check and update the QQ binding
 * held on the server for the current account. compareQQAuth and updateQQAuth run the same steps
 * and differ only in the endpoint URL, the service method called and the response type. Each call
 * creates its own Retrofit instance and RSA key choice, so no state is shared between calls. The
 * returned Observable is cold, so nothing is sent until it is subscribed.
 */
package com.zaltatro.friend.qq.protocol;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import app.security.RsaEncryptor;
import app.user.CommonEnvManager;
import app.util8.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * @Description: 服务器QQ信息的请求
 */
public class QQFriendAuthProtocol {

    /**
     * 与服务端关联的QQ信息进行比对
     * @param openId QQ openId
     * @param accessToken QQ accessToken
     * @return 比对结果
     */
    public static Observable<NetResponseWrapperModel1<CompareResult>> compareQQAuth(String openId, String accessToken) {
        // The full endpoint URL is handed to the builder as its base URL, because the service
        // methods declare @POST with no path of their own.
        String url = "http://" + "relation.user.example" + "/v1/compare_qq_auth";
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("QQFriendAuthProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(url)
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .build();

        //注入加密签名变量
        Map<String, String> headers = ParamGenerator.getInstance().build();
        // The body reuses the header's clienttime value, so the time in the encrypted payload
        // matches the time in the signed headers.
        String clientTime = headers.get("clienttime");
        // A fresh key is made per request and used twice: it is RSA-wrapped into "p" and used to
        // encrypt "params", so the two fields must come from the same key.
        String key = SignUtils.generateKey();

        //加密 jsonstring 生成 p 填入字段
        String encryptRsaKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa);
        // A configured RSA key takes precedence; the built-in public key is used only when the
        // config value is null or empty.
        if (TextUtils.isEmpty(encryptRsaKey)) {
            encryptRsaKey = SystemUtils.rsaPublicKey;
        }

        JSONObject jsonObject = new JSONObject();
        // If any step in the try block throws, this stays empty, so an empty JSON body is posted
        // and no signature header is added.
        String jsonParamString = "";
        try {
            jsonObject.put("key", key);
            jsonObject.put("clienttime", clientTime);
            // Only the short key-and-time object goes through RSA, which keeps the RSA input
            // small; the larger QQ credentials are encrypted with the key instead.
            String plateCheckParams = SignUtils.encode(RsaEncryptor.rsaEncrypt(jsonObject.toString(), encryptRsaKey));

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            paramsJson.put("third_appid", "YOUR_QQ_APP_ID");
            paramsJson.put("openid", openId);
            paramsJson.put("access_token", accessToken);
            // openId and accessToken are never sent in plain form; they travel only inside this
            // value.
            String encodedParams = SignUtils.encrypt(paramsJson.toString(), key);

            JSONObject requestJson = new JSONObject();
            requestJson.put("userid", CommonEnvManager.getUserId());
            requestJson.put("p", plateCheckParams);
            requestJson.put("params", encodedParams);
            // This is the exact string later wrapped as the request body, so it must not change
            // after the signature is computed below.
            jsonParamString = requestJson.toString();

            // The signature is computed over the headers before "signature" is put into them, plus
            // the final body string, with the default key as salt.
            headers.put("signature", Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), headers, jsonParamString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> queryMap = new HashMap<>();
        // The userid and KG-TID query parameters are added only for a positive user id; otherwise
        // the query map stays empty.
        if (StringUtils2.getCurrentUserId() > 0) {
            queryMap.put("userid", CommonEnvManager.getUserId() + "");
            queryMap.put("KG-TID", "200");
        }

        QQFriendAuthService service = retrofit.create(QQFriendAuthService.class);
        // The RequestBody's "application/json" media type sets the content type of the posted
        // string.
        return service.compareAuth(headers, queryMap, RequestBody.create(
                MediaType.parse("application/json")
                , jsonParamString));
    }

    /**
     * Same request building as compareQQAuth, sent to the update endpoint; the response data is
     * left untyped as Object.
     */
    public static Observable<NetResponseWrapperModel1<Object>> updateQQAuth(String openId, String accessToken) {
        String url = "http://" + "relation.user.example" + "/v1/update_qq_auth";
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("QQFriendAuthProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(url)
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .build();

        //注入加密签名变量
        Map<String, String> headers = ParamGenerator.getInstance().build();
        String clientTime = headers.get("clienttime");
        String key = SignUtils.generateKey();

        //加密 jsonstring 生成 p 填入字段
        String encryptRsaKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa);
        if (TextUtils.isEmpty(encryptRsaKey)) {
            encryptRsaKey = SystemUtils.rsaPublicKey;
        }

        JSONObject jsonObject = new JSONObject();
        String jsonParamString = "";
        try {
            jsonObject.put("key", key);
            jsonObject.put("clienttime", clientTime);
            String plateCheckParams = SignUtils.encode(RsaEncryptor.rsaEncrypt(jsonObject.toString(), encryptRsaKey));

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            paramsJson.put("third_appid", "YOUR_QQ_APP_ID");
            paramsJson.put("openid", openId);
            paramsJson.put("access_token", accessToken);
            String encodedParams = SignUtils.encrypt(paramsJson.toString(), key);

            JSONObject requestJson = new JSONObject();
            requestJson.put("userid", CommonEnvManager.getUserId());
            requestJson.put("p", plateCheckParams);
            requestJson.put("params", encodedParams);
            jsonParamString = requestJson.toString();

            headers.put("signature", Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), headers, jsonParamString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> queryMap = new HashMap<>();
        if (StringUtils2.getCurrentUserId() > 0) {
            queryMap.put("userid", CommonEnvManager.getUserId() + "");
            queryMap.put("KG-TID", "200");
        }

        QQFriendAuthService service = retrofit.create(QQFriendAuthService.class);
        return service.updateAuth(headers, queryMap, RequestBody.create(
                MediaType.parse("application/json")
                , jsonParamString));
    }

    /**
     * Retrofit service for this class; the header map, query map and raw body are built by the
     * static methods above.
     */
    private interface QQFriendAuthService {

        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        Observable<NetResponseWrapperModel1<CompareResult>> compareAuth(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryMap, @Body RequestBody body);

        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        Observable<ResponseBody> cancelAuth(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryMap, @Body RequestBody body);

        @POST
        Observable<NetResponseWrapperModel1<Object>> updateAuth(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> queryMap, @Body RequestBody body);
    }

    /**
     * Gson fills is_same and nickname from the compare response; a missing nickname leaves the
     * empty-string default.
     */
    public static class CompareResult {
        @SerializedName("is_same")
        private int isSame; // 是否一致
        @SerializedName("nickname")
        public String nickname = ""; // QQ昵称

        /**
         * Any value other than 1 counts as different: is_same 1 gives false, while 0 or an absent
         * field (default 0) gives true.
         */
        public boolean isDifferent() {
            return isSame != 1;
        }
    }

}
