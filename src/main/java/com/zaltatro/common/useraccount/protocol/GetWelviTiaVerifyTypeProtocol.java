/*
 * Builds a request asking the gateway which verification type a third-party binding needs, and
 * returns an RxJava Observable of WelviTiaVerifyTypeResponse. getWelviTiaVerifyType2 takes the
 * common params and builds an encrypted body with buildVerifyTypeParams. It signs query and body,
 * then hands both to the service, and Gson maps the reply. When SwordSwitches.switches1 is set,
 * each method first lets SwordProxy answer and uses its result if it reports isSupported.
 */
package com.zaltatro.common.useraccount.protocol;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.entity.WelviTiaVerifyTypeResponse;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class GetWelviTiaVerifyTypeProtocol {

    /**
     * Builds the body: userid, plat as the string "1", clienttime_ms, pk wrapping a fresh key and
     * the timestamp, and params holding the account token encrypted with that key. The public key
     * and random key are fetched before the try, so exceptions there propagate to the caller.
     * Exceptions inside the try are reported and give an empty string.
     */
    private static String buildVerifyTypeParams(@IntRange(from = 0) long timeStamp) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(timeStamp, null, 36155035236361L);
            if (proxyResult.isSupported)
                return ((String) proxyResult.result);
        }
        JSONObject params_mk = new JSONObject();
        String publicKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa);
        String key = SignUtils.generateKey();
        try {
            params_mk.put("userid", CommonEnvManager.getUserId());
            params_mk.put("plat", "1");
            params_mk.put("clienttime_ms", timeStamp);
            JSONObject pkObject = new JSONObject();
            pkObject.put("clienttime_ms", timeStamp);
            pkObject.put("key", key);
            String pks = AesCipher.encrypt(pkObject.toString(), publicKey);
            params_mk.put("pk", pks);
            JSONObject paramsObject = new JSONObject();
            paramsObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            String params = SignUtils.encrypt(paramsObject.toString(), key);
            params_mk.put("params", params);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
        return params_mk.toString();
    }

    /**
     * Nothing is sent when this returns; the RxJava call adapter performs the POST when the
     * Observable is subscribed. The timestamp, body and signature are fixed at this call, so a
     * late subscription still sends them as computed here.
     */
    public static Observable<WelviTiaVerifyTypeResponse> getWelviTiaVerifyType2() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 36150740269064L);
            if (proxyResult.isSupported)
                return ((Observable<WelviTiaVerifyTypeResponse>) proxyResult.result);
        }
        Service service = new MultiUrlRetrofitBuilder()
                .name("getWelviTiaVerifyType")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.URL_ACCOUNT_THIRD_BIND_VERIFY, "https://gateway.service.example/updateservice/v1/get_third_bind_verify_type"))
                .applyDefaults()
                .build()
                .create(Service.class);
        ParamGenerator generator = ParamGenerator.create().withCommonParams();
        Map<String, String> params = generator.toMap();

        // clienttime from the common params is reused as clienttime_ms, with 0 as the fallback.
        long timestamp = StringUtils2.parseLong(params.get("clienttime"), 0);
        String body = buildVerifyTypeParams(timestamp);
        // Signed over the query map and the exact body before signature is added to the map.
        String sign = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, body);
        params.put("signature", sign);

        okhttp3.MediaType type = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(type, body);

        return service
                .getWelviTiaVerifyType(
                        params,
                        requestBody);
    }

    interface Service {
        @POST
        Observable<WelviTiaVerifyTypeResponse> getWelviTiaVerifyType(@QueryMap Map<String, String> headers, @Body RequestBody body);
    }

}
