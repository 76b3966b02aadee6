/*
 * Posts an automatic unbind-mobile request and returns the raw response body for the caller to
 * parse, or null on failure. The method builds its own query map from the client time, device ids,
 * app id, version and a key hashed with Md5Hasher. buildUnbindParams supplies a plain, unencrypted
 * JSON body, which is signed together with that map before the synchronous post.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Map;

import app.realtime.ConfigManager2;
import app.context2.AppState;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 自动解绑手机号
 */
public class UnbindMobileProtocolAuto {
    /**
     * Replies stay as raw ResponseBody, so no converter is registered and parsing is left to the
     * caller.
     */
    interface IUnBindMobileService {
        @POST
        Call<ResponseBody> unBindMobile(@QueryMap Map<String, String> map, @Body RequestBody body);
    }

    /**
     * Retrofit yields a null body for a non-successful status, and an IOException also returns
     * null. The caller owns any returned body and must close it.
     */
    public ResponseBody unbindMobile(String mobile, String accessToken, String accessId, String accessKey, int commOper, long userId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(mobile, accessToken, accessId, accessKey, commOper, userId, this, 36064840921612L);
            if (proxyResult.isSupported) {
                return (ResponseBody) proxyResult.result;
            }
        }
        IUnBindMobileService service = new MultiUrlRetrofitBuilder()
                .name("UnBindMobileAuto")
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.UNBIND_MOBILE_AUTO, "https://accounts.example/v1/unbind_mobile_auto")).applyDefaults().build()
                .create(IUnBindMobileService.class);
        String guid = CommonSettingPrefs.getInstance().getDfid();
        String appId = String.valueOf(SystemUtils.getAppId());
        String secrect = ConfigManager2.getInstance().getString(CommonConfigKeys.appSecret);
        String version = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
        // Read once so that the key hash and the clienttime parameter use the same string.
        String clienttime = String.valueOf(SystemUtils.getClientTime());
        // The parts are joined with no separator in this order; for example, appId "1005", version
        // "20" and clienttime "123" hash as "1005", then the secret, then "20123".
        String mKey = appId + secrect + version + clienttime;
        Md5Hasher utils = new Md5Hasher();
        mKey = utils.hash(mKey);
        // dfid falls back to "-" when the stored value is null or empty.
        Map<String, String> headerMap = ParamGenerator.create().add("clienttime", clienttime)
                .add("mid", SystemUtils.getMid(AppState.getContext()))
                .add("dfid", TextUtils.isEmpty(guid) ? "-" : guid)
                .add("uuid", CommonSettingPrefs.getInstance().getUuid(73))
                .add("appid", appId)//当前客户端的app id
                .add("clientver", version)
                .add("key", mKey)//加密拼串
                .toMap();

        ResponseBody responseBody = null;
        // If the JSON fails, the body is an empty string, which is still signed and posted.
        String params = buildUnbindParams(mobile, accessToken, accessId, accessKey, commOper, userId);
        String signature = Utils.getSignWithMapAndSalt(SystemUtils.getSignKey(), headerMap, params);
        headerMap.put("signature", signature);
        RequestBody body = RequestBody.create(MediaType.parse("Content-type:application/json;charset=UTF-8"), params);

        try {
            Response<ResponseBody> responds = service.unBindMobile(headerMap, body).execute();
            responseBody = responds.body();
        } catch (IOException e) {
            // Only IOException is caught; runtime exceptions from the call reach the caller.
            e.printStackTrace();
        }
        return responseBody;
    }

    /**
     * Writes plat as the number 1, where the other protocol bodies use the string "1". The access
     * fields are sent in plain text.
     */
    public static String buildUnbindParams(String mobile, String accessToken, String accessId, String accessKey, int commOper, long userId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(mobile, accessToken, accessId, accessKey, commOper, userId, null, 36069135888909L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("plat", 1);
            obj.put("mobile", mobile);
            obj.put("access_token", accessToken);
            obj.put("access_id", accessId);
            obj.put("access_key", accessKey);
            obj.put("comm_oper", commOper);
            // userid comes from the argument, not from the current session.
            obj.put("userid", userId);
        } catch (JSONException e) {
            DebugLog.logException(e);
            return "";
        }
        return obj.toString();
    }
}
