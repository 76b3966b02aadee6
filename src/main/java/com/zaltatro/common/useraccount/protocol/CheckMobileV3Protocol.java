/*
 * Checks a mobile code for a business id by posting a JSON body and turning the reply into a
 * CheckMobileResult. checkMobile2 stores the business id and a new sign key on the instance. It
 * builds a Retrofit service that uses CheckMobileResultConverter and posts the string from
 * buildRequestJson synchronously. For a logged-in user the body carries an Md5Hasher key, device
 * fields and two AesCipher-encrypted blobs holding the token and the code. For a logged-out user
 * it holds only businessid. checkMobile2 returns null on failure, while the converter returns a
 * partly filled result when the reply cannot be parsed.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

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

public class CheckMobileV3Protocol {

    String signKey;
    int businessId;

    /**
     * Static, so login state and config are read fresh on every call. A JSONException is reported
     * and turned into "", which the caller still posts.
     */
    private static String buildRequestJson(int businessId, String code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(Integer.valueOf(businessId), code, null, 35759898238989L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("businessid", businessId);
            // When the user is not logged in, this branch is skipped and the body is just
            // {"businessid": n}.
            if (CommonEnvManager.isLoggedIn()) {
                final String appid = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
                String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
                final String clientver = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
                // A seconds string shared by the hash, the plain clienttime and both encrypted
                // blobs. For example, 1234567 ms becomes "1234".
                final String clienttime = String.valueOf(System.currentTimeMillis() / 1000L);
                // The order of concatenation is part of the key. With appid "a", key "k",
                // clientver "10" and time "1234", the input is "ak101234" before hashing.
                String sign = appid + appKey + clientver + clienttime;
                params.put("key", (new Md5Hasher()).hash(sign));
                final String kgDeviceId = (CommonSettingPrefs.getInstance().getDfid());
                params.put("clienttime", clienttime);
                params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
                params.put("dfid", TextUtils.isEmpty(kgDeviceId) ? "-" : kgDeviceId);
                params.put("uuid", CommonSettingPrefs.getInstance().getUuid(71));
                params.put("appid", appid);
                params.put("clientver", clientver);

                {
                    JSONObject pJson = new JSONObject();
                    pJson.put("clienttime", clienttime);
                    pJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
                    String enString = pJson.toString();
                    // The token blob and the code blob are both encrypted with the same configured
                    // tunedAppRsa value. Each blob carries its own copy of clienttime.
                    params.put("p", AesCipher.encrypt(enString, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)));
                }

                {
                    JSONObject codeJson = new JSONObject();
                    codeJson.put("clienttime", clienttime);
                    codeJson.put("code", code);
                    params.put("p_code", AesCipher.encrypt(codeJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)));
                }

                params.put("userid", CommonEnvManager.getUserId());
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return "";
        }

        String requestString = params.toString();
        return requestString;
    }

    /**
     * Writes the businessId and signKey fields on every call, so concurrent calls on one instance
     * overwrite each other's values.
     */
    public CheckMobileResult checkMobile2(int businessId, String code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(Integer.valueOf(businessId), code, this, 35755603271692L);
            if (res.isSupported) {
                return (CheckMobileResult) res.result;
            }
        }
        this.businessId = businessId;
        this.signKey = SignUtils.generateKey();
        // The custom converter factory is what parses replies here; no Gson converter is added.
        ICheclMobileV3Service service = new MultiUrlRetrofitBuilder()
                .name("CheckMobileV3Protocol")
                .addConverterFactory(new CheckMobileResultConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.userLoginCheckMobileCode,
                        "http://login.user.example/v3/check_mobile_code"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ICheclMobileV3Service.class);

        String str = buildRequestJson(businessId, code);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), str);

        // Both an unsuccessful response and a thrown exception produce null, so callers cannot
        // tell them apart.
        try {
            Response<CheckMobileResult> response = service.checkMobile(requestBody).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String tag = "CheckMobileV3Protocol";
    /**
     * The factory ignores the type and annotations it is given. Every response body of a service
     * built with it is therefore parsed as a CheckMobileResult.
     */
    public static class CheckMobileResultConverter extends Converter.Factory {

        @Override
        public @Nullable Converter<ResponseBody, CheckMobileResult> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult res = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 36885179687435L);
                if (res.isSupported) {
                    return (Converter) res.result;
                }
            }
            return new Converter<ResponseBody, CheckMobileResult>() {
                @Override
                public @Nullable CheckMobileResult convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult res = SwordProxy.proxy1Arg(value, this, 37391985836041L);
                        if (res.isSupported) {
                            return (CheckMobileResult) res.result;
                        }
                    }
                    // string() reads the whole body. An IOException here escapes convert and is
                    // caught by the try block in checkMobile2, which then returns null.
                    String response = value.string();

                    CheckMobileResult result = new CheckMobileResult();
                    try {
                        final JSONObject responseJson = new JSONObject(response);
                        // status is required through getInt. If the reply is not JSON or lacks
                        // status, the error is reported and the result is returned with default
                        // field values. error_code defaults to 0 and data to "" when absent.
                        result.status = responseJson.getInt("status");
                        result.error_code = responseJson.optInt("error_code");
                        result.data = responseJson.optString("data");
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }

                    return result;
                }


            };
        }
    }



    /**
     * A single POST whose only input is the JSON body. All parameters travel inside it, not in the
     * query string.
     */
    interface ICheclMobileV3Service {
        @POST
        Call<CheckMobileResult> checkMobile(@Body RequestBody body);
    }
}
