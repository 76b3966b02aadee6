/*
 * Asks the user-center get_auth endpoint for upload authorization and returns the parsed
 * AuthResult2, or null on any failure. fetchAuthorization encrypts the client time and a fresh key
 * with the tunedAppRsa config value into "p", and encrypts the login token with that key into
 * "params". It then turns the whole query map into one strict JSON string, which is both the POST
 * body and the body handed to the query generator. Headers carry a fixed KG-TID and the default
 * userid header. Gson parses the reply into AuthResult2, whose AuthData holds the upload URL,
 * download URL and code.
 */
package com.zaltatro.common.useraccount.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import app.json.util.JsonConverter;
import app.logging.Logger2;
import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class UploadPhotoAuthV2Protocol {
    /**
     * 文件上传获取授权
     */
    public static AuthResult2 fetchAuthorization(String publicKey) {
        // Whenever SwordSwitches.switches5 is set and the proxy reports the call as supported, the
        // proxy's result replaces the method body.
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(publicKey, null, 439207651056684L);
            if (proxyResult.isSupported) {
                return (AuthResult2) proxyResult.result;
            }
        }
        Services service = new MultiUrlRetrofitBuilder().name("UploadPhotoAuthProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.listenUcenterUrlGetAuthJsonV2, "https://usercenter.musicapp.example/v2/get_auth"))
                .applyDefaults()
                .build()
                .create(Services.class);

        // This is the client time in seconds, and the same value is used inside "p" and in the
        // query "clienttime".
        long clientTime = (int) (System.currentTimeMillis() / 1000);
        String stKey = SignUtils.generateKey();
        Map<String, String> query;
        String code;
        try {
            JSONObject keyParams = new JSONObject();
            keyParams.put("clienttime", clientTime);
            keyParams.put("key", stKey);
            String sPK = keyParams.toString();
            String sRSAPK = SignUtils.encrypt(sPK, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe", String.valueOf(clientTime));
            }

            // Reads the title of the login info for the token; it is sent only inside the
            // encrypted "params".
            String token = CommonEnvManager.getLoginInfo().title;
            JSONObject params = new JSONObject();
            params.put("token", token);

            // The publicKey argument is sent under the name "bucket".
            query = ParamGenerator.newInstance()
                    .addDefault("plat")
                    .putLong("userid", CommonEnvManager.getUserId())
                    .put("bucket", publicKey)
                    .put("p", sRSAPK)
                    .put("params", SignUtils.encrypt(params.toString(), stKey))
                    .build();
            // The JSON form of this map becomes the request body, so the map's entries travel in
            // the body.
            code = JsonConverter.mapToJsonStrict(query).toString();
        } catch (Exception e) {
            return null;
        }

        ParamGenerator queryGenerator = ParamGenerator.newInstance()
                .putLong("clienttime", clientTime)
                .withBody(code);

        ParamGenerator headerGenerator = ParamGenerator.newInstance()
                .put("KG-TID", "42")
                .addDefaultHeader("userid");
        // The body is declared as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), code);
        try {
            Response<AuthResult2> response = service.getAuthorizationResultV2(headerGenerator.build(), queryGenerator.build(), body).execute();
            if (response.isSuccessful() && response.body() != null) {
                Logger2.info("UploadPhoto", "success,body ");
                return response.body();
            } else {
                // On a non-2xx reply Retrofit leaves body() null, so this usually logs "null"; the
                // method then goes on to the null return.
                Logger2.error("UploadPhoto", "fail:" + response.body());
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("UploadPhoto", e, "exception");
            e.printStackTrace();
        }
        Logger2.warn("UploadPhoto", "null");
        return null;
    }

    /**
     * Gson maps the top-level reply onto these fields.
     */
    public static class AuthResult2 {

        @SerializedName("status")
        public int status;

        @SerializedName("errcode")
        public int errcode;

        @SerializedName("data")
        public AuthData data;

        /**
         * Only status 1 counts as success; errcode is not checked.
         */
        public boolean isSuccess() {
            if (SwordSwitches.switches5 != null) {
                final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 439130341644330L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            return status == 1;
        }

        /**
         * The short JSON keys "ul" and "dl" map to the upload and download URLs.
         */
        public static class AuthData {
            @SerializedName("ul")
            public String uploadUrl;

            @SerializedName("dl")
            public String downloadUrl;

            @SerializedName("code")
            public String code;
        }
    }

    public interface Services {
        @POST
        Call<AuthResult2> getAuthorizationResultV2(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params, @Body RequestBody body);
    }
}
