/*
 * Holds one prefetch rule parsed from a JSON config: it fires the described API call ahead of
 * time, caches the JSON result, and later hands that result to a web page instead of a live
 * request. The constructor parses the config into a state code and lists of RuleParam. prefetch()
 * fills each rule's tag with a value, signs the params and sends the request on an RxJava io
 * thread. sendRequest and handleResult then store the result, wake waiters and start dependent
 * requests. Callers use matches() to test an incoming page request. They then serve the cache
 * either through interceptRequest/buildResponse or by running a javascript callback via
 * respondWithPrefetch.
 */
package com.zaltatro.common.web.apicacher;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouBaseWebCommonCallback;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;
import app.user2.UserLabelManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * prefetch 的 apicacher
 */
public class CachedRequest {
    private static final String TAG = "apicacher:CachedRequest";

    private final ApiCacher apiCacher;
    private final JSONObject ruleConfig;
    /**
     * Lifecycle code as set in this class: 0 constructed, 1 config invalid, 2 parsed and ready to
     * prefetch, 3 request in flight, 4 failed, 5 result cached. Every public query and reply path
     * branches on it.
     */
    private int state;
    /**
     * Created only for non-mobilecall rules when a prefetch starts, and counted down once on
     * success or failure. It is volatile because the prefetch thread assigns it while
     * interceptRequest may read and await it from another thread.
     */
    private volatile CountDownLatch readyLatch;

    private String url;
    private String method;
    private String signType;
    /**
     * Rule lists for headers, query params and body data. fillParamValues writes each rule's tag,
     * and both the outgoing request and the later matching read those tags.
     */
    private ArrayList<RuleParam> headerRules;
    private ArrayList<RuleParam> paramRules;
    private ArrayList<RuleParam> dataRules;

    /**
     * Page callback that asked for the result while the request was still in flight (state 3).
     * handleResult or replyTimeout consumes it once and sets it back to null.
     */
    private IKugouBaseWebCommonCallback pendingCallback;
    /**
     * Chosen per pending callback. When true, the javascript call gets two single-quoted,
     * URL-encoded arguments instead of a raw body.
     */
    private boolean encodeCallback;

    /**
     * Name of the page's javascript function, taken from the request's AndroidCallback field and
     * reused when a deferred reply is sent.
     */
    private String callbackName;
    /**
     * Set from outside through setPrefetchEnabled and read only by shouldPrefetch.
     */
    private boolean prefetchEnabled;
    // 请求配置中的token使用标志
    private boolean needsToken;

    private int requestId;
    /**
     * Defaults to "mobilecall" when the config omits it. Mobilecall rules create no latch, so
     * interceptRequest never blocks for them.
     */
    private String hijackType;
    /**
     * prefetchData is the result object with time and resHeaders added. cachedJson is its string
     * form, which dependent rules of type 4 parse again to pull values out.
     */
    private JSONObject prefetchData;
    private String cachedJson;
    /**
     * Millisecond stamps around the network call. Their difference is written as "time" and as the
     * h5-prefetch-time header.
     */
    private long startTime;
    private long endTime;

    /**
     * Ids of other rules, collected from type-4 rules during parsing. They are looked up in the
     * owner's rule map before prefetching.
     */
    private ArrayList<Integer> dependencyIds;
    /**
     * Requests that found this one unfinished and registered themselves. Each gets prefetch()
     * called again after this result arrives.
     */
    private final ArrayList<CachedRequest> dependents = new ArrayList<>();

    /**
     * Parsing happens right in the constructor, so the caller can check the outcome with
     * isParsed() immediately.
     */
    public CachedRequest(ApiCacher owner, JSONObject config) {
        this.apiCacher = owner;
        this.state = 0;
        this.pendingCallback = null;
        this.callbackName = "";
        this.prefetchEnabled = false;
        this.cachedJson = null;
        this.ruleConfig = config;
        this.needsToken = false;
        this.dependencyIds = new ArrayList<>();
        parseConfig();
    }

    /**
     * A user id above zero counts as logged in.
     */
    private boolean hasLogin() {
        return CommonEnvManager.getUserId() > 0;
    }

    /**
     * Runs on the io thread and blocks on the network call. A null JSON conversion makes
     * handleResult take the error path.
     */
    private void sendRequest(Map headers, Map params, JSONObject data, String requestKey) {
        CommonRequestProtocol protocol = new CommonRequestProtocol();
        retrofit2.Response<com.google.gson.JsonElement> raw = protocol.sendJsonRequest(url, method, headers, params, data);
        JSONObject json = RequestUtils2.responseToJson(raw);
        handleResult(json);
    }

    /**
     * Reads the JSON array under key. A missing array gives an empty list, and null or unparsable
     * entries are logged and skipped. As a side effect, it records dependency ids and the token
     * flag for the whole rule.
     */
    private ArrayList<RuleParam> parseRules(String key) {
        JSONArray headers = this.ruleConfig.optJSONArray(key);

        if (headers == null) {
            return new ArrayList<RuleParam>();
        }

        ArrayList<RuleParam> rules = new ArrayList<RuleParam>();
        for (int i = 0; i < headers.length(); i++) {
            JSONObject jsonObj = headers.optJSONObject(i);
            RuleParam rule = RuleParam.fromJson(jsonObj);
            if (rule != null) {
                // A type-4 rule takes its value from another rule's cached result, so that rule's
                // id becomes a dependency.
                if (rule.type == 4) {
                    this.dependencyIds.add(rule.dependenceId);
                }
                rules.add(rule);
                // One token-requiring rule in any list is enough to make prefetch() skip the rule
                // for logged-out users.
                if (rule.isTokenRequired()) {
                    this.needsToken = true;
                }
                DebugLog.e(TAG, String.format("解析某条RuleParam成功: %s", rule.describe()));
            } else {
                DebugLog.e(TAG, String.format("解析某条RuleParam失败: %s, %s", jsonObj == null ? "JSONObject为空" : "", String.valueOf(jsonObj)));
            }
        }
        return rules;
    }

    /**
     * Sets state 2 only when the url is non-empty, an id is present and the method is non-empty. A
     * null config, an empty url, a missing id, an empty method or any thrown exception all leave
     * state 1. Method and sign type are lowercased, with defaults "get" and "client".
     */
    private void parseConfig() {
        try {
            if (this.ruleConfig == null) {
                this.state = 1;
                return;
            }
            this.requestId = this.ruleConfig.optInt("id", -1);
            this.url = this.ruleConfig.optString("url", "");
            this.hijackType = this.ruleConfig.optString("hijackType", "mobilecall");
            if (this.url.length() <= 0) {
                this.state = 1;
                DebugLog.e(TAG, "parse rule RequestConfig挂了: url不合法");
                return;
            }
            // The stored url is reduced to its base form, the same form matchRequest gets from an
            // incoming url, so the two compare directly.
            this.url = RequestUtils2.getBaseUrl(this.url);
            this.method = this.ruleConfig.optString("method", "get").toLowerCase();
            this.signType = this.ruleConfig.optString("sign", "client").toLowerCase();
            this.headerRules = parseRules("headers");
            this.paramRules = parseRules("params");
            this.dataRules = parseRules("data");
            // With h5 signing, a literal type-5 srcappid param is appended. It is always sent and,
            // because its flags come from the constructor, may also take part in matching.
            if (this.signType.equals("h5")) {
                this.paramRules.add(new RuleParam(5, "srcappid", "YOUR_SRC_APP_ID", true, false));
            }

            // The id defaults to -1 through optInt, so -1 means absent.
            if (this.requestId == -1 || this.method.equals("")) {
                DebugLog.e(TAG, "parse ruleRequestConfig时未拿到id" + this.ruleConfig.toString());
                this.state = 1;
            } else {
                this.state = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.state = 1;
            DebugLog.e(TAG, "parse ruleRequestConfig挂了:" + e.getMessage());
        }
    }

    /**
     * Returns true when any match-required rule does not agree with the real values, and false
     * when all agree. Callers treat true as a mismatch. The comparison uses the tags filled during
     * prefetch, so it checks the page request against what was actually prefetched.
     */
    private boolean matchParams(Map<String, String> params, List<RuleParam> rules) {
        for (int i = 0; i < rules.size(); i++) {
            RuleParam rule = rules.get(i);
            // Rules not flagged for matching are ignored entirely, even if the real request omits
            // or changes them.
            if (!rule.isMatchRequired()) {
                continue;
            }
            // For JSON-valued rules, the tag is re-serialized through org.json and compared as
            // text to the real value. The real value must therefore be in the same compact form.
            // After this block the rule still falls through to the plain equality check below.
            if (rule.type == 6 && rule.tag != null) {
                // 目前只数组和对象才需要对比
                String realValue = params.get(rule.key);
                if (realValue == null || realValue.equals("")) {
                    DebugLog.e(TAG, "比对request参数不匹配:" + rule.key + "::" + rule.tag + "--- null");
                    return true;
                }
                try {
                    String ruleValue;
                    // The real value's first character decides whether the tag is parsed as an
                    // array or an object. A real value that is neither counts as a mismatch.
                    if (realValue.startsWith("[")) {
                        JSONArray ruleJson = new JSONArray(rule.tag);
                        ruleValue = ruleJson.toString();
                    } else if (realValue.startsWith("{")) {
                        JSONObject ruleJson = new JSONObject(rule.tag);
                        ruleValue = ruleJson.toString();
                    } else {
                        DebugLog.e(TAG, "比对request参数不匹配:" + rule.key + "::" + rule.tag + "--- " + realValue);
                        return true;
                    }
                    if (!ruleValue.equals(realValue)) {
                        DebugLog.e(TAG, "比对request参数不匹配:" + rule.key + "::" + rule.tag + "--- " + realValue);
                        return true;
                    }
                } catch (JSONException e) {
                    DebugLog.e(TAG, "比对request参数时出现异常:" + rule.key + "::" + rule.tag + "---" + realValue);
                    e.printStackTrace();
                    return true;
                }
            }
            // For rules where isKugouId() holds, values of length 0 or 1 count as absent. If both
            // sides are absent the rule passes; otherwise they must be equal. For example, real
            // "0" and tag null pass, while real "12345" and tag "0" fail.
            if (rule.isKugouId()) {
                String realValue = params.get(rule.key);
                boolean isRealValueAvaliable = realValue != null && realValue.length() > 1;
                boolean isRuleValueAvaliable = rule.tag != null && rule.tag.length() > 1;
                if (!isRealValueAvaliable || !realValue.equals(rule.tag)) {
                    if (!isRealValueAvaliable && !isRuleValueAvaliable) {
                        // 这个项都取不到就暂时过吧
                    } else {
                        DebugLog.e(TAG, "比对request参数不匹配:" + rule.key + "::" + rule.tag + "---" + params.get(rule.key));
                        return true;
                    }

                }
                // This skips the generic equality check, so these rules are judged only by the
                // looser test above.
                continue;
            }
            // Generic case: the key must be present and exactly equal to the tag. A missing key
            // fails even when the tag is null.
            String realValue = params.get(rule.key);
            if (realValue == null || !realValue.equals(rule.tag)) {
                DebugLog.e(TAG, "比对request参数不匹配:" + rule.key + "::" + rule.tag + "---" + params.get(rule.key));
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the CORS reply headers. A null request map gives an empty map. Otherwise allow-origin
     * is "*" and max-age is 600, and the requested headers and method are echoed back, falling
     * back to fixed lists when the page sent none.
     */
    private Map<String, String> buildCorsHeaders(Map<String, String> headers) {
        if (headers == null) {
            return new HashMap<>();
        }
        // The capitalized header name is tried first, then the lowercase one, since request header
        // maps may use either.
        String reqHeaders = getHeaderValue(headers,
                "Access-Control-Request-Headers",
                "access-control-request-headers",
                "x-router, KG-RC, KG-THash, User-Agent, clienttime, mid, dfid, Content-Type");
        String reqMethod = getHeaderValue(headers,
                "Access-Control-Request-Method",
                "access-control-request-method",
                "GET, POST, OPTIONS");
        Map<String, String> hs = new HashMap<String, String>() {
            {
                put("access-control-allow-origin", "*");
                put("access-control-max-age", "600");
            }
        };
        hs.put("access-control-allow-headers", reqHeaders);
        hs.put("access-control-allow-method", reqMethod);
        DebugLog.e(TAG, "构造headers的响应结果 -> " + hs + ", requestHeaders -> " + headers);
        return hs;
    }

    /**
     * Returns false at the first dependency that exists but is not yet in state 5, and registers
     * this request with it so its handleResult calls prefetch() again. Ids missing from the rule
     * map count as satisfied.
     */
    private boolean dependenciesReady() {
        for (int i = 0; i < this.dependencyIds.size(); i++) {
            int dependencyId = this.dependencyIds.get(i);
            CachedRequest dependentRequest = this.apiCacher.getRuleMap().get(dependencyId);
            if (dependentRequest != null && !dependentRequest.isReady()) {
                dependentRequest.addDependent(this);
                DebugLog.e(TAG, String.format("请求%s的依赖请求还没完成, 等待请求%s返回结果后继续本次请求", this.getRequestId(), dependentRequest.getRequestId()));
                return false;
            }
        }
        return true;
    }

    // 校验各个参数正确性
    private boolean matchRequest(JSONObject requestReal) {
        // Only rules that are in flight or already cached (states 3 and 5) can match. A parsed but
        // never-started rule or a failed one is rejected.
        if (!isUsable()) {
            return false;
        }
        try {
            // 验证url
            String urlReal = requestReal.getString("url");
            // The page url is split into its base part and its query. The base is compared to the
            // stored url, and the query feeds the param check.
            String path = RequestUtils2.getBaseUrl(urlReal);
            String query = RequestUtils2.getQuery2(urlReal);
            if (!path.equals(this.url)) {
                return false;
            }
            // 验证请求方式
            String methodReal = requestReal.getString("method");
            if (!methodReal.equalsIgnoreCase(this.method)) {
                return false;
            }
            DebugLog.e(TAG, "匹配成功一部分(url+method):");
            // 验证headers
            Map<String, String> headers = parseHeaders(requestReal);

            if (matchParams(headers, this.headerRules)) {
                DebugLog.e(TAG, "匹配headers失败");
                return false;
            }
            // 验证params

            Map<String, String> params = collectParams(query, methodReal, requestReal);
            if (matchParams(params, this.paramRules)) {
                DebugLog.e(TAG, "匹配params失败");
                return false;
            }
            // 验证data
            Map<String, String> realData = null;
            // The body is checked only when this rule's method is post. The body is the request's
            // "param" field parsed as a JSON object.
            if (method.equalsIgnoreCase("post")) {
                JSONObject requestDataJson = new JSONObject(requestReal.optString("param", "{}"));
                realData = RequestUtils2.jsonToMap(requestDataJson);
                if (matchParams(realData, this.dataRules)) {
                    DebugLog.e(TAG, "匹配data失败： realData ->" + realData.toString() + ", this.data->" + this.dataRules);
                    return false;
                }
            }

            DebugLog.e(TAG, "匹配基本成功！准备检查签名:" + urlReal + " -> " + this.cachedJson);
            // 验证签名

            String signature = params.get("signature");
            if ((signature == null || TextUtils.isEmpty(signature)) && method.equalsIgnoreCase("post") && realData != null && realData.containsKey("signature")) {
                signature = realData.get("signature");
            }
            if (signature == null || TextUtils.isEmpty(signature)) {
                DebugLog.e(TAG, "186请求中没有签名: realRequestConfig -> " + requestReal.toString());
                return false;
            } else {
                // The signature is removed before recomputing, because the sender signed the
                // params without it. This also takes it out of the params map that was built for
                // this call.
                params.remove("signature");
                // Recomputed like prefetch(): key, params, and the raw body string only for post
                // with non-empty data. The comparison ignores case.
                String calcSignature = Utils.getSignWithMapAndSalt(getSignKey(),
                        params,
                        method.equalsIgnoreCase("post") && realData != null && realData.size() > 0 ? requestReal.optString("param", "") : "");
                if (!signature.equalsIgnoreCase(calcSignature)) {
                    DebugLog.e(TAG, "签名校验失败: signature calc by client -> " + calcSignature + ", realRequestConfig -> " + requestReal.toString() + ", realParams ->" + params);
                    return false;
                }
            }
            DebugLog.e(TAG, "匹配成功！" + urlReal + " -> " + this.cachedJson);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(TAG, "比对request参数失败:" + e.getMessage());
            return false;
        }
    }

    /**
     * Walks a dot-separated path through the result's "data" object. For example,
     * "info.list[2].id" reads data.info, then element 2 of its list array, then that element's id.
     * A missing array gives null. A missing plain key throws JSONException, which yields null. The
     * final value is returned as its string form.
     */
    private String evalJsonPath(JSONObject json, String valueStr) {
        if (valueStr == null) {
            DebugLog.e(TAG, "evalResultValue failed: valueStr is null");
            return null;
        }

        try {
            Object result = json.getJSONObject("data");
            String[] paths = valueStr.split("\\.");
            // Matches one path segment of the form name[index], where index is decimal digits.
            Pattern pattern = Pattern.compile("^(\\w+)\\[(\\d+)]$");
            for (String key : paths) {
                if (result == null) {
                    break;
                }
                Matcher matcher = pattern.matcher(key);
                if (matcher.matches()) {
                    String arrayKey = matcher.group(1);
                    int index = Integer.parseInt(matcher.group(2));
                    JSONArray array = ((JSONObject) result).optJSONArray(arrayKey);
                    result = array != null ? array.get(index) : null;
                } else {
                    // A plain segment assumes the current value is a JSONObject and fails with an
                    // exception when the key is absent.
                    result = ((JSONObject) result).get(key);
                }
                DebugLog.e(TAG, "evalResultValue step end: " + key + " -> " + (result == null ? "null" : result.toString()));
            }
            return result != null ? result.toString() : null;
        } catch (JSONException e) {
            DebugLog.e(TAG, "evalResultValue failed: JSONException, valueStr:" + valueStr + ", rawResult:" + json);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * h5 signing uses a fixed key string, and any other sign type uses the key from SystemUtils.
     */
    private String getSignKey() {
        if (this.signType.equals("h5")) {
            return "YOUR_H5_SIGN_KEY";
        } else {
            return SystemUtils.getDefaultKey();
        }
    }

    /**
     * Prefers the language code. Otherwise it reads info.area_code from the download token JSON.
     * An empty result from both becomes null, so a required area_code rule then stops the
     * prefetch.
     */
    private String getAreaCode() {
        String areaCode = CommonEnvManager.getLanguageCode();
        if (areaCode != null && !areaCode.equals("")) {
            return areaCode;
        }
        // A token string that is not valid JSON is only logged, and the method falls through to
        // return null.
        String tokenStr = CommonEnvManager.getDownloadToken();
        try {
            JSONObject tokenJson = new JSONObject(tokenStr);
            JSONObject info = tokenJson.optJSONObject("info");
            if (info != null) {
                areaCode = info.optString("area_code", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (areaCode != null && !areaCode.equals("")) {
            return areaCode;
        }
        return null;
    }

    /**
     * Rules whose tag is null are left out, so optional parameters without a value are simply not
     * sent.
     */
    private Map<String, String> toStringMap(ArrayList<RuleParam> params) {
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < params.size(); i++) {
            RuleParam param = params.get(i);
            String value = param.tag;
            if (value != null) {
                result.put(param.key, value);
            }
        }
        return result;
    }

    /**
     * Like toStringMap, but type-6 tags are inserted as nested JSON arrays or objects instead of
     * strings. A parse failure stops the loop and returns whatever keys were added before it.
     */
    private JSONObject toJsonObject(ArrayList<RuleParam> params) {
        JSONObject result = new JSONObject();
        try {
            for (int i = 0; i < params.size(); i++) {
                RuleParam param = params.get(i);
                String value = param.tag;
                if (value != null) {

                    if (param.type != 6) {
                        result.put(param.key, value);
                    } else {
                        if (value.startsWith("[")) {
                            result.put(param.key, new JSONArray(param.tag));
                        } else {
                            result.put(param.key, new JSONObject(param.tag));
                        }
                    }

                }
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "getHashStringFor 结果 -> 解析json失败");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the first non-null value of the two spellings, otherwise the default.
     */
    private String getHeaderValue(Map<String, String> headers, String headerKey0, String headerKey1, String defaultValue) {
        String value = headers.get(headerKey0);
        if (value == null) {
            value = headers.get(headerKey1);
        }
        return value != null ? value : defaultValue;
    }

    /**
     * The header field is itself a JSON string, parsed and then flattened into a string map.
     */
    private Map<String, String> parseHeaders(JSONObject json) {
        String headersJsonStr = json.optString("header", "");
        if (headersJsonStr.equals("")) {
            return new HashMap<>();
        }
        JSONObject headersJson;
        try {
            headersJson = new JSONObject(headersJsonStr);
            return RequestUtils2.jsonToMap(headersJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Compiles red.value as a regex and returns capture group red.index from the first find. For
     * example, the url "#/song?id=42" with "id=(\d+)" and index 1 gives "42". No match, an empty
     * group, a bad pattern or a bad index all give null.
     */
    private String getMatchedString(String str, UrlPathParam red) {
        try {
            int index = red.index;

            Pattern pattern = Pattern.compile(red.value);
            String result = "";
            Matcher m = pattern.matcher(str);
            if (m.find()) {
                result = m.group(index);
            }
            DebugLog.e(TAG, "getMatchedString result: ->" + result + ", str -> " + str + ": red ->" + red.describe());
            return result == null || result.equals("") ? null : result;
        } catch (Exception e) {
            DebugLog.e(TAG, "getMatchedString failed: str -> " + str + ": red ->" + red.describe());
            return null;
        }
    }

    /**
     * Query params are read from the url first. For GET, the body's "param" string is parsed as a
     * query string and overrides url values that share a key.
     */
    private Map<String, String> collectParams(String query, String httpMethod, JSONObject json) {
        Map<String, String> paramsFromUrl = RequestUtils2.parseQueryParams(query);
        Map<String, String> paramsReal = new HashMap<>(paramsFromUrl);
        if (httpMethod.equalsIgnoreCase("get")) {
            Map<String, String> paramsFromParamInBody = RequestUtils2.parseQueryParams(json.optString("param", ""));
            paramsReal.putAll(paramsFromParamInBody);
        }
        return paramsReal;
    }

    // 检查匹配过程中获取到的属性值是否够发起请求
    // 获取值的过程中没有出错同时required的属性都有值就是ok的
    private boolean allRequiredPresent() {
        // The three fills short-circuit, so a failed header fill leaves the param and data tags
        // unrefreshed.
        return fillParamValues(this.headerRules) &&
                fillParamValues(this.paramRules) &&
                fillParamValues(this.dataRules);
    }

    /**
     * 填充RuleParam中的tag字段
     */
    private boolean fillParamValues(ArrayList<RuleParam> params) {
        // Every tag is overwritten, including with null, so values from an earlier attempt do not
        // survive. The loop stops at the first required rule without a value, and later rules keep
        // their old tags.
        for (int i = 0; i < params.size(); i++) {
            RuleParam param = params.get(i);
            String result = getRuleParamValue(param);
            param.tag = result;
            if (result == null && param.isRequired()) {
                DebugLog.e(TAG, "required value getRuleParamValue is null:" + param.describe());
                return false;
            }
        }
        return true;
    }


    /**
     * Resolves one rule by type. Type 5 is a literal, type 6 a URL-decoded JSON array or object,
     * types 2 and 3 regex extraction from the owner's urls, type 1 a named environment value, and
     * type 4 a path into another rule's cached result. Unknown types, unknown names and any
     * exception give null.
     */
    private String getRuleParamValue(RuleParam param) {
        try {
            if (param.type == 5) {
                return param.value;
            } else if (param.type == 6) {
                String value = param.value;
                if (value != null && value.length() > 0) {
                    String valueStr = Uri.decode(param.value);
                    // 只接受能解析成json数组或对象的值
                    try {
                        if (valueStr.startsWith("[")) {
                            JSONArray json = new JSONArray(valueStr);
                            return valueStr;
                        }
                        if (valueStr.startsWith("{")) {
                            JSONObject json = new JSONObject(valueStr);
                            return valueStr;
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (param.type == 2 || param.type == 3) {
                // Type 2 reads the owner's request url with a leading '#' added, and type 3 reads
                // the https url with a leading '?' added. This lets the configured patterns anchor
                // on that character.
                String url;
                if (param.type == 2) {
                    url = this.apiCacher.getRequestUrl();
                    if (url.length() > 0 && !url.startsWith("#")) {
                        url = '#' + url;
                    }
                } else {
                    url = this.apiCacher.getHttpsUrl();
                    if (url.length() > 0 && !url.startsWith("?")) {
                        url = '?' + url;
                    }
                }
                // Only the "match" regex type is handled. Anything else is logged and yields null.
                if (param.reg.type.equals("match")) {
                    return getMatchedString(url, param.reg);
                } else {
                    DebugLog.e(TAG, "getRuleParamValue failed:" + param.type + "下的regType" + param.reg.type + "未实现");
                }
            } else if (param.type == 1) {
                // Switch on the configured name. An unlisted name falls out of the switch and
                // returns null. A null name would throw and be caught below as null.
                String value = param.value;
                switch (value) {
                    case "appid":
                        return String.valueOf(SystemUtils.getConfiguredTimeout());
                    case "mid":
                        return SystemUtils.getAppIdentifier(AppState.getContext());
                    case "uuid":
                        return CommonSettingPrefs.getInstance().getUuid(84);
                    case "dfid": {
                        String dfid = CommonSettingPrefs.getInstance().getDfid();
                        // An empty dfid is sent as "-" rather than omitted.
                        return TextUtils.isEmpty(dfid) ? "-" : dfid;
                    }
                    case "clientver":
                        return String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
                    case "clienttime":
                        return String.valueOf(SystemUtils.currentTimeSeconds());
                    case "kugouid":
                        return String.valueOf(CommonEnvManager.getUserId());
                    case "token":
                        return getToken();
                    case "area_code":
                        return getAreaCode();
                    case "user_label":
                        return UserLabelManager.getInstance().getUserLabel();

                }
            } else if (param.type == 4) {
                Map<Integer, CachedRequest> ruleMap = this.apiCacher.getRuleMap();
                CachedRequest cachedRequest = ruleMap.get(param.dependenceId);
                if (cachedRequest != null) {
                    JSONObject result = new JSONObject(cachedRequest.cachedJson);
                    String fromStr = param.value;
                    return evalJsonPath(result, fromStr);
                } else return null;
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "getRuleParamValue failed:" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A logged-in token is derived from the owner's api host and the login info's title whenever
     * the login timestamp is non-zero. Otherwise it is an empty string, which counts as a value
     * and so does not stop a required rule.
     */
    private String getToken() {
        ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
        if (info.timestamp != 0) {
            String url0 = this.apiCacher.getApiHost();
            DebugLog.e(TAG, "获取token时传入的url0 -> " + url0);
            String token = BaseWebLogic.buildWebKey(url0, info.title);
            return token;
        } else {
            return "";
        }
    }

    /**
     * Delivers a failure object to a waiting page callback, if any. It has status 2, errno 0,
     * errMsg TIMEOUT or ERROR and empty data, and its headers are stamped like a real result. The
     * callback is cleared afterwards so it fires at most once.
     */
    private void replyTimeout(boolean isTimeout) {
        if (this.pendingCallback == null) {
            return;
        }
        JSONObject response = new JSONObject();

        try {
            long time = this.endTime - this.startTime;
            response.put("time", time);
            JSONObject h = response.optJSONObject("resHeaders");
            if (h == null) {
                h = new JSONObject();
                response.put("resHeaders", h);
            }
            h.put("h5-prefetch-ready", "0");
            h.put("h5-prefetch-time", String.valueOf(time));
            h.put("h5-prefetch-hit", "1");
            response.put("status", 2);
            response.put("errno", 0);
            // Only a throwable whose message is exactly "timeout" is reported as TIMEOUT.
            response.put("errMsg", isTimeout ? "TIMEOUT" : "ERROR");
            response.put("data", "");
            // The body is URL-encoded unless the callback's toString contains a particular
            // class-name marker, in which case the raw JSON is passed. With encodeCallback, the
            // body is encoded once more below.
            String body = (pendingCallback != null && pendingCallback.toString().contains("EvvivoKugouBaseWebCallback")) ? response.toString() : UrlUtils.encodeUrl(response.toString());
            String js = "";

            // The encoded form calls name('<body>','<encoded #>'), and the plain form calls
            // name(<body>) with the body inline.
            if (this.encodeCallback) {
                String bodyForH5 = UrlUtils.encodeUrl(body);
                String sharp = UrlUtils.encodeUrl("#");
                js = "javascript:" + this.callbackName + "(";
                js += "'" + bodyForH5 + "',";
                js += "'" + sharp + "')";
            } else {
                js = "javascript:" + this.callbackName + "(" + body + ")";
            }
            DebugLog.e(TAG, "返回异常结果给186 ->" + response.toString());
            this.pendingCallback.loadUrl(js);
            this.pendingCallback = null;
            this.encodeCallback = false;
        } catch (JSONException e) {
            DebugLog.e(TAG, "给接口结果添加响应结果2, time失败");
            e.printStackTrace();
        }
    }

    /**
     * Success path on the io thread. A null result is treated as failure. Otherwise the result is
     * stamped with timing headers, cached, moved to state 5, used to release the latch and fed to
     * any waiting callback, and then each dependent's prefetch is started.
     */
    private void handleResult(JSONObject result) {
        DebugLog.e(TAG, "handlePrefetchResult 结果 ->" + (result == null ? "null" : result.toString()));
        this.endTime = System.currentTimeMillis();
        if (result == null) {
            this.state = 4;
            handleError(null);
            return;
        }
        try {
            long time = this.endTime - this.startTime;
            result.put("time", time);
            JSONObject h = result.optJSONObject("resHeaders");
            if (h == null) {
                h = new JSONObject();
                result.put("resHeaders", h);
            }

            // "0" marks a page that asked before the data was ready and had to wait. "1" means the
            // data arrived before anyone asked.
            h.put("h5-prefetch-ready", this.pendingCallback != null ? "0" : "1");
            h.put("h5-prefetch-time", String.valueOf(time));
            h.put("h5-prefetch-hit", "1");
        } catch (JSONException e) {
            DebugLog.e(TAG, "给接口结果添加响应结果, time失败");
            e.printStackTrace();
        }
        DebugLog.e(TAG, String.format(
                Locale.getDefault(),
                "结束 prefetch接口 id->%d, from: %d, to: %d, duration: %d, content: %s",
                this.requestId, this.startTime, this.endTime, this.endTime - this.startTime, result.toString()));
        // The state is set to 5 only after the cache fields are written, so readers that see 5
        // also find prefetchData present.
        this.prefetchData = result;
        this.cachedJson = this.prefetchData.toString();
        this.state = 5;

        // Wakes interceptRequest, which is blocked waiting on this latch. Mobilecall rules have no
        // latch.
        if (this.readyLatch != null && !this.isMobileCall()) {
            this.readyLatch.countDown();
        }
        // Consumes the callback parked by respondWithPrefetch during state 3 and sends the same
        // javascript form as the immediate path.
        if (this.pendingCallback != null) {
            DebugLog.e(TAG, "prefetch接口 id-> " + this.requestId + "触发回调，完成数据回传, ready = false");
            String body = (pendingCallback != null && pendingCallback.toString().contains("EvvivoKugouBaseWebCallback")) ? this.prefetchData.toString() : UrlUtils.encodeUrl(this.prefetchData.toString());
            String js = "";
            if (this.encodeCallback) {
                String bodyForH5 = UrlUtils.encodeUrl(body);
                String sharp = UrlUtils.encodeUrl("#");
                js = "javascript:" + this.callbackName + "(";
                js += "'" + bodyForH5 + "',";
                js += "'" + sharp + "')";
            } else {
                js = "javascript:" + callbackName + "(" + body + ")";
            }
            this.pendingCallback.loadUrl(js);
            this.pendingCallback = null;
            this.encodeCallback = false;
        }
        //prefetch依赖此request的request
        for (int i = 0; i < this.dependents.size(); i++) {
            CachedRequest nextRequest = this.dependents.get(i);
            nextRequest.prefetch();
        }
    }

    /**
     * Marks the rule failed and releases the latch so interceptRequest stops waiting. Any parked
     * callback then gets the error object.
     */
    private void handleError(Throwable throwable) {
        this.endTime = System.currentTimeMillis();
        this.state = 4;
        if (this.readyLatch != null && !this.isMobileCall()) {
            this.readyLatch.countDown();
        }
        if(throwable != null){
            DebugLog.e(TAG, "! prefetch接口拿数据挂了:" + throwable.getMessage());
            replyTimeout("timeout".equals(throwable.getMessage()));
            throwable.printStackTrace();
        } else {
            DebugLog.e(TAG, "! prefetch接口拿数据挂了: body无数据");
            replyTimeout(false);
        }

    }

    /**
     * WebView intercept path. In state 5 the cached response is returned at once. In state 3 the
     * call blocks up to 5 seconds on the latch and returns the response marked not ready if the
     * result came in. Any other case, including a timeout, a failure or a mobilecall rule with no
     * latch, returns null so the request proceeds normally.
     */
    public WebResourceResponse interceptRequest(Map<String, String> requestHeaders) {
        if (this.state == 5) {
            DebugLog.e(TAG, "apicacher:ajax:命中，拦截，直接返回了");
            return buildResponse(true, requestHeaders);
        }

        if (this.state == 3) {
            if (this.readyLatch != null && this.readyLatch.getCount() > 0) {
                try {
                    // The return value of await is ignored; the state check below decides whether
                    // the wait succeeded.
                    this.readyLatch.await(5, TimeUnit.SECONDS);
                    DebugLog.e(TAG, "apicacher:ajax:命中，拦截，等待之后返回了");
                    if (this.state == 5) {
                        return buildResponse(false, requestHeaders);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    DebugLog.e(TAG, "apicacher:ajax:命中，等待过程中失败了：" + e.getMessage());
                }
            }
            return null;
        }

        DebugLog.e(TAG, "apicacher:ajax:CachedRequest.handleRequest 未处理此状态" + this.state);
        return null;
    }

    /**
     * Javascript callback path. The page's AndroidCallback name is stored first, and an empty name
     * ends the call. In state 5 the cached data is sent at once. In state 3 the callback is parked
     * for handleResult or replyTimeout. Other states do nothing.
     */
    public void respondWithPrefetch(JSONObject request, IKugouBaseWebCommonCallback callback, boolean encodeCallback) {
        String callbackName = request.optString("AndroidCallback", "");
        this.callbackName = callbackName;
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        if (this.state == 5) {
            DebugLog.e(TAG, "CachedRequest.handleRequest 预请求已就位, ready = true");
            this.pendingCallback = null;
            // Same body encoding as the deferred path, but decided by the callback passed in
            // rather than the stored one.
            String body = (callback != null && callback.toString().contains("EvvivoKugouBaseWebCallback")) ? this.prefetchData.toString() : UrlUtils.encodeUrl(this.prefetchData.toString());
            String js;
            if (encodeCallback) {
                String bodyForH5 = UrlUtils.encodeUrl(body);
                String sharp = UrlUtils.encodeUrl("#");
                js = "javascript:" + callbackName + "(";
                js += "'" + bodyForH5 + "',";
                js += "'" + sharp + "')";
            } else {
                js = "javascript:" + callbackName + "(" + body + ")";
            }
            callback.loadUrl(js);
            return;
        }

        // Only one callback can wait; a second call during state 3 replaces the first.
        if (this.state == 3) {
            this.pendingCallback = callback;
            this.encodeCallback = encodeCallback;
            DebugLog.e(TAG, "命中，拦截，等请求返回");
            return;
        }

        DebugLog.e(TAG, "CachedRequest.handleRequest 未处理此状态" + this.state);
    }

    public boolean isMobileCall() {
        return "mobilecall".equals(this.hijackType);
    }

    public boolean needsTokenFlag() {
        return this.needsToken;
    }

    public boolean isParsed() {
        return this.state == 2;
    }

    /**
     * Ready means a result is cached, which is what dependents wait for.
     */
    public boolean isReady() {
        return this.state == 5;
    }

    /**
     * In-flight requests count as usable, so a page request can match and then wait for the
     * result.
     */
    public boolean isUsable() {
        return this.state == 5 ||
                this.state == 3;
    }

    /**
     * True only when prefetch is enabled on this rule and the owner's getEnabled() returns false.
     */
    public boolean shouldPrefetch() {
        if (this.prefetchEnabled && !this.apiCacher.getEnabled()) {
            return true;
        }
        return false;
    }

    public boolean matches(JSONObject requestJson) {
        return matchRequest(requestJson);
    }

    // 发起请求，提前把接口拿下来
    public void prefetch() {
        // Preconditions in order: login when a token is needed, parsed state 2, non-null config,
        // then finished dependencies. A state other than 2 also blocks re-entry once a request is
        // in flight, cached or failed.
        if (this.needsToken && !hasLogin()) {
            DebugLog.e(TAG, "cachedRequest.prefetch时用户没登录但是接口需要传token, 放弃预加载");
            return;
        }
        if (this.state != 2) {
            DebugLog.e(TAG, "cachedRequest.prefetch时状态不为【解析成功】: " + this.state);
            return;
        }
        if (this.ruleConfig == null) {
            DebugLog.e(TAG, "ruleRequestConfig为空");
            return;
        }
        boolean isReady = dependenciesReady();
        if (!isReady) {
            return;
        }
        DebugLog.e(TAG, "prefetch接口");
        try {
            // A missing required value moves the rule to state 4 without a network call, so it
            // cannot be prefetched again.
            if (!allRequiredPresent()) {
                this.state = 4;
                DebugLog.e(TAG, "有必传参数获值为null，放弃请求:");
                return;
            }
            DebugLog.e(TAG, "开始准备参数发起请求:");
            Map<String, String> headers = toStringMap(headerRules);
            Map<String, String> params = toStringMap(paramRules);
            JSONObject dataJson = toJsonObject(dataRules);
            // The signature covers the string params plus, for post with data rules, the
            // serialized data object. It is added to params after computing, so it never signs
            // itself.
            String signature = Utils.getSignWithMapAndSalt(getSignKey(), params, method.equalsIgnoreCase("post") && dataRules.size() > 0 ? dataJson.toString() : "");
            params.put("signature", signature);
            this.startTime = System.currentTimeMillis();
            DebugLog.e(TAG, "开始 prefetch接口 id->" + this.requestId + ",时间点->" + this.startTime + ", paramStr -> " + RequestUtils2.mapToQuery(params));
            // The latch is created before the state turns 3, so a reader that sees state 3 on a
            // non-mobilecall rule finds the latch.
            if (!this.isMobileCall()) {
                this.readyLatch = new CountDownLatch(1);
            }
            this.state = 3;
            CachedRequest request = this;
            // The method+url string is only a trigger value. observeOn moves sendRequest onto the
            // io scheduler, and stream errors go to handleError.
            Observable.just(method + url).observeOn(Schedulers.io()).subscribe(
                    path -> {
                        request.sendRequest(headers, params, dataJson, path);
                    },
                    throwable -> {
                        request.handleError(throwable);
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            this.state = 4;
            DebugLog.e(TAG, "prefetch接口挂了:" + e.getMessage());
            handleError(null);
        }

    }

    public void setPrefetchEnabled(boolean prefetchEnabled) {
        this.prefetchEnabled = prefetchEnabled;
    }

    /**
     * The list may hold the same request more than once if it registers repeatedly.
     */
    public void addDependent(CachedRequest cachedRequest) {
        this.dependents.add(cachedRequest);
    }

    /**
     * Serves the cached "data" object as an application/json body. Its headers are the stored
     * resHeaders merged with the CORS headers for this request, and status false overrides
     * h5-prefetch-ready to "0". A missing prefetchData, a non-object data field or any other error
     * gives null.
     */
    public WebResourceResponse buildResponse(boolean status, Map<String, String> headers) {
        try {
            long current0 = System.currentTimeMillis();
            DebugLog.e(TAG, "time track:开始构造webresp ->" + current0);
            JSONObject result = this.prefetchData;
            JSONObject data = result.getJSONObject("data");
            JSONObject resHeaders = result.optJSONObject("resHeaders");

            // The JSON text is encoded with the platform default charset by getBytes(), while the
            // response declares UTF-8.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data.toString().getBytes());
            WebResourceResponse webResourceResponse = new WebResourceResponse("application/json", "UTF-8", byteArrayInputStream);
            Map<String, String> headerMap = RequestUtils2.jsonToMap(resHeaders);
            Map<String, String> headerMap2 = buildCorsHeaders(headers);
            DebugLog.e(TAG, "真实请求的header处理: headerMap -> " + headerMap + ", corsMap -> " + headerMap2);
            headerMap.putAll(headerMap2);
            if (!status) {
                headerMap.put("h5-prefetch-ready", "0");
            }
            webResourceResponse.setResponseHeaders(headerMap);
            long current1 = System.currentTimeMillis();
            // This timestamp is put into the map after setResponseHeaders has received it.
            headerMap.put("h5-prefetch-before-webview", String.valueOf(current1));
            DebugLog.e(TAG, "time track:准备返回给webview ->" + current1 + ", duration -> " + (current1 - current0));
            return webResourceResponse;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getDependencyIds() {
        return this.dependencyIds;
    }

    public int getRequestId() {
        return this.requestId;
    }

    /**
     * Returns an empty 204 reply that carries only the CORS headers for the given request headers.
     */
    public WebResourceResponse buildNoContentResponse(Map<String, String> requestHeaders) {
        return new WebResourceResponse("text/plain", "UTF-8",
                204, "OK",
                buildCorsHeaders(requestHeaders),
                null);
    }
}
