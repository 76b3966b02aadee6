package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import account.VerifyResponse;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Asks the server to send a verification code by SMS, on the calling thread (callers run it off the
 * main thread). The business id says what the code is for (1 register, 3 retrieve, 4/7 unbind,
 * 5 login, 10 third-party bind verify). The send-code address is the configured
 * send_mobile_code_v8 one; with none configured there is no server and the answer is null (failure),
 * as it is when the call fails.
 */
public class SendMobileCodeProtocolV7 {
    private static final String TAG = "SendMobileCodeProtocolV7";

    /** For the signed-in account's own phone: no mobile is sent, the server uses the account's. */
    public VerifyResponse sendCode(int businessId) {
        return sendCode(null, businessId, null);
    }

    public VerifyResponse sendCode(String mobile, int businessId) {
        return sendCode(mobile, businessId, null);
    }

    /**
     * extra: the number's area code as the login page shows it; sent as "country_code" when not
     * empty (as the check-mobile and change-mobile requests send it).
     */
    public VerifyResponse sendCode(String mobile, int businessId, String extra) {
        String[] urls = Utils.getConfigUrls(CommonConfigKeys.sendMobileCodeUrlV8);
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            DebugLog.logDebugPair(TAG, "sendCode: no send-code address configured");
            return null;
        }
        Service service = new MultiUrlRetrofitBuilder()
                .name("sendMobileCode")
                .baseUrls(urls)
                .applyDefaults()
                .build()
                .create(Service.class);

        Map<String, String> map = ParamGenerator.newInstance()
                .addDefaultParams()
                .build();
        String body = buildBody(StringUtils2.parseLong(map.get("clienttime"), 0L), mobile, businessId, extra);
        // Signed over the map and the body; added last so it is not part of its own input.
        map.put("signature", Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), map, body));
        try {
            Response<ResponseBody> response = service.sendCode(map,
                    RequestBody.create(MediaType.parse("application/json"), body)).execute();
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return null;
            }
            return parse(responseBody.string());
        } catch (Exception e) {
            DebugLog.logThrowableError(e);
            return null;
        }
    }

    private static String buildBody(long time, String mobile, int businessId, String extra) {
        JSONObject jsonObject = new JSONObject();
        String rsa = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa);
        String key = SignUtils.generateKey();
        try {
            jsonObject.put("plat", "1");
            jsonObject.put("clienttime_ms", time);
            jsonObject.put("businessid", businessId);
            JSONObject pkJson = new JSONObject();
            pkJson.put("clienttime_ms", time);
            pkJson.put("key", key);
            jsonObject.put("pk", AesCipher.encrypt(pkJson.toString(), rsa));

            JSONObject pJson = new JSONObject();
            if (!TextUtils.isEmpty(mobile)) {
                pJson.put("mobile", mobile);
            }
            if (CommonEnvManager.getUserId() > 0) {
                pJson.put("userid", CommonEnvManager.getUserId());
                pJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            }
            if (!TextUtils.isEmpty(extra)) {
                pJson.put("country_code", extra);
            }
            jsonObject.put("params", SignUtils.encrypt(pJson.toString(), key));
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
        return jsonObject.toString();
    }

    /** status 1 is sent; otherwise error_code and the data text as the message (as SendMailProtocol reads them). */
    private static VerifyResponse parse(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        VerifyResponse verifyResponse = new VerifyResponse();
        verifyResponse.setStatus(jsonObject.optInt("status", 0));
        if (verifyResponse.getStatus() != 1) {
            verifyResponse.setErrorCode(jsonObject.optInt("error_code", 0));
            verifyResponse.setMessage(jsonObject.optString("data"));
        } else {
            // A sent code opens a session; its id comes with the reply's data.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                verifyResponse.setSessionId(data.optString("session_id", null));
            }
        }
        return verifyResponse;
    }

    interface Service {
        @POST
        Call<ResponseBody> sendCode(@QueryMap Map<String, String> map, @Body RequestBody body);
    }
}
