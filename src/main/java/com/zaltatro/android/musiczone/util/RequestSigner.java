/*
 * Builds the common request parameters, the cookie header and an MD5 request signature.
 * getBaseParams and getDefaultParams both end in buildParams(-1). signWithBase merges those
 * parameters into the caller's map and passes it to signBody, which serializes the body with Gson
 * and calls sign; sign then calls signWithSecret with the default key. signString takes the same
 * path for a body that is already a string. Each method first checks a SwordProxy hook and returns
 * that hook's result instead when the hook reports the call as supported.
 */
package com.zaltatro.android.musiczone.util;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.util.empty.PrivateEnvConfig;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestSigner {

    /**
     * 获取通用请求头
     */
    public static Map<String, String> getCommonHeaders() {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object)null, 277446298448925L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        // The user id, token and app id are read from the current environment; a null token is
        // later dropped by toCookieString, which skips null values, so the Cookie header then has
        // only two pairs.
        Map<String, String> cookiesMap = new HashMap<>();
        String userId = String.valueOf(CommonEnvManager.getUserId());
        cookiesMap.put("kugouID", userId);
        String token = CommonEnvManager.getToken();
        cookiesMap.put("token", token);
        String appid = String.valueOf(SystemUtils.getAppId());
        cookiesMap.put("appid", appid);

        Map<String, String> headersMap = new HashMap<>();
        String authorizationToken = PrivateEnvConfig.getAppId();
        headersMap.put("x-auth-app-id", authorizationToken);
        // Pairs are joined in HashMap iteration order, so with token abc and appid 1005 the header
        // reads something like token=abc; appid=1005; … with no fixed order.
        String cookieStr = RequestSigner.toCookieString(cookiesMap);
        headersMap.put("Cookie", cookieStr);
        return headersMap;
    }

    /**
     * 获取默认的签名参数
     */
    @Deprecated
    public static Map<String, Object> getBaseParams() {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object)null, 277424823612440L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        return buildParams(-1);
    }

    /**
     * Collects appid, clienttime, clientver, dfid, mid and uuid, each stored as a String.
     * clienttime is in whole seconds, e.g. 12345678 ms gives "12345".
     */
    @Deprecated
    public static Map<String, Object> buildParams(@IntRange(from = -2147483648L) int uuidRule) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(uuidRule, (Object)null, 277429118579737L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        String appid = ("" + SystemUtils.getAppId());
        int clientver = SystemUtils.getVersionCode(AppState.getContext());
        long clienttime = System.currentTimeMillis() / 1000L;
        String mid = StringUtils2.toMid(SystemUtils.getChannelId(AppState.getContext()));
        String uuid = CommonSettingPrefs.getInstance().getUuid(12);
        String dfid = CommonSettingPrefs.getInstance().getDfid();

        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("clienttime", clienttime + "");
        params.put("clientver", clientver + "");
        // TextUtils.isEmpty also covers null, so a missing dfid is sent as "-" and the key is
        // always present.
        params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
        params.put("mid", mid);
        // getBaseParams passes -1, which lands in this first branch and always sends the stored
        // uuid.
        if(uuidRule <= 0) {
            //0 或 负值 表示不需要进行UUID规则处理。
            params.put("uuid", uuid);
        } else if(ParamGenerator.UuidRule.matches(uuidRule)) {
            //大于0的情况下，如果返回true命中规则，则不用传uuid
            params.put("uuid", "-");
        } else {
            params.put("uuid", uuid);
        }

        return params;
    }


    /**
     * 获取和业务参数合并的签名参数
     * @param paramKVMap key-value业务参数
     * @param body body业务参数，可空
     * @return 带有公共参数并且进行签名的Map
     */
    public static Map<String, Object> signWithBase(Map<String, Object> paramKVMap, Object body) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(paramKVMap, body, (Object)null, 277442003481628L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        // paramKVMap is changed in place and returned; a null map is first replaced by a new
        // HashMap.
        Map<String, Object> base = getBaseParams();
        if (paramKVMap == null) {
            paramKVMap = new HashMap<>();
        }
        // Base values overwrite any caller entries with the same keys, e.g. a caller's own appid
        // is replaced.
        paramKVMap.putAll(base);//需要签名的参数
        return signBody(paramKVMap,body);
    }

    /**
     * 获取默认的签名参数
     */
    public static Map<String, Object> getDefaultParams() {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object)null, 277420528644639L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        // Gives the same map as getBaseParams, that is buildParams(-1).
        return RequestSigner.getBaseParams();
    }

    /**
     * 获取带有UUID处理后的签名参数
     * @param uuidRule UUID规则，0 或 负值表示不处理
     */
    @Deprecated
    public static Map<String, Object> getParams(@IntRange(from = -2147483648L) int uuidRule) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(uuidRule, (Object)null, 277416233677342L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        // Plain pass-through; buildParams decides from uuidRule which uuid value is sent.
        return RequestSigner.buildParams(uuidRule);
    }


    /**
     * 使用默认签名key进行签名
     * @param params 业务参数，进行排序的参数
     * @param body 不排序的http请求，包括post等
     */
    public static String sign(Map<String, Object> params, String body) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(params, body, (Object)null, 277403348775451L);
            if(proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // Uses SystemUtils.getDefaultKey() as the secret; callers that need a different key call
        // signWithSecret directly.
        return signWithSecret(params, body, SystemUtils.getDefaultKey());
    }

    public static String signWithSecret(Map<String, Object> params, String body, String secret) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(params, body, secret, (Object)null, 277407643742748L);
            if(proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // A null or empty params map returns an empty string without hashing, even when body is
        // non-empty.
        if (params != null && params.size() >= 1) {
            ArrayList<String> paramKeyList = new ArrayList(params.keySet());
            // Keys are ordered case-insensitively; keys that differ only in case compare as equal
            // and keep their keySet order, because Collections.sort is stable.
            Collections.sort(paramKeyList, new Comparator<String>() {
                @Override
                public int compare(String arg0, String arg1) {
                    if(SwordSwitches.switches3 != null) {
                        SwordProxyResult proxy = SwordProxy.proxy2Arg(arg0, arg1, this, 277562262567960L);
                        if(proxy.isSupported) {
                            return (Integer)proxy.result;
                        }
                    }
                    return arg0.compareToIgnoreCase(arg1);
                }
            });
            StringBuilder requestSb = new StringBuilder();
            Iterator paramKeyIter = paramKeyList.iterator();

            // Pairs are concatenated with no separator between them, and a null value adds only
            // key=, e.g. {b=2, A=1, c=null} becomes A=1b=2c=.
            while (paramKeyIter.hasNext()) {
                String paramName = (String)paramKeyIter.next();
                requestSb.append(paramName);
                requestSb.append("=");
                Object paramValue = params.get(paramName);
                requestSb.append(paramValue == null?"":paramValue.toString());
            }

            // The secret wraps both ends and body is appended as given, so a null body adds the
            // text null. For example, secret S, pairs A=1b=2 and body {} hash SA=1b=2{}S.
            String beforeSign = secret + requestSb.toString() + body + secret;
            if (DebugLog.debugEnabled) {
                // 日志中不输出签名key
                DebugLog.logDebugPair("log.test.RequestUtils", requestSb.toString() + body);
            }
            // The digest from Md5Hasher is returned as the signature.
            String midStr = Md5Hasher.hash(beforeSign);
            return midStr;
        } else {
            return "";
        }
    }

    /**
     * 通用参数集合，不包含签名
     */
    @Deprecated
    public static Map<String, Object> getLegacyParams() {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object)null, 277433413547034L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        // Differs from buildParams in three ways: it uses SystemUtils.legacyAppId, passes 13
        // rather than 12 to getUuid, and always sends the stored uuid with no rule check.
        String appid = ("" + SystemUtils.legacyAppId);
        int clientver = SystemUtils.getVersionCode(AppState.getContext());
        long clienttime = System.currentTimeMillis() / 1000L;
        String mid = StringUtils2.toMid(SystemUtils.getChannelId(AppState.getContext()));
        String uuid = CommonSettingPrefs.getInstance().getUuid(13);
        String dfid = CommonSettingPrefs.getInstance().getDfid();

        Map<String, Object> params = new HashMap<>();
        params.put("appid", appid);
        params.put("clienttime", clienttime + "");
        params.put("clientver", clientver + "");
        params.put("dfid", TextUtils.isEmpty(dfid) ? "-" : dfid);
        params.put("mid", mid);
        params.put("uuid", uuid);

        return params;
    }


    /**
     * 把Map转换成String
     */
    public static String toCookieString(Map<String, String> cookies) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(cookies, (Object)null, 277411938710045L);
            if(proxy.isSupported) {
                return (String)proxy.result;
            }
        }
        // Null or empty input gives an empty string.
        if (cookies == null || cookies.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Entries with an empty key or a null value are skipped, while an empty value still
            // produces key=.
            if (TextUtils.isEmpty(key) || value == null) continue;
            // The separator goes before each written pair except the first, so skipped entries
            // never leave a stray "; ".
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        return sb.toString();
    }


    /**
     * 需要签名的参数body,会最终执行ToJson成String
     * @param params 业务参数
     * @param body body传参，可空
     */
    public static Map<String, Object> signBody(Map<String, Object> params, Object body) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(params, body, (Object)null, 277454888383519L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        // Any earlier signature is removed first so that it is not itself signed, which lets the
        // same map be signed again.
        if (params != null && params.containsKey("signature")) {
            params.remove("signature");
        }
        String bodyVal = "";
        // A null body signs as an empty string. Otherwise Gson with HTML escaping disabled turns
        // the body into JSON, so characters such as < > & stay literal in the signed text.
        if (body != null) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            Gson gson = builder.create();
            bodyVal = gson.toJson(body);
        }
        // The signature is written back into the same map, which is also the return value.
        params.put("signature", sign(params, bodyVal));
        return params;
    }

    /**
     * 需要签名的参数body字符串
     * @param params 业务参数
     * @param bodyStr body字符串，可空
     */
    public static Map<String, Object> signString(Map<String, Object> params, String bodyStr) {
        if(SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(params, bodyStr, (Object)null, 277459183351320L);
            if(proxy.isSupported) {
                return (Map)proxy.result;
            }
        }
        if (params != null && params.containsKey("signature")) {
            params.remove("signature");
        }

        // A null or empty bodyStr becomes "", so sign does not append the text null to the hashed
        // string.
        if (TextUtils.isEmpty(bodyStr)) {
            bodyStr = "";
        }
        params.put("signature", sign(params, bodyStr));
        return params;
    }
}
