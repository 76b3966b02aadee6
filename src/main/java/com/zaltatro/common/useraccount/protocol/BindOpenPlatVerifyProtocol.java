/*
 * Sends a request that binds a third-party open-platform account to the current user and returns
 * the server's parsed reply. bindOpenPlat hands off to requestBindOpenPlat with syncOther set to
 * -1. requestBindOpenPlat builds a Retrofit service and gets the JSON body from buildRequestJson.
 * It posts that body with query parameters that are signed over the same body string and built
 * from the same timestamp. buildRequestJson encrypts a fresh per-request key into "pk" with
 * AesCipher, then uses that key with SignUtils to encrypt the open id, access token, code and
 * login token into "params". A failed call returns null to the caller.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class BindOpenPlatVerifyProtocol {

    /**
     * Passing -1 as syncOther keeps sync_other out of the body, because buildRequestJson writes
     * that field only when syncOther is 0 or more.
     */
    public BindOpenPlatVerifyResult bindOpenPlat(String openId, String accessToken, String code, int partnerid, @Nullable String nickName, @Nullable String avatar, @Nullable String customHttpHeader, @Nullable String aesOpenId) {
        // When SwordSwitches.switches1 is set and the proxy reports isSupported, the proxy's
        // result is returned and the body below never runs.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxyALotArgs(new Object[]{openId, accessToken, code, Integer.valueOf(partnerid), nickName, avatar, customHttpHeader, aesOpenId}, this, 37379100933646L);
            if (res.isSupported) {
                return (BindOpenPlatVerifyResult) res.result;
            }
        }
        return requestBindOpenPlat(openId, accessToken, code, partnerid, nickName, avatar, customHttpHeader, aesOpenId, -1);
    }

    /**
     * The call is synchronous through execute(), so it blocks the calling thread. It returns null
     * when the call throws, the HTTP status is not successful, or the body is null.
     */
    public BindOpenPlatVerifyResult requestBindOpenPlat(String openId, String accessToken, String code, int partnerid, @Nullable String nickName, @Nullable String avatar, @Nullable String customHttpHeader, @Nullable String aesOpenId, int syncOther) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxyALotArgs(new Object[]{openId, accessToken, code, Integer.valueOf(partnerid), nickName, avatar, customHttpHeader, aesOpenId, Integer.valueOf(syncOther)}, this, 37383395900943L);
            if (res.isSupported) {
                return (BindOpenPlatVerifyResult) res.result;
            }
        }
        // A new service instance is built on every call. Base URLs come from the
        // bindOpenPlatVerify config key, with the literal URL passed as the default argument.
        IBindOpenPlatVerifyService service = new MultiUrlRetrofitBuilder()
                .name("BindOpenplatVerify")
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.bindOpenPlatVerify,
                        "https://updateservice.example/v1/bind_openplat_verify"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IBindOpenPlatVerifyService.class);

        final String kgDeviceId = (CommonSettingPrefs.getInstance().getDfid());
        final String appid = String.valueOf(SystemUtils.getConfiguredTimeout());
        final String clientver = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
        // One seconds value feeds both the clienttime query parameter and the body's
        // clienttime_ms, so the two always agree. For example, 12 s becomes 12000 ms.
        final long now = SystemUtils.currentTimeSeconds();
        String str = buildRequestJson(openId, accessToken, code, partnerid, nickName, avatar, customHttpHeader, now, aesOpenId, syncOther);

        //基础参数设置
        Map<String, String> params = ParamGenerator.newInstance()
                .put("clienttime", String.valueOf(now))
                .put("mid", SystemUtils.getAppIdentifier(AppState.getContext()))
                .put("dfid", TextUtils.isEmpty(kgDeviceId) ? "-" : kgDeviceId)
                .put("uuid", CommonSettingPrefs.getInstance().getUuid(74))
                .put("appid", appid)
                .put("clientver", clientver)
                .buildSigned(str);

        BindOpenPlatVerifyResult result = null;
        try {
            Response<BindOpenPlatVerifyResult> response = service
                    .bindOpenPlatVerify(params, RequestBody.create(
                            MediaType.parse("application/json"), str)).execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                result = response.body();
            }
        } catch (Exception e) {
            // The exception is only printed, so callers cannot tell a network failure from an
            // unsuccessful reply: both give null.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns "" if any JSON or encryption step throws. The caller still signs and posts that
     * empty string.
     */
    private static String buildRequestJson(String openId, String accessToken, String code, int partnerid,
                                           @Nullable String nickName, @Nullable String avatar, @Nullable String customHttpHeader, long clienttimeSeconds, @Nullable String aesOpenId, int syncOther) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxyALotArgs(new Object[]{openId, accessToken, code, Integer.valueOf(partnerid), nickName, avatar, customHttpHeader, Long.valueOf(clienttimeSeconds), aesOpenId, Integer.valueOf(syncOther)}, null, 37387690868744L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        // userid, plat, partnerid and clienttime_ms are sent in plain form. Only pk and params
        // carry encrypted content.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("plat", 1);
            jsonObject.put("partnerid", partnerid);

            // 客户端时间，精确到毫秒
            final long clienttimeMilliSeconds = clienttimeSeconds * 1000L;
            jsonObject.put("clienttime_ms", clienttimeMilliSeconds);

            // StringUtils2.isNotEmpty gates each optional field, so both null and "" leave the key
            // out.
            if (StringUtils2.isNotEmpty(customHttpHeader)) {
                jsonObject.put("third_appid", customHttpHeader);
            }

            if (StringUtils2.isNotEmpty(nickName)) {
                jsonObject.put("nickname", nickName);
            }

            if (StringUtils2.isNotEmpty(avatar)) {
                jsonObject.put("pic", avatar);
            }

            if (StringUtils2.isNotEmpty(aesOpenId)) {
                jsonObject.put("force_change", aesOpenId);
            }

            // The same key is sealed inside pk and also used below to encrypt params, so both
            // steps must use this single value.
            String key = SignUtils.generateKey();
            {
                JSONObject pkJson = new JSONObject();
                pkJson.put("clienttime_ms", clienttimeMilliSeconds);
                pkJson.put("key", key);
                jsonObject.put("pk", AesCipher.encrypt(
                        pkJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)));
            }

            {
                JSONObject pJson = new JSONObject();
                final ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
                // The login token is added to the encrypted payload only when the login info's
                // title is non-empty.
                if (!TextUtils.isEmpty(thirdAuthInfo.title)) {
                    pJson.put("token", thirdAuthInfo.title);
                }

                pJson.put("openid", openId);
                pJson.put("access_token", accessToken);
                pJson.put("third_code", code);
                // sync_other goes into the outer plain object, not into the encrypted params, even
                // though it is written inside this block.
                if (syncOther >= 0) {
                    jsonObject.put("sync_other", syncOther);
                }
                String enString = SignUtils.encrypt(pJson.toString(), key);
                jsonObject.put("params", enString);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }

        return jsonObject.toString();
    }

    /**
     * Gson fills these public fields by name, so status, data and error_code must match the
     * reply's JSON keys.
     */
    public static class BindOpenPlatVerifyResult implements INoProguard {
        public int status;
        public String data;
        public int error_code;
    }

    /**
     * The query map carries the signed parameters, and the body carries the JSON string as
     * application/json.
     */
    interface IBindOpenPlatVerifyService {
        @POST
        Call<BindOpenPlatVerifyResult> bindOpenPlatVerify(@QueryMap Map<String, String> queryMap, @Body RequestBody requestBody);
    }
}
