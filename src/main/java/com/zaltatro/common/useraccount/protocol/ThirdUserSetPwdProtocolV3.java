/*
 * Sets a new password for the signed-in account and returns the server's StatusInfo, or null when
 * the call fails. setPwd2 collects common query parameters and has buildSetPwdParams encrypt the
 * token and new password under a fresh random key. It then signs the query map with that body and
 * posts it synchronously. SetPwdConverterFactory fills status and code, and reads a token only
 * when the status is non-zero.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import javax.annotation.Nullable;

import account.StatusInfo;
import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class ThirdUserSetPwdProtocolV3 {
    /**
     * The map is sent as URL query parameters, and the signature is added to it after signing.
     */
    interface ISetPwdService {
        @POST
        Call<StatusInfo> setPwd(@QueryMap Map<String, String> map, @Body RequestBody body);
    }

    /**
     * Blocks until the reply arrives. Returns null for a non-successful HTTP status, a missing
     * body or any exception.
     */
    public StatusInfo setPwd2(String pwd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pwd, this, 35935991900686L);
            if (proxyResult.isSupported) {
                return (StatusInfo) proxyResult.result;
            }
        }
        // Built anew on every call; base URLs come from the setPwdUrl config or the built-in
        // default.
        ISetPwdService resetPwdService = new MultiUrlRetrofitBuilder()
                .name("ThirdUserSetPwdProtocolV3")
                .addConverterFactory(new SetPwdConverterFactory())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.setPwdUrl, "https://accounts.example/v3/set_pwd"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ISetPwdService.class);

        Map<String, String> headerMap = ParamGenerator.create().addCommonParams().toMap();
        // A missing or non-numeric clienttime becomes 0, and that value appears both in the body
        // and inside pk.
        long clienttime_ms = StringUtils2.parseLong(headerMap.get("clienttime"), 0L);
        // If building fails, params is an empty string, and that empty body is still signed and
        // posted.
        String params = buildSetPwdParams(clienttime_ms, pwd);
        // The signature covers the query map and the exact body string, so the body must be final
        // before this line.
        String signature = Utils.getSignWithMapAndSalt(SystemUtils.getSignKey(), headerMap, params);
        headerMap.put("signature", signature);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        Response<StatusInfo> response = null;
        try {
            response = resetPwdService.setPwd(headerMap, body).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one converter whatever type is requested, so every reply from this service becomes
     * StatusInfo.
     */
    public static class SetPwdConverterFactory extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, StatusInfo> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 37306086488589L);
                if (proxyResult.isSupported) {
                    return (Converter) proxyResult.result;
                }
            }
            return new Converter<ResponseBody, StatusInfo>() {
                @Nullable
                @Override
                public StatusInfo convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 36863704850446L);
                        if (proxyResult.isSupported) {
                            return (StatusInfo) proxyResult.result;
                        }
                    }
                    String resultStr = value.string();
                    StatusInfo result = new StatusInfo();
                    // An empty or null body skips parsing and yields a StatusInfo left as
                    // constructed.
                    if (!TextUtils.isEmpty(resultStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            // optInt yields 0 for an absent key, so a reply without status takes
                            // the early return below.
                            result.status = jsonObject.optInt("status");
                            result.code = jsonObject.optInt("error_code");
                            // Only a non-zero status goes on to read data. For example,
                            // {"status":1,"data":{"token":"t"}} sets token "t", while a status of
                            // 0 leaves the token unset.
                            if (result.status == 0) {
                                return result;
                            }
                            JSONObject data = jsonObject.optJSONObject("data");
                            String token = null;
                            // Without a data object the token stays as constructed; if data lacks
                            // a token, optString gives an empty string.
                            if (null != data) {
                                token = data.optString("token");
                                result.token = token;
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is logged, and the partly filled result is still
                            // returned, never null.
                            DebugLog.logException(e);
                        }
                    }
                    return result;
                }
            };
        }
    }

    /**
     * On any exception this returns an empty string rather than a partial object.
     */
    private static String buildSetPwdParams(long clienttime_ms, String newPwd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(clienttime_ms, newPwd, null, 35940286867983L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        JSONObject paramsObj = new JSONObject();

        try {
            obj.put("plat", "1");
            obj.put("userid", CommonEnvManager.getUserId());
            // The same clienttime_ms is sent in the clear here and again inside pk.
            obj.put("clienttime_ms", clienttime_ms);
            // 用随机密钥加密业务参数，密钥本身加密后放在 pk 中
            String key = SignUtils.generateKey();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clienttime_ms", clienttime_ms);
            jsonObject.put("key", key);
            // The key and time are encrypted with AesCipher under the string configured for
            // tunedAppRsa.
            String encrypted_key = AesCipher.encrypt(jsonObject.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            obj.put("pk", encrypted_key);

            // Only the session token and new password are encrypted; plat, user id and time stay
            // readable in the outer object.
            paramsObj.put("token", CommonEnvManager.getToken());
            paramsObj.put("new_pwd", newPwd);
            String paramsStr = paramsObj.toString();
            String encryptedParams = SignUtils.encrypt(paramsStr, key);
            obj.put("params", encryptedParams);
        } catch (Exception e) {
            DebugLog.logException(e);
            return "";
        }
        return obj.toString();
    }

}
