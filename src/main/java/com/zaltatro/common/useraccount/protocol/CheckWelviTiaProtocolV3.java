/*
 * Checks whether a third-party account, identified by a code or openid, is bound, and returns a
 * CheckBindResult; the class is deprecated. checkWelviTia gathers the common query params and
 * builds a map of clear fields plus pk and encrypted params. It serializes that map with Gson,
 * signs query and body, and executes the POST synchronously. WelviTiaResponseConverter parses the
 * reply and flattens the user fields found under data into the result. When
 * SwordSwitches.switches1 is set, each method first lets SwordProxy answer and uses its result if
 * it reports isSupported.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import account.CheckBindResult;
import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.logging.Logger2;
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
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

@Deprecated
public class CheckWelviTiaProtocolV3 {

    /**
     * With isAuthorization, code is treated as an authorization code: openid is sent as "-",
     * third_appid is added, and code travels only inside the encrypted params as third_code.
     * Otherwise code is sent in clear as openid. Returns the converted body, or null when execute
     * throws IOException or the HTTP status is not successful (Retrofit leaves body() null then).
     */
    public CheckBindResult checkWelviTia(String code, String appId, String accessToken, boolean isAuthorization) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, appId, accessToken, isAuthorization, this, 36421323212303L);
            if (proxyResult.isSupported)
                return ((CheckBindResult) proxyResult.result);
        }
        CheckWelviTiaStatusInterface service = new MultiUrlRetrofitBuilder()
                .name("CHECK_THIRD_BIND")
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.checkWelviTiaV3Url, "https://userinfoservice.service.example/v3/check_third_bind"))
                .addConverterFactory(new WelviTiaResponseConverter())
                .applyDefaults()
                .build()
                .create(CheckWelviTiaStatusInterface.class);
        ParamGenerator generator = ParamGenerator.create().withCommonParams();
        Map<String, String> params = generator.toMap();
        // clienttime from the common params is reused as clienttime_ms, with 0 as the fallback
        // when it is absent or unparsable.
        long timestamp = StringUtils2.parseLong(params.get("clienttime"), 0);

        HashMap<String, Object> paramTree = new HashMap<>();
        paramTree.put("plat", "1");
        if (isAuthorization) {
            paramTree.put("openid", "-");
            paramTree.put("third_appid", "YOUR_WECHAT_APP_ID");
        } else {
            paramTree.put("openid", code);
        }
        paramTree.put("partnerid", appId);
        paramTree.put("clienttime_ms", timestamp);
        paramTree.put("userid", CommonEnvManager.getUserId());
        paramTree.put("type", 3);

        // One key per request. It is placed with the timestamp in pk and encrypts the inner token,
        // access_token and optional third_code.
        String signKey = SignUtils.generateKey();
        JSONObject pkJson = new JSONObject();
        try {
            pkJson.put("clienttime_ms", timestamp);
            pkJson.put("key", signKey);
            String pk = AesCipher.encrypt(pkJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            paramTree.put("pk", pk);
            JSONObject innerJson = new JSONObject();
            innerJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            innerJson.put("access_token", accessToken);
            if (isAuthorization)
                innerJson.put("third_code", code);
            String params_pk = SignUtils.encrypt(innerJson.toString(), signKey);
            paramTree.put("params", params_pk);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.errorWithThrowable("checkWelviTia", e, "mk1 req err");
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.errorWithThrowable("checkWelviTia", e, "mk2 req err");
        }
        // Gson's output is the exact string that is both signed and sent, so HashMap iteration
        // order cannot make body and signature disagree.
        String bodyJson = new Gson().toJson(paramTree);

        okhttp3.MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, bodyJson);
        // Computed after bodyJson is final and before signature joins params, so the signature
        // covers the query params and the exact body.
        String sign = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, bodyJson);
        params.put("signature", sign);

        Response<CheckBindResult> response = null;
        try {
            Call<CheckBindResult> call = service.checkWelviTiaStatus(params, body);
            response = call.execute();
            if (response != null) {
                Logger2.info("checkWelviTia", "response:%b, %s", response.isSuccessful(), response.toString());
            } else {
                Logger2.info("checkWelviTia", "response is null");
            }
        } catch (IOException e) {
            DebugLog.reportException(e);
            Logger2.errorWithThrowable("checkWelviTia", e, "rsp err");
        }
        return response == null ? null : response.body();
    }

    private interface CheckWelviTiaStatusInterface {
        @POST
        Call<CheckBindResult> checkWelviTiaStatus(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Inner, non-static class, so each instance holds its enclosing CheckWelviTiaProtocolV3. It
     * returns its converter for any requested type.
     */
    public class WelviTiaResponseConverter extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, CheckBindResult> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 36112085562383L);
                if (proxyResult.isSupported)
                    return ((Converter) proxyResult.result);
            }
            return new Converter<ResponseBody, CheckBindResult>() {
                @Override
                public CheckBindResult convert(@NonNull ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 37340446227469L);
                        if (proxyResult.isSupported)
                            return ((CheckBindResult) proxyResult.result);
                    }
                    // An empty body returns a default CheckBindResult with status 0 rather than null.
                    String body = value.string();
                    CheckBindResult result = new CheckBindResult();
                    Logger2.info("checkWelviTia", "rsp: %s", body);
                    if (TextUtils.isEmpty(body))
                        return result;
                    try {
                        // Text that is not JSON is logged and reported, and the result keeps
                        // whatever fields were set before the failure.
                        JSONObject object = new JSONObject(body);
                        result.status = object.optInt("status");
                        result.errorCode = object.optInt("error_code");
                        // data is first copied as a string. When it is a JSON object, its fields
                        // are copied below and data is reset to empty, so data stays non-empty
                        // only when the server sent a non-object value. Example:
                        // {"status":1,"data":{"nickname":"a","vip_type":2}} gives status 1,
                        // nickname "a", vipType 2 and data "".
                        result.data = object.optString("data");
                        JSONObject innerObject = object.optJSONObject("data");
                        if (innerObject != null) {
                            result.duration = innerObject.optLong("duration");
                            result.mType = innerObject.optInt("m_type");
                            result.nickname = innerObject.optString("nickname");
                            result.pGrade = innerObject.optInt("p_grade");
                            result.pic = innerObject.optString("pic");
                            result.songCount = innerObject.optInt("song_count");
                            result.songlistCount = innerObject.optInt("songlist_count");
                            result.userId = innerObject.optString("userid");
                            result.vipType = innerObject.optInt("vip_type");
                            result.yType = innerObject.optInt("y_type");
                            // The server key read here is vip_statu, stored in vipStatus.
                            result.vipStatus = innerObject.optInt("vip_statu");
                            result.userType = innerObject.optInt("user_type");
                            result.data = "";
                        }
                    } catch (JSONException e) {
                        Logger2.errorWithThrowable("checkWelviTia", e, "resp parse err");
                        DebugLog.reportException(e);
                    }
                    return result;
                }
            };
        }
    }
}
