/*
 * Builds the request that binds an open-platform identity, described by an EqResourceInfo, to the
 * current user and returns it as an Observable. bindOpenPlatId takes the default query parameters
 * and builds the body from their clienttime with buildBindBody. It then signs the map and body
 * together and adds the signature before returning the call. The body uses a fresh key encrypted
 * into pk, and the identity fields encrypted with that key into params.
 */
package com.zaltatro.common.useraccount.protocol;

import androidx.annotation.IntRange;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import account.EqResourceInfo;

import com.zaltatro.android.increase.base.BaseResponseDataEntity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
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

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class BindOpenPlatidV3Protocol {


    public static Observable<BaseResponseDataEntity<Object>> bindOpenPlatId(EqResourceInfo eqInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(eqInfo, null, 35970351639566L);
            if (res.isSupported) {
                return (Observable) res.result;
            }
        }
        // A new service is built per call; RxJavaCallAdapterFactory makes the method return an
        // Observable, so nothing is sent until it is subscribed.
        Service service = new MultiUrlRetrofitBuilder()
                .name("bindOpenPlatId")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.bindOpenPlatIdUrl, "https://gateway.example/updateservice/v3/bind_openplatid"))
                .applyDefaults()
                .build()
                .create(Service.class);

        Map<String, String> map = ParamGenerator.newInstance()
                .addDefaultParams()
                .build();
        // clienttime comes from the default parameters; if it is missing or not a number, 0 is
        // passed as the fallback.
        String body = buildBindBody(StringUtils2.parseLong(map.get("clienttime"), 0L), eqInfo);

        // The signature covers the map and the finished body, so it must be computed after
        // buildBindBody and before the signature entry itself is added.
        String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), map, body);

        map.put("signature", signature);
        return service.bindOpenPlatId(map, RequestBody.create(MediaType.parse("application/json"), body));
    }

    private static String buildBindBody(@IntRange(from = 0) long time, EqResourceInfo eqInfo) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(Long.valueOf(time), eqInfo, null, 35974646606863L);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        // Read once and used for pk, while the key is generated anew for each body.
        String rsa = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa);
        String key = SignUtils.generateKey();
        try {
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("plat", "1");

            // 客户端时间，精确到毫秒
            final long clienttimeMilliSeconds = time;
            // The time is passed through unchanged into both clienttime_ms fields.
            jsonObject.put("clienttime_ms", clienttimeMilliSeconds);

            {
                JSONObject pkJson = new JSONObject();
                pkJson.put("clienttime_ms", clienttimeMilliSeconds);
                pkJson.put("key", key);
                jsonObject.put("pk", AesCipher.encrypt(pkJson.toString(), rsa));
            }
            {
                JSONObject pJson = new JSONObject();
                // When eqInfo is enabled, the title is sent as third_code, with openid "-" and a
                // fixed third_appid; otherwise the title becomes the openid.
                if (eqInfo.isEnabled()) {
                    pJson.put("openid", "-");
                    pJson.put("third_appid", "YOUR_WECHAT_APP_ID");
                    pJson.put("third_code", eqInfo.getTitle());
                } else {
                    pJson.put("openid", eqInfo.getTitle());
                }
                pJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
                pJson.put("userid", CommonEnvManager.getUserId());
                // The remaining fields come directly from EqResourceInfo getters, for example
                // getVersion to partnerid, getLocalPath to access_token and getTag to biz_seq.
                pJson.put("partnerid", eqInfo.getVersion());
                pJson.put("access_token", eqInfo.getLocalPath());
                pJson.put("code", eqInfo.getMd5());
                pJson.put("nickname", eqInfo.getUrl());
                pJson.put("pic", eqInfo.getCover());
                pJson.put("biz_seq", eqInfo.getTag());
                String enString = SignUtils.encrypt(pJson.toString(), key);
                jsonObject.put("params", enString);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            // bindOpenPlatId still signs and sends an empty body.
            return "";
        }

        return jsonObject.toString();
    }

    interface Service {

        @POST
        Observable<BaseResponseDataEntity<Object>> bindOpenPlatId(
                @QueryMap Map<String, String> map,
                @Body RequestBody body
        );

    }
}
