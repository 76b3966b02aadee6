/*
 * Sends a password reset for a phone number to the account service and returns the parsed reply,
 * or null when the call fails. requestResetPwd gathers common query parameters and has
 * buildResetPwdParams build a JSON body whose reset details are encrypted under a fresh random
 * key. It then signs the query map together with that body and posts it synchronously, and
 * ResetPwdConverterFactory maps the reply onto ResetPwdResult. Each method first offers its call
 * to SwordProxy and returns the proxy's result whenever that result reports isSupported.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.AccountUtils;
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

public class ResetPwdMobileProtocolV2 {
    /**
     * Read only as the Retrofit builder name.
     */
    private String logTag = "ResetPwdMobileProtocolV2";

    /**
     * The map is sent as URL query parameters, not HTTP headers, even though callers name it
     * headerMap, and it includes the signature.
     */
    interface IResetPwdMobileService {
        @POST
        Call<ResetPwdResult> resetPwdMobile(@QueryMap Map<String, String> map, @Body RequestBody body);
    }

    /**
     * Filled by the converter: a missing status or error_code reads as 0, a missing data key as an
     * empty string, and a body that is not JSON leaves status and errorCode at 0 and data null.
     */
    public static class ResetPwdResult {
        public int status;
        public int errorCode;
        public String data;
    }

    /**
     * Blocks the calling thread until the reply arrives. Returns the body only for a successful
     * HTTP status with a body, and null for any other status or any exception, so null is distinct
     * from a reply whose status reports failure.
     */
    public ResetPwdResult requestResetPwd(String phoneNum, String newPwd, String code, String verifyLogo, int businessId) {
        // When the switch object is set and SwordProxy reports support, its result replaces the
        // whole request below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(phoneNum, newPwd, code, verifyLogo, businessId, this, 35742718369801L);
            if (proxyResult.isSupported) {
                return (ResetPwdResult) proxyResult.result;
            }
        }
        // A new service is built on every call; base URLs come from the resetPwdMobileUrl config
        // or the built-in default.
        IResetPwdMobileService resetPwdService = new MultiUrlRetrofitBuilder()
                .name(logTag)
                .addConverterFactory(new ResetPwdConverterFactory())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.resetPwdMobileUrl, "https://accounts.example/v3/reset_pwd_mobile"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IResetPwdMobileService.class);

        // The common parameters come first because their clienttime is reused in the body and the
        // signature covers this map.
        Map<String, String> headerMap = ParamGenerator.create().addCommonParams().toMap();
        // A missing or non-numeric clienttime becomes 0, which the body then carries as
        // clienttime_ms.
        long clienttime_ms = StringUtils2.parseLong(headerMap.get("clienttime"), 0L);
        String params = buildResetPwdParams(clienttime_ms, phoneNum, newPwd, code, businessId);
        // Signs the query map with the exact body string, so the body must not change after this
        // line.
        String signature = Utils.getSignWithMapAndSalt(SystemUtils.getSignKey(), headerMap, params);
        // Added only after signing, so the signature is not part of its own input.
        headerMap.put("signature", signature);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        Response<ResetPwdResult> response = null;
        try {
            response = resetPwdService.resetPwdMobile(headerMap, body).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            // Network errors and converter failures both end here and lead to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hands back the same converter whatever type is requested, so every reply from this service
     * is read as ResetPwdResult.
     */
    public static class ResetPwdConverterFactory extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, ResetPwdResult> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 37374805966349L);
                if (proxyResult.isSupported) {
                    return (Converter) proxyResult.result;
                }
            }
            return new Converter<ResponseBody, ResetPwdResult>() {
                @Nullable
                @Override
                public ResetPwdResult convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 35794257977869L);
                        if (proxyResult.isSupported) {
                            return (ResetPwdResult) proxyResult.result;
                        }
                    }
                    // string() reads and consumes the whole body, so it can be read only once.
                    String resultStr = value.string();
                    ResetPwdResult result = new ResetPwdResult();
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        result.status = jsonObject.optInt("status");
                        result.errorCode = jsonObject.optInt("error_code");
                        result.data = jsonObject.optString("data");
                    } catch (JSONException e) {
                        // Malformed JSON is logged, not thrown, so the caller gets a result with
                        // default fields rather than null.
                        DebugLog.logException(e);
                    }
                    return result;
                }
            };
        }
    }

    /**
     * If an exception occurs midway, the fields set so far are still serialized and returned, not
     * an empty string.
     */
    private static String buildResetPwdParams(long clienttime_ms, String phoneNum, String newPwd, String code, int businessId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(clienttime_ms, phoneNum, newPwd, code, businessId, null, 35747013337098L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        JSONObject paramsObj = new JSONObject();

        try {
            obj.put("plat", "1");
            obj.put("userid", CommonEnvManager.getUserId());
            // The readable copy of the number goes through AccountUtils.maskPhone; the full number
            // travels only inside the encrypted params.
            obj.put("mobile", AccountUtils.maskPhone(phoneNum));
            obj.put("clienttime_ms", clienttime_ms);
            obj.put("businessid", businessId);
            // 用随机密钥加密业务参数，密钥本身加密后放在 pk 中
            String key = SignUtils.generateKey();
            // Wraps the key with the same clienttime_ms as the outer field, then encrypts it with
            // AesCipher under the string configured for tunedAppRsa.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clienttime_ms", clienttime_ms);
            jsonObject.put("key", key);
            String encrypted_key = AesCipher.encrypt(jsonObject.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            obj.put("pk", encrypted_key);

            // Code, session token, full mobile and new password appear only in this object, which
            // is encrypted before it is sent.
            paramsObj.put("code", code);
            paramsObj.put("token", CommonEnvManager.getToken());
            paramsObj.put("mobile", phoneNum);
            paramsObj.put("pwd", newPwd);

            String paramsStr = paramsObj.toString();
            // Uses the same per-request key that was placed in pk.
            String encryptedParams = SignUtils.encrypt(paramsStr, key);
            obj.put("params", encryptedParams);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return obj.toString();
    }

}
