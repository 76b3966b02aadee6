/*
 * Fetches the signed-in user's profile with one blocking POST and turns the reply into a UserData.
 * requestUserInfo first stores the context, token and user id in fields, because
 * buildRequestParams reads them from there to build the JSON body. It then builds the default
 * query map, signs the map and body together, and adds the signature to the query.
 * UserInfoConverter hands the raw reply text to UserDataParser. Any failure ends in null.
 */
package com.zaltatro.common.useraccount.protocol;

import android.content.Context;

import account.UserDataParser;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import app.realtime.ConfigManager2;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.account3.AesCipher;
import app.account3.StringUtil;

/**
 * Holds only the state of the latest request: each requestUserInfo call overwrites context, token
 * and userId before it builds the body.
 */
public class GetUserInfoProtocol {
    private String tag = "GetUserInfo";
    private Context context;
    private String token;
    private long userId;

    public UserData requestUserInfo(Context context, long aUserId, String mToken) {
        // If the SwordProxy switch object exists and the proxy marks this call as supported, its
        // result is returned instead of running the code below. The same guard opens every method
        // in these classes.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(context, Long.valueOf(aUserId), mToken, this, 35656819022349L);
            if (localSwordProxyResult.isSupported) {
                return (UserData) localSwordProxyResult.result;
            }
        }
        // These fields must be set first, because buildRequestParams takes userId and token from
        // them rather than from its arguments.
        this.context = context;
        this.token = mToken;
        this.userId = aUserId;
        //创建retrofit对象
        IGetUserInfoService retrofit = new MultiUrlRetrofitBuilder()
                .name("getUserInfo")
                .addConverterFactory(new UserInfoConverter())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.getMyUserInfoV2Url, "https://relation.user.example/v2/get_my_userinfo"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IGetUserInfoService.class);
        //请求map
        Map<String, String> map = ParamGenerator.create().addDefaults()
                .put("plat", "1").build();
        // The body's encrypted clienttime is taken from the query map's own clienttime default, so
        // the query and the body carry the same value. If that entry is missing or not a number, 0
        // is used.
        String params = buildRequestParams(StringUtils2.parseLong(map.get("clienttime"), 0L));
        // The signature covers both the final query map and the JSON body, salted with the default
        // key. It must be computed after both are complete and before it is added to the map
        // itself.
        String sign = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), map, params);
        map.put("signature", sign);
        //发送请求应答
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);
        try {
            // execute() blocks the calling thread until the reply arrives and UserInfoConverter
            // has turned it into a UserData.
            Response<UserData> response = retrofit.getUserInfo(map, body).execute();
            // A non-2xx reply, a null body and any thrown exception all lead to null, so callers
            // cannot tell these cases apart.
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds {"userid", "p", "source": 0}. The p value is the AES encryption of a JSON object
     * holding clienttime and token, keyed with the config string stored under tunedAppRsa. If
     * serialization or encryption throws, the exception is reported and null is returned.
     */
    public String buildRequestParams(long clienttime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(clienttime), this, 35661113989646L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("userid", userId);
            HashMap<String, Object> p = new HashMap<>();
            p.put("clienttime", clienttime);
            p.put("token", token);
            String json = StringUtil.toJsonManually(p);
            String pValue = AesCipher.encrypt(json, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            params.put("p", pValue);
            params.put("source", 0);
            json = StringUtil.toJsonManually(params);
            return json;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    interface IGetUserInfoService {
        @POST
        Call<UserData> getUserInfo(@QueryMap Map<String, String> param, @Body RequestBody body);
    }

    /**
     * Supplies the same converter for every response type Retrofit asks about, and that converter
     * always produces a UserData.
     */
    public static class UserInfoConverter extends Converter.Factory {
        @Override
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 35918812031498L);
                if (localSwordProxyResult.isSupported) {
                    return (Converter) localSwordProxyResult.result;
                }
            }
            return new Converter<ResponseBody, UserData>() {
                @Nullable
                @Override
                public UserData convert(ResponseBody responseBody) throws IOException {
                    if (SwordSwitches.switches1 != null) {
                        SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(responseBody, this, 36601711841801L);
                        if (localSwordProxyResult.isSupported) {
                            return (UserData) localSwordProxyResult.result;
                        }
                    }
                    // string() reads the whole body. The parser then fills the new UserData in
                    // place, so fields it cannot read keep the values from newInstance().
                    String result = responseBody.string();
                    UserData data = UserData.newInstance();
                    UserDataParser parser = new UserDataParser();
                    parser.setJsonString(result);
                    parser.getResponseData(data);
                    return data;
                }
            };
        }
    }
}
