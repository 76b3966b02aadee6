/*
 * Builds and sends the request for a coin consumption order number, in three steps.
 * buildUserTokenJson makes a type-1 body holding the token and user id. buildSignedRequest signs
 * that body into JSON carrying sign, appid, clientver, mid and clienttime. fetchOrderNum reads
 * sign and clienttime back out of that JSON and posts them with the token as form fields,
 * returning an Observable of the parsed entity. Each public method first asks SwordProxy whether
 * the call is taken over, and if so returns the proxy's result without running its own body.
 */
package com.zaltatro.framework.service.program;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.valrenix.audiobook.AudioBookOrderNumEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @desc 获取酷币订单号请求工具类
 */
public class KuCoinOrderRequestUtils {
    /**
     * 构建请求body的json内容
     *
     * @param token 用户token
     * @return body内容格式
     */
    public static String buildUserTokenJson(String token) {
        // When the switches are set and the proxy reports the call as supported, its result is
        // cast and returned as is, skipping the JSON built below.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(token, null, 350331893012007L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Type 1 is the only value that buildSignedRequest signs; any other type gets an empty
            // sign.
            jsonObject.put("type", 1);
            jsonObject.put("token", token);
            // The user id is stored as a string, so the signing loop's optString reads it back
            // unchanged.
            jsonObject.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取酷币的订单号
     *
     * @param jsonObjectStr 签名后的jsonObject字符串
     * @param token         用户token
     * @return 获取订单号的网络请求
     */
    public static Observable<AudioBookOrderNumEntity> fetchOrderNum(String jsonObjectStr, String token) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(jsonObjectStr, token, null, 350327598044710L);
            if (proxyResult.isSupported) {
                return (Observable<AudioBookOrderNumEntity>) proxyResult.result;
            }
        }
        // Both values stay empty if the string is not valid JSON, and optString also yields "" for
        // a missing key, so the request is still sent in that case.
        String sign = "";
        String clientTime = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            sign = jsonObject.optString("sign");
            clientTime = jsonObject.optString("clienttime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new Retrofit instance is built on every call; the base URL comes from config, with the
        // listed wallet address used when none is configured.
        return new MultiUrlRetrofitBuilder()
                .name("AudioBook")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.walletConsumptionOrderNo,
                        "https://wallet-service.zaltatro.com/v1/consumption_order_no"))
                .applyDefaults()
                .build()
                .create(KuCoinOrderServices.class)
                .getOrderNum(
                        ParamGenerator.create()
                                .addAppId("appid")
                                .addClientVer("clientver")
                                .addMid("mid")
                                .add("clienttime", clientTime)
                                .add("token", token)
                                .addUserId("userid")
                                .add("sign", sign)
                                .toMap());
    }

    /**
     * Retrofit turns each map entry into one url-encoded form field of the POST body.
     */
    public interface KuCoinOrderServices {
        @FormUrlEncoded
        @POST
        Observable<AudioBookOrderNumEntity> getOrderNum(@FieldMap() Map<String, String> map);
    }

    /**
     * 构建带签名的请求
     *
     * @param body    原始的请求json形式
     * @param context 上下文环境
     * @return 经过签名后的请求jsonObject字符串
     */
    public static String buildSignedRequest(String body, Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(body, context, null, 350336187979808L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String resultStr = "";

        try {
            // A body that is not valid JSON throws here; the catch below then leaves resultStr
            // empty.
            JSONObject requestJsonObj = new JSONObject(body);
            // optInt returns 0 when "type" is absent, which falls to the default branch and an
            // empty sign.
            int type = requestJsonObj.optInt("type");
            //一切这些参数是用于签名的
            String appId = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
            //至少需要用appId作为后台签名验证
            if (TextUtils.isEmpty(appId))
                appId = String.valueOf(SystemUtils.versionCode);
            // The app key is never sent as a field; it is only appended to the signed string.
            String appKey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
            String clientVer = String.valueOf(SystemUtils.getVersionCode(context));
            String mid = SystemUtils.getAppIdentifier(context);
            // Client time is in whole seconds, and the same value is signed and returned so the
            // server can check the sign against it.
            String clientTime = String.valueOf(System.currentTimeMillis() / 1000);
            String sign;
            switch (type) {
                case 1:
                    //获取用于签名的排序好的参数列表
                    List<String> paramList = new ArrayList<>();
                    paramList.add("appid");
                    paramList.add("clientver");
                    paramList.add("mid");
                    paramList.add("clienttime");
                    // Every body key except "type" is signed. For a buildUserTokenJson body this
                    // adds token and userid.
                    Iterator<String> it = requestJsonObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (key.equals("type"))
                            continue;
                        paramList.add(key);
                    }
                    // Sorting gives a fixed order. The example list becomes appid, clienttime,
                    // clientver, mid, token, userid, because 't' sorts before 'v'.
                    Collections.sort(paramList);

                    StringBuilder paramBuilder = new StringBuilder();
                    //将排序之后的参数正式拼接到字符串中
                    for (String key : paramList) {
                        String paramValueStr;
                        if (key.equals("appid"))
                            paramValueStr = appId;
                        else if (key.equals("clientver"))
                            paramValueStr = clientVer;
                        else if (key.equals("mid"))
                            paramValueStr = mid;
                        else if (key.equals("clienttime"))
                            paramValueStr = clientTime;
                        else
                            paramValueStr = requestJsonObj.optString(key);
                        // A key whose value is empty is left out of the signed string entirely,
                        // not written as "key=".
                        if (TextUtils.isEmpty(paramValueStr))
                            continue;
                        paramBuilder.append(key).append("=").append(paramValueStr).append("&");
                    }
                    // Drops the final separator, so the example reads
                    // "appid=A&clienttime=T&clientver=V&mid=M&token=K&userid=U".
                    if (paramBuilder.charAt(paramBuilder.length() - 1) == '&') {
                        paramBuilder.deleteCharAt(paramBuilder.length() - 1);
                    }
                    // The key is concatenated straight after the last value with no separator, for
                    // example "...&userid=U" followed by the app key, and the whole string is
                    // passed to Md5Hasher.getSign.
                    sign = Md5Hasher.getSign(paramBuilder + appKey);
                    break;
                default:
                    sign = "";
                    break;
            }
            //得到请求json结构
            JSONObject result = new JSONObject();
            // The token and userid are signed but not copied into the result; fetchOrderNum takes
            // the token as its own argument and adds the user id itself.
            result.put("sign", sign);
            result.put("appid", appId);
            result.put("clientver", clientVer);
            result.put("mid", mid);
            result.put("clienttime", clientTime);
            resultStr = result.toString();
        } catch (Exception e) {
            // Any failure, including bad JSON, is reported and leaves the return value as the
            // empty string.
            DebugLog.reportException(e);
        }

        // The signed JSON is logged only when debug logging is enabled.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KuCoinOrder", "resultStr: " + resultStr);
        }
        return resultStr;
    }
}
