/*
 * Posts update-mobile, SMS bind and carrier bind requests to the configured update-mobile URL, and
 * decodes each reply into StatusInfo through BindResultConverter. Each public method follows the
 * same steps. It builds the common query params, reads their "clienttime" to stamp the JSON body,
 * then signs the params together with the body using the default key and adds "signature". The
 * body has to exist before signing, and the map is not changed after "signature" is added. Each
 * JSON builder puts a fresh key, encrypted with the tunedAppRsa config value, in "pk", and
 * encrypts the plaintext fields with that key into "params". The outer object carries only a
 * masked mobile. Whenever SwordSwitches.switches1 is set and the proxy reports the call as
 * supported, the proxy's result replaces the method body.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import account.StatusInfo;
import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import javax.annotation.Nullable;

import app.logging.Logger2;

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
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.user.CommonEnvManager;

public class UpdateLoginMobileProtocol {

    /**
     * Changes the login mobile by sending the old mobile and old code together with the new mobile
     * and new SMS code, plus the token the caller passes in.
     */
    public StatusInfo updateMobile(String userId, String oldMobile, String newMobile, String oldCode, String smsCode, String oldToken) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy6Arg(userId, oldMobile, newMobile, oldCode, smsCode, oldToken, this, 36262409420298L);
            if (proxyResult.isSupported) {
                return (StatusInfo) proxyResult.result;
            }
        }
        IBindMobileService service = new MultiUrlRetrofitBuilder()
                .name("bindMobile")
                .addConverterFactory(new BindResultConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.updateLoginMobileV3Url, "https://updateservice.musicapp.example/v3/update_mobile")).build()
                .create(IBindMobileService.class);
        // The common params supply the "clienttime" value that is read back below.
        final Map<String, String> paramsMap = ParamGenerator.newInstance()
                .addCommonParams()
                .build();

        // If "clienttime" is missing or cannot be parsed, parseLong falls back to 0, and 0 is what
        // the JSON builder receives.
        String body = buildUpdateMobileJson(StringUtils2.parseLong(paramsMap.get("clienttime"), 0L), userId, oldMobile, newMobile, oldCode, smsCode, oldToken);
        // The signature covers both the query map and the exact body string, so neither may change
        // after this line.
        final String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), paramsMap, body);
        paramsMap.put("signature", signature);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        try {
            Response<StatusInfo> response = service.bindMobile(paramsMap, requestBody).execute();
            // A non-2xx status or a null body falls through to the null return, as does any
            // exception from execute.
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the update-mobile body; it returns "" if any step throws.
     */
    private static String buildUpdateMobileJson(long clientTime, String userId, String oldMobile, String newMobile, String oldSmsCode, String smsCode, String token) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy7Arg(clientTime, userId, oldMobile, newMobile, oldSmsCode, smsCode, token, null, 36270999354892L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            object.put("plat", "1");
            object.put("userid", userId);
            // The parsed clienttime value is written as-is, both here and in "pk".
            object.put("clienttime_ms", clientTime);
            String stKey = SignUtils.generateKey();

            JSONObject pk = new JSONObject();
            pk.put("clienttime_ms", clientTime);
            pk.put("key", stKey);
            String sPK = pk.toString();
            String sRSAPK = SignUtils.encrypt(sPK, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            object.put("pk", sRSAPK);

            // Only the masked form of the new mobile goes in clear; the full new mobile is inside
            // the encrypted "params".
            object.put("mobile", AccountUtils.maskPhone(newMobile));

            params.put("token", token);
            params.put("old_code", oldSmsCode);
            params.put("old_mobile", oldMobile);
            params.put("mobile", newMobile);
            params.put("code", smsCode);

            // Everything put in params, including the token and both codes, is encrypted with
            // stKey, the same key that was sealed into "pk".
            String aesCheckParam = SignUtils.encrypt(params.toString(), stKey);
            object.put("params", aesCheckParam);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
        return object.toString();
    }

    /**
     * Builds the SMS bind body; userid and token come from CommonEnvManager and are not passed in
     * as arguments.
     */
    private static String buildBindMobileJson(long clientTime, String smsCode, String newMobile, boolean bForceBind, boolean isCopySongList, String countryCode) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy6Arg(clientTime, smsCode, newMobile, bForceBind, isCopySongList, countryCode, null, 36275294322189L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            object.put("plat", "1");
            object.put("userid", CommonEnvManager.getUserId());
            object.put("clienttime_ms", clientTime);
            String stKey = SignUtils.generateKey();

            JSONObject pk = new JSONObject();
            pk.put("clienttime_ms", clientTime);
            pk.put("key", stKey);
            String sPK = pk.toString();
            String sRSAPK = SignUtils.encrypt(sPK, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            object.put("pk", sRSAPK);

            object.put("mobile", AccountUtils.maskPhone(newMobile));
            // force_bind is always sent as 1 or 0, while copy_songlist appears only when it is
            // true and is otherwise left out.
            object.put("force_bind", bForceBind ? 1 : 0);
            if (isCopySongList) {
                object.put("copy_songlist", 1);
            }

            params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            params.put("mobile", newMobile);
            params.put("code", smsCode);
            // country_code is left out when it is null or empty; bindMobile2 always passes null.
            if (!TextUtils.isEmpty(countryCode)) {
                params.put("country_code", countryCode);
            }

            String aesCheckParam = SignUtils.encrypt(params.toString(), stKey);
            object.put("params", aesCheckParam);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
        return object.toString();
    }


    /**
     * Binds a new mobile with an SMS code, and forwards the optional country code to
     * buildBindMobileJson.
     */
    public StatusInfo bindMobileWithCountryCode(String smsCode, String newMobile, boolean bForceBind, boolean isCopySongList, String countryCode) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy5Arg(smsCode, newMobile, bForceBind, isCopySongList, countryCode, this, 36258114453001L);
            if (proxyResult.isSupported) {
                return (StatusInfo) proxyResult.result;
            }
        }
        IBindMobileService service = new MultiUrlRetrofitBuilder()
                .name("bindMobile")
                .addConverterFactory(new BindResultConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.updateLoginMobileV3Url, "https://updateservice.musicapp.example/v3/update_mobile"))
                .build()
                .create(IBindMobileService.class);
        final Map<String, String> params = ParamGenerator.newInstance()
                .addCommonParams()
                .build();
        String json = buildBindMobileJson(StringUtils2.parseLong(params.get("clienttime"), 0L), smsCode, newMobile, bForceBind, isCopySongList, countryCode);
        final String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, json);
        params.put("signature", signature);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        try {
            Response<StatusInfo> response = service.bindMobile(params, requestBody).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 绑定新手机
     *
     * @param bForceBind 表示直接绑定
     */
    public StatusInfo bindMobile2(String smsCode, String newMobile, boolean bForceBind, boolean isCopySongList) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy4Arg(smsCode, newMobile, bForceBind, isCopySongList, this, 36253819485704L);
            if (proxyResult.isSupported) {
                return (StatusInfo) proxyResult.result;
            }
        }
        // Delegates with a null country code, so no country_code field is sent.
        return bindMobileWithCountryCode(smsCode, newMobile, bForceBind, isCopySongList, null);
    }

    /**
     * Builds the carrier bind body: access_id, access_key and comm_oper go in the outer object in
     * clear, while access_token goes into the encrypted params.
     */
    private static String buildCarrierBindJson(@IntRange(from = 0L) long clientTime, String newMobile, String accessId, String accessKey, String accessToken, @IntRange(from = 0, to = Integer.MAX_VALUE) int commOper) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy6Arg(clientTime, newMobile, accessId, accessKey, accessToken, commOper, null, 36279589289486L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            object.put("plat", "1");
            object.put("userid", CommonEnvManager.getUserId());
            object.put("clienttime_ms", clientTime);
            String stKey = SignUtils.generateKey();

            JSONObject pk = new JSONObject();
            pk.put("clienttime_ms", clientTime);
            pk.put("key", stKey);
            String sPK = pk.toString();
            String sRSAPK = SignUtils.encrypt(sPK, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            object.put("pk", sRSAPK);

            object.put("mobile", AccountUtils.maskPhone(newMobile));
            object.put("access_id", accessId);
            object.put("access_key", accessKey);
            object.put("comm_oper", commOper);

            params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            params.put("mobile", newMobile);
            params.put("access_token", accessToken);

            String aesCheckParam = SignUtils.encrypt(params.toString(), stKey);
            object.put("params", aesCheckParam);
        } catch (Exception e) {
            // This failure is logged under the "UpdateLoginMobile" tag before it is reported, and
            // the method then returns "".
            Logger2.errorWithThrowable("UpdateLoginMobile", e, "build req json err");
            DebugLog.reportException(e);
            return "";
        }
        return object.toString();
    }

    /**
     * 运营商取号绑定手机
     */
    public StatusInfo bindMobileWithOperator(String newMobile, String accessId, String accessKey, String accessToken, @IntRange(from = 0, to = Integer.MAX_VALUE) int commOper) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy5Arg(newMobile, accessId, accessKey, accessToken, commOper, this, 36266704387595L);
            if (proxyResult.isSupported) {
                return (StatusInfo) proxyResult.result;
            }
        }
        IBindMobileService service = new MultiUrlRetrofitBuilder()
                .name("bindMobile")
                .addConverterFactory(new BindResultConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.updateLoginMobileV3Url, "https://updateservice.musicapp.example/v3/update_mobile"))
                .build()
                .create(IBindMobileService.class);
        final Map<String, String> params = ParamGenerator.newInstance()
                .addCommonParams()
                .build();
        // commOper is passed on unchanged as "comm_oper"; the annotation limits it to values from
        // 0 to Integer.MAX_VALUE.
        String json = buildCarrierBindJson(StringUtils2.parseLong(params.get("clienttime"), 0L), newMobile, accessId, accessKey, accessToken, commOper);
        final String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, json);
        params.put("signature", signature);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        try {
            Response<StatusInfo> response = service.bindMobile(params, requestBody).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            // Failures are logged and the method returns null, the same result as an unsuccessful
            // HTTP response.
            Logger2.errorWithThrowable("UpdateLoginMobile", e, "req err");
            e.printStackTrace();
        }
        return null;
    }


    interface IBindMobileService {
        @POST
        Call<StatusInfo> bindMobile(@QueryMap Map<String, String> params, @Body RequestBody requestbody);
    }

    /**
     * Returns a StatusInfo converter whatever type is asked for, so it handles every response body
     * conversion the built service requests.
     */
    public static class BindResultConverter extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, StatusInfo> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 35905927129103L);
                if (proxyResult.isSupported) {
                    return (Converter<ResponseBody, StatusInfo>) proxyResult.result;
                }
            }
            return new Converter<ResponseBody, StatusInfo>() {
                @Nullable
                @Override
                public StatusInfo convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 36588826939406L);
                        if (proxyResult.isSupported) {
                            return (StatusInfo) proxyResult.result;
                        }
                    }
                    // string() reads and consumes the whole body, so the body can be read only
                    // once.
                    String s = value.string();
                    StatusInfo statusInfo = new StatusInfo();

                    // An empty body yields a new StatusInfo with its fields left at their
                    // defaults.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // "error_code" is mapped to subStatus and "data" to detail; when a key
                            // is missing, optInt gives 0 and optString gives "".
                            statusInfo.status = object.optInt("status");
                            statusInfo.subStatus = object.optInt("error_code");
                            statusInfo.detail = object.optString("data");
                        } catch (JSONException e) {
                            Logger2.errorWithThrowable("UpdateLoginMobile", e, "resp err");
                            DebugLog.reportException(e);
                        }
                    }
                    return statusInfo;
                }
            };

        }
    }

}
