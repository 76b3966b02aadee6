/*
 * Asks a v4 get_bind endpoint whether the logged-in account has a bound mobile and a third-party
 * entrance, and returns a BindPhoneResult of three flags. requestBindPhone builds the encrypted
 * body from the login info via buildBindPhoneParams, signs it together with the common query
 * params, and executes synchronously. BindPhoneResponseConverter parses the reply through
 * parseBindPhoneJson and sets isFallback when that parser gives null. The force flag decides
 * whether a failed request returns null or an empty result. When SwordSwitches.switches1 is set,
 * each method first lets SwordProxy answer and uses its result if it reports isSupported.
 */
package com.zaltatro.common.useraccount.protocol;

import android.content.Context;

import com.zaltatro.android.app.config.KGConfigKeys;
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
import java.util.Map;

import javax.annotation.Nullable;

import app.realtime.ConfigManager2;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.model12.ThirdAuthInfo;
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
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GetBindPhoneProtocol {

    /**
     * Non-private entry point to the private parser; the response converter calls it.
     */
    static BindPhoneResult parseBindPhoneResult(String jsonText) {
        return parseBindPhoneJson(jsonText);
    }

    /**
     * Builds the body JSON. It holds plat, clienttime_ms, the login info's timestamp field sent as
     * userid, and pk wrapping a fresh key. params carries the login info's title, encrypted as
     * token under that key. Any exception, such as a null login info, is reported and yields an
     * empty string.
     */
    private static String buildBindPhoneParams(long timeStamp) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(timeStamp, null, 36782100470795L);
            if (proxyResult.isSupported)
                return ((String) proxyResult.result);
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        try {
            jsonObject.put("plat", 1);
            jsonObject.put("clienttime_ms", timeStamp);
            ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
            jsonObject.put("userid", thirdAuthInfo.timestamp);

            String key = SignUtils.generateKey();
            JSONObject pkJson = new JSONObject();
            pkJson.put("clienttime_ms", timeStamp);
            pkJson.put("key", key);
            String pk = AesCipher.encrypt(pkJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            jsonObject.put("pk", pk);

            paramsJson.put("token", thirdAuthInfo.title);
            String params = SignUtils.encrypt(paramsJson.toString(), key);
            jsonObject.put("params", params);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Returns null when status is 0, or when data is absent or not an object; the converter turns
     * that null into a fallback result. Invalid JSON is reported and returns the default result
     * with both flags false, not null. Example:
     * {"status":1,"data":{"bindmobile":1,"bindthird":{"uentrance":0}}} gives isBindMobile true and
     * isBindThird false.
     */
    private static BindPhoneResult parseBindPhoneJson(String jsonText) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonText, null, 36786395438092L);
            if (proxyResult.isSupported)
                return ((BindPhoneResult) proxyResult.result);
        }
        BindPhoneResult result = new BindPhoneResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            int status = jsonObject.optInt("status");
            if (status == 0)
                return null;
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (null == dataObject)
                return null;
            // Only the value 1 counts as bound; 0, 2 or a missing key all give false.
            int isBindMobile = dataObject.optInt("bindmobile");
            result.isBindMobile = isBindMobile == 1;
            JSONObject bindThirdObject = dataObject.optJSONObject("bindthird");
            if (null != bindThirdObject) {
                int isBindThird = bindThirdObject.optInt("uentrance");
                result.isBindThird = isBindThird == 1;
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    /**
     * Runs the non-forced request, so a failed call comes back as an empty result instead of null.
     */
    public BindPhoneResult getBindPhone(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 36773510536201L);
            if (proxyResult.isSupported)
                return ((BindPhoneResult) proxyResult.result);
        }
        return requestBindPhone(context, false);
    }

    /**
     * With force, null comes back when the HTTP status fails, the body is null, or building or
     * executing the call throws. Without force, those cases give a new BindPhoneResult with every
     * flag false. That includes isFallback, unlike the converter's fallback result.
     */
    public BindPhoneResult requestBindPhone(Context context, boolean force) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(context, force, this, 36777805503498L);
            if (proxyResult.isSupported)
                return ((BindPhoneResult) proxyResult.result);
        }
        IGetBindMobileV4Service service = new MultiUrlRetrofitBuilder()
                .name("GetBindPhoneV4Protocol")
                .addConverterFactory(new BindPhoneResponseConverter())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.USER_GET_BIND_V4_URL, "https://userinfoservice.service.example/v4/get_bind"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IGetBindMobileV4Service.class);
        ParamGenerator generator = ParamGenerator.create().withCommonParams();
        Map<String, String> params = generator.toMap();
        // clienttime from the common params becomes clienttime_ms in the body, with 0 as the
        // fallback.
        long timestamp = StringUtils2.parseLong(params.get("clienttime"), 0);
        String body = buildBindPhoneParams(timestamp);
        // Signed before signature is added to params, over the same body string that is sent
        // below.
        String sign = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, body);
        params.put("signature", sign);
        okhttp3.MediaType type = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(type, body);
        BindPhoneResult result = null;
        try {
            Call<BindPhoneResult> call = service.getBindMobile(params, requestBody);
            Response<BindPhoneResult> response = call.execute();
            if (response.isSuccessful() && response.body() != null)
                result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (force)
            return result;
        if (null == result)
            result = new BindPhoneResult();
        return result;
    }

    interface IGetBindMobileV4Service {
        @POST
        Call<BindPhoneResult> getBindMobile(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Turns every response body into a non-null BindPhoneResult.
     */
    public static class BindPhoneResponseConverter extends Converter.Factory {
        @Nullable
        @Override
        public Converter<ResponseBody, BindPhoneResult> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 35639639153161L);
                if (proxyResult.isSupported)
                    return ((Converter<ResponseBody, BindPhoneResult>) proxyResult.result);
            }
            return new Converter<ResponseBody, BindPhoneResult>() {
                @Nullable
                @Override
                public BindPhoneResult convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 36807870275081L);
                        if (proxyResult.isSupported)
                            return ((BindPhoneResult) proxyResult.result);
                    }
                    String jsonText = value.string();
                    BindPhoneResult result = GetBindPhoneProtocol.parseBindPhoneResult(jsonText);
                    // isFallback marks whether the reply was usable. It is false when the parser
                    // produced a result and true when status was 0 or data was missing.
                    if (null != result) {
                        result.isFallback = false;
                    } else {
                        result = new BindPhoneResult();
                        result.isFallback = true;
                    }
                    return result;
                }
            };
        }
    }

    /**
     * All three flags default to false until a parsed reply sets them.
     */
    public static class BindPhoneResult {
        public boolean isBindMobile;
        public boolean isBindThird;
        public boolean isFallback;
    }
}
