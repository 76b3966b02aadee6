/*
 * Changes the account password through one synchronous signed POST and returns the parsed result,
 * or null on failure. modifyPassword takes base parameters from ParamGenerator and reads
 * clienttime back from them. buildModifyPwdJson then builds a body whose token, old password and
 * new password pass through SignUtils.encrypt with a key made fresh on each call. That key and the
 * time are wrapped in "pk" by AesCipher.encrypt using the configured tunedAppRsa value. A
 * signature over the query map and the body is added before sending. ModifyPwdResultConverter
 * reads the response into ModifyPwdResult.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.account3.AesCipher;
import app.account3.SignUtils;

public class ModifyPwdProtocolV4 {

    /**
     * 修改密码
     *
     * @param pwd    原始密码
     * @param newPwd 新密码
     */
    public static ModifyPwdResult modifyPassword(String pwd, String newPwd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(pwd,newPwd,null,36442798049292L);
            if (proxyResult.isSupported) {
                return (ModifyPwdResult) proxyResult.result;
            }
        }
        // The custom converter factory is the only converter. The RequestBody argument passes
        // through Retrofit's built-in handling, and the response is parsed by
        // ModifyPwdResultConverter.
        Retrofit build = new MultiUrlRetrofitBuilder()
                .name("ModifyPwdProtocolV4")
                .addConverterFactory(new ModifyPwdResultConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.userUpdatePwdUrl, "https://updateservice.musicservice.example/v4/modify_pwd"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        IResetPwdMobileService service = build.create(IResetPwdMobileService.class);

        Map<String, String> params = ParamGenerator.create()
                .putBaseParams()
                .toMap();


        // clienttime falls back to 0 when it is missing or not a number. The same value goes into
        // the body, so the query and the body agree.
        long clientTime = StringUtils2.toLongOrDefault(params.get("clienttime"), 0);
        String json = buildModifyPwdJson(clientTime, pwd, newPwd);
        // The signature covers the params and the final json before "signature" itself is added.
        // Changing either one after this line would invalidate it.
        String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, json);
        params.put("signature", signature);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        try {
            Call<ModifyPwdResult> modifyPwdResultCall = service.modifyPwd(params, requestBody);
            retrofit2.Response<ModifyPwdResult> execute = modifyPwdResultCall.execute();
            // A non-2xx status or an empty body falls through and returns null, just like any
            // exception.
            if (execute.isSuccessful() && execute.body() != null) {
                return execute.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * On any exception, the failure is reported and the JSON is returned with only the fields put
     * so far, so the request can go out incomplete.
     */
    private static String buildModifyPwdJson(long clientTime, String pwd, String newPwd) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(clientTime,pwd,newPwd,null,36447093016589L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("plat", "1");
            json.put("userid", CommonEnvManager.getUserId());
            json.put("clienttime_ms", clientTime);

            // A new key is made on each call and sent only inside the encrypted "pk", next to the
            // same clienttime_ms.
            String key = SignUtils.generateKey();
            JSONObject pk = new JSONObject();
            pk.put("clienttime_ms", clientTime);
            pk.put("key", key);
            String encrypt = AesCipher.encrypt(pk.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            json.put("pk", encrypt);

            params.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            params.put("pwd", pwd);
            params.put("new_pwd", newPwd);

            // sign params and put into json
            String signParams = SignUtils.encrypt(params.toString(), key);
            json.put("params", signParams);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return json.toString();
    }

    public static class ModifyPwdResultConverter extends Converter.Factory {

        @Nullable
        @Override
        public Converter<ResponseBody, ModifyPwdResult> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type,annotations,retrofit,this,36794985372686L);
                if (proxyResult.isSupported) {
                    return (Converter<ResponseBody, ModifyPwdResult>) proxyResult.result;
                }
            }
            // Reads the whole body as a string. Missing keys give status 0, errorCode 0 and data
            // "". Invalid JSON is reported and still returns a result with all defaults.
            return new Converter<ResponseBody, ModifyPwdResult>() {
                @Nullable
                @Override
                public ModifyPwdResult convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value,this,36356898702344L);
                        if (proxyResult.isSupported) {
                            return (ModifyPwdResult) proxyResult.result;
                        }
                    }
                    String json = value.string();
                    ModifyPwdResult modifyPwdResult = new ModifyPwdResult();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        modifyPwdResult.status = jsonObject.optInt("status");
                        modifyPwdResult.errorCode = jsonObject.optInt("error_code");
                        modifyPwdResult.data = jsonObject.optString("data");
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                    return modifyPwdResult;
                }
            };
        }
    }

    /**
     * The single endpoint, which takes a signed query map and an already-serialized body.
     */
    interface IResetPwdMobileService {
        @POST
        Call<ModifyPwdProtocolV4.ModifyPwdResult> modifyPwd(@QueryMap Map<String, String> paramsMap, @Body RequestBody requestBody);
    }

    /**
     * Filled only by ModifyPwdResultConverter, which reads the JSON key "error_code" into
     * errorCode.
     */
    public static class ModifyPwdResult {
        public int status;
        public int errorCode;
        public String data;
    }
}
