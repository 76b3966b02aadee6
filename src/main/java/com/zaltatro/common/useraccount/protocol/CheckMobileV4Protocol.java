/*
 * Sends a mobile-number and verification-code check to a v4 endpoint and turns the JSON reply into
 * a CheckMobileResult. checkMobile3 builds the Retrofit service and takes the common query params.
 * It builds an encrypted JSON body with buildCheckMobileParams using the same clienttime, signs
 * query and body together, adds the signature, and executes the call synchronously.
 * CheckMobileResponseConverter reads status, error_code and data from the reply. When
 * SwordSwitches.switches1 is set, each method first offers the call to SwordProxy and returns its
 * result if it reports isSupported.
 */
package com.zaltatro.common.useraccount.protocol;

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

import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.account3.SignUtils;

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
import retrofit2.http.QueryMap;

public class CheckMobileV4Protocol {

    private String logTag = "CheckMobileV4Protocol";

    int requestCount = 0;

    /**
     * Builds the body as a JSON string. plat, clienttime_ms, businessid and a masked mobile go in
     * clear; pk carries a per-request key; params holds the full mobile and code encrypted with
     * that key. Any exception is reported and yields an empty string, which checkMobile3 still
     * signs and sends.
     */
    private static String buildCheckMobileParams(long timeStamp, String phoneNumber, String code, int businessId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(timeStamp, phoneNumber, code, businessId, null, 37443525444109L);
            if (proxyResult.isSupported)
                return ((String) proxyResult.result);
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            jsonObject.put("plat", 1);
            jsonObject.put("clienttime_ms", timeStamp);
            jsonObject.put("businessid", businessId);
            jsonObject.put("mobile", AccountUtils.maskPhone(phoneNumber));

            // A fresh key is made per call. The same key goes into pk and encrypts params, so both
            // must come from this one value.
            String key = SignUtils.generateKey();
            JSONObject pkJson = new JSONObject();
            pkJson.put("clienttime_ms", timeStamp);
            pkJson.put("key", key);
            // The key and timestamp are encrypted with the value configured under tunedAppRsa
            // before being placed in the body.
            String pk = AesCipher.encrypt(pkJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            jsonObject.put("pk", pk);

            paramsJson.put("mobile", phoneNumber);
            paramsJson.put("code", code);
            String params = SignUtils.encrypt(paramsJson.toString(), key);
            jsonObject.put("params", params);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Returns the parsed result only for a successful HTTP status with a non-null body. A failed
     * status, a null body, or an exception while building or executing the call all give null.
     * execute() is synchronous, so the caller's thread waits for the network.
     */
    public CheckMobileResult checkMobile3(String phone, String code, int businessid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(phone, code, businessid, this, 37439230476812L);
            if (proxyResult.isSupported)
                return ((CheckMobileResult) proxyResult.result);
        }
        this.requestCount = this.requestCount;
        // A new service, converter and Retrofit instance are built on every call. The base URL
        // comes from userLoginCheckMobileCodeV4, with the literal URL as the default.
        ICheclMobileV4Service service = new MultiUrlRetrofitBuilder()
                .name("CheckMobileV4Protocol")
                .addConverterFactory(new CheckMobileResponseConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.userLoginCheckMobileCodeV4, "http://login.user.service.example/v4/check_mobile_code"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ICheclMobileV4Service.class);
        ParamGenerator generator = ParamGenerator.create().withCommonParams();
        Map<String, String> params = generator.toMap();
        // clienttime from the common params is reused as clienttime_ms inside the body, so query
        // and body carry one timestamp. 0 is the fallback when it is missing or unparsable.
        long timestamp = StringUtils2.parseLong(params.get("clienttime"), 0);
        String body = buildCheckMobileParams(timestamp, phone, code, businessid);
        // Signs the query map together with the exact body string before signature is added, so
        // the signature is not part of its own input. Any change to body after this line would no
        // longer match the signature.
        String sign = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, body);
        params.put("signature", sign);
        okhttp3.MediaType type = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(type, body);
        CheckMobileResult result = null;
        try {
            Call<CheckMobileResult> call = service.checkMobile(params, requestBody);
            Response<CheckMobileResult> response = call.execute();
            if (response.isSuccessful() && response.body() != null)
                result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hands back the same CheckMobileResult converter for whatever type is requested, without
     * checking the type.
     */
    public static class CheckMobileResponseConverter extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, CheckMobileResult> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 36159330203658L);
                if (proxyResult.isSupported)
                    return ((Converter) proxyResult.result);
            }
            return new Converter<ResponseBody, CheckMobileResult>() {
                @Nullable
                @Override
                public CheckMobileResult convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 36494337657864L);
                        if (proxyResult.isSupported)
                            return ((CheckMobileResult) proxyResult.result);
                    }
                    // string() reads the whole response body at once; the stream cannot be read a
                    // second time.
                    String jsonTxt = value.string();
                    CheckMobileResult result = new CheckMobileResult();
                    try {
                        JSONObject object = new JSONObject(jsonTxt);
                        // status uses getInt, so a missing or non-numeric status throws, and the
                        // catch leaves the result with default fields. error_code and data fall
                        // back to 0 and an empty string when absent. A body that is not JSON also
                        // yields a default result rather than null.
                        result.status = object.getInt("status");
                        result.errorCode = object.optInt("error_code");
                        result.data = object.optString("data");
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                    return result;
                }
            };
        }
    }

    /**
     * Sends the map as URL query parameters and the prebuilt JSON as the POST body.
     */
    interface ICheclMobileV4Service {
        @POST
        Call<CheckMobileResult> checkMobile(@QueryMap Map<String, String> params, @Body RequestBody body);
    }
}
