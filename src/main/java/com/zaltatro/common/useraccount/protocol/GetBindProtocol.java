/*
 * Fetches the current user's third-party login binding by POSTing a signed, partly encrypted JSON
 * body to a get-bind endpoint. buildBindParams builds that body: the user id, a millisecond client
 * time, a fresh key wrapped in pk, and the login token encrypted under that key in params.
 * getBind2 reads the clock once and passes it to buildBindParams. It then signs the query map
 * against the same body string and sends both. Failures come back as null rather than as an
 * exception.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;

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

/**
 * 描述: 获取第三方登录绑定验证
 */
public class GetBindProtocol {

    private static String buildBindParams(long timeStamp) {
        // When the switch is set and the proxy reports support, the proxy's result replaces the
        // whole method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(timeStamp, null, 35927401966092L);
            if (proxyResult.isSupported)
                return ((String) proxyResult.result);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("plat", 1);
            jsonObject.put("userid", CommonEnvManager.getUserId());
            // The argument is in seconds, so 12 becomes 12000 here, and that same millisecond
            // value goes into both the outer JSON and pk.
            timeStamp *= 1000;
            jsonObject.put("clienttime_ms", timeStamp);

            // A new key is made on every call and is used both inside pk and to encrypt params, so
            // the two fields must come from the same key.
            String key = SignUtils.generateKey();
            JSONObject pkJson = new JSONObject();
            pkJson.put("clienttime_ms", timeStamp);
            pkJson.put("key", key);
            String pk = AesCipher.encrypt(pkJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            jsonObject.put("pk", pk);

            JSONObject paramsJson = new JSONObject();
            ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
            // The token is only added when it is non-empty; otherwise params is the encryption of
            // an empty JSON object.
            if (!TextUtils.isEmpty(thirdAuthInfo.title))
                paramsJson.put("token", thirdAuthInfo.title);
            String params = SignUtils.encrypt(paramsJson.toString(), key);
            jsonObject.put("params", params);
        } catch (Exception e) {
            DebugLog.reportException(e);
            // Any failure while building yields an empty string, which getBind2 still signs and
            // sends as the body.
            return "";
        }
        return jsonObject.toString();
    }

    public BindResult getBind2() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 35923106998795L);
            if (proxyResult.isSupported)
                return ((BindResult) proxyResult.result);
        }
        // The base URL comes from config, falling back to the built-in default when no value is
        // set.
        IBindOpenPlatVerifyService service = new MultiUrlRetrofitBuilder()
                .name("GetBind")
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.USER_GET_BIND_V4_URL, "https://userinfoservice.service.example/v4/get_bind"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IBindOpenPlatVerifyService.class);
        String dfid = CommonSettingPrefs.getInstance().getDfid();
        String appid = String.valueOf(SystemUtils.getAppId());
        String clientver = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
        // One seconds value feeds both the clienttime query field and buildBindParams, keeping
        // query and body times consistent.
        long clienttime = SystemUtils.currentTimeSeconds();
        String paramsJson = buildBindParams(clienttime);
        // dfid falls back to "-" when empty, and toSignedMap receives the exact body string that
        // is sent below.
        Map<String, String> params = ParamGenerator.create()
                .put("clienttime", String.valueOf(clienttime))
                .put("mid", SystemUtils.getAppIdentifier(AppState.getContext()))
                .put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid)
                .put("uuid", CommonSettingPrefs.getInstance().getUuid(74))
                .put("appid", appid)
                .put("clientver", clientver)
                .toSignedMap(paramsJson);
        BindResult result = null;
        try {
            Call<BindResult> call = service.getBind(
                    params,
                    RequestBody.create(
                            MediaType.parse("application/json;charset=utf-8"),
                            paramsJson));
            Response<BindResult> response = call.execute();
            // A non-2xx status or an empty body leaves result null, and any thrown error is only
            // printed, so the caller must handle null.
            if (response != null && response.isSuccessful() && response.body() != null)
                result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The query map carries the signed client fields and the body carries the JSON from
     * buildBindParams.
     */
    interface IBindOpenPlatVerifyService {
        @POST
        Call<BindResult> getBind(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

}
