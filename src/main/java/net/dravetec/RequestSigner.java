/*
 * Builds signed request parameters: it adds version and platform, derives a sign value from the
 * parameters, and joins the parts into a query string or appends them to a URL. signString and
 * signParams share the same tail: they append the APP_SIGN_VALUE salt, hash through
 * Md5Hasher.getMd5 and keep a lowercased 16-character slice, returning an empty string on any
 * exception. buildSignedQuery and appendSignedQuery take a JSONObject body. addCommonParams and
 * signWithAppKey take a TreeMap, whose sorted keys fix the order that goes into the signature.
 */
package net.dravetec;

import android.text.TextUtils;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import svutils.Md5Helper;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名器
 */
public class RequestSigner {
    /**
     * Salt appended to the sign source before hashing in signString and signParams.
     */
    private static final String APP_SIGN_VALUE = "YOUR_SIGN_SALT";

    /**
     * Adds version (the app's version code) and platform 13, then signs the map as it now stands,
     * so sign covers those two fields plus whatever the caller put in; the map is changed in
     * place.
     */
    public static void addCommonParams(TreeMap<String, String> params) {
        boolean intercepted;
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, (Object) null, 649618098951226L);
            intercepted = result.isSupported;
        } else {
            intercepted = false;
        }
        if (intercepted) {
            return;
        }
        params.put("version", String.valueOf(SystemUtils.getVersionCode(SvEnvInnerManager.getInstance().getContext())));
        params.put("platform", "13");
        params.put("sign", signParams(false, params));
    }

    /**
     * Signs the body with version 10001 and platform 13 added, then writes the body's keys
     * followed by version, platform and sign.
     */
    public static String buildSignedQuery(JSONObject body) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(body, (Object) null, 649592329146940L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject signBody;
        // A null body is signed as an object holding only version and platform, and the query then
        // has just those three fields; a non-null body is changed in place by the putOpt calls.
        if (body == null) {
            signBody = new JSONObject();
        } else {
            signBody = body;
        }
        try {
            signBody.putOpt("version", 10001);
            signBody.putOpt("platform", "13");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signValue = signString(false, signBody.toString());

        if (body != null) {
            Iterator<String> paramIt = body.keys();
            while (paramIt.hasNext()) {
                String key = paramIt.next();
                // Values are written as they are, without URL encoding, each followed by &.
                stringBuilder.append(key).append("=").append(body.opt(key)).append("&");
            }
        }
        stringBuilder.append("version=").append(10001).append("&");
        stringBuilder.append("platform=").append("13").append("&");
        stringBuilder.append("sign=").append(signValue);
        return stringBuilder.toString();
    }

    /**
     * Prepares rawContent with Md5Helper.encodeContent, builds a release or non-release source
     * from it, appends the salt, hashes it and keeps characters 8 through 23 in lower case. An
     * empty hash, or anything that throws (a hash shorter than 24 characters included), gives the
     * empty string.
     */
    public static String signString(boolean isRelease, String rawContent) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Boolean.valueOf(isRelease), rawContent, (Object) null, 649600919081534L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String sign = "";
        try {
            String str = rawContent;
            String destStr = Md5Helper.encodeContent(str);
            String sign2 = Md5Helper.buildSignSource(isRelease, destStr) + APP_SIGN_VALUE;
            String retStr = Md5Hasher.getMd5(sign2);
            if (!TextUtils.isEmpty(retStr)) {
                String snipStr = retStr.substring(8, 24);
                sign = snipStr.toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Works like signString, except that the source comes from Md5Helper.buildParamsSignSource
     * over the sorted map.
     */
    public static String signParams(boolean isRelease, TreeMap<String, String> params) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Boolean.valueOf(isRelease), params, (Object) null, 649605214048831L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String sign = "";
        try {
            String sign2 = Md5Helper.buildParamsSignSource(isRelease, params) + APP_SIGN_VALUE;
            String retStr = Md5Hasher.getMd5(sign2);
            if (!TextUtils.isEmpty(retStr)) {
                String snipStr = retStr.substring(8, 24);
                sign = snipStr.toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Wraps the joined query in the app key on both sides and returns the whole hash, with no salt
     * and no slicing; for example, {a=1, b=2} with key K hashes "Ka=1b=2K". Any exception gives
     * the empty string.
     */
    public static String signWithAppKey(TreeMap<String, String> params) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, (Object) null, 649609509016632L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str;
        String sign = "";
        try {
            String appKey = SvEnvInnerManager.getInstance().getAppKey();
            StringBuilder sb = new StringBuilder();
            sb.append(appKey);
            sb.append(buildQueryString(params));
            sb.append(appKey);
            String sign2 = sb.toString();
            str = Md5Hasher.getMd5(sign2);
        } catch (Exception e) {
            e.printStackTrace();
            str = sign;
        }
        return str;
    }

    /**
     * Attaches the signed query to baseUrl, which must be non-null: ? is added when the URL has
     * none, & when it has one, and nothing when it already ends in &. For example, /p?x=1 becomes
     * /p?x=1&version=10001&platform=13&sign=…
     */
    public static String appendSignedQuery(String baseUrl, JSONObject body) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(baseUrl, body, (Object) null, 649596624114237L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(buildSignedQuery(body));
        String q = stringBuilder.toString();
        if (baseUrl.contains("?")) {
            if (baseUrl.endsWith("&")) {
                return baseUrl + q;
            }
            return baseUrl + "&" + q;
        }
        return baseUrl + "?" + q;
    }

    public static String buildQueryString(TreeMap<String, String> params) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, (Object) null, 649613803983929L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty map gives the empty string.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Keys come in TreeMap order and the pairs are joined with no separator, so {a=1, b=2}
        // gives a=1b=2; empty keys are skipped.
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                String value = params.get(key);
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
            }
        }
        return stringBuilder.toString();
    }
}
