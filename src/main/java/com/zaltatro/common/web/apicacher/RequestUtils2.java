/*
 * Static helpers for the web request cache: they take URLs apart, turn query strings and JSON
 * objects into string maps and back, and wrap request URLs and retrofit responses as JSONObjects.
 * Most URL helpers parse with java.net.URL and return "" or null instead of throwing when the URL
 * is malformed. splitQuery is the one query parser, and parseQueryParams keeps only the first
 * value it found for each key. When SwordSwitches.switches4 is set and the proxy reports the call
 * as supported, each method returns the SwordProxy result instead.
 */
package com.zaltatro.common.web.apicacher;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import app.network7.RequestRateLimiter;
import retrofit2.Response;

public class RequestUtils2 {

    /**
     * True only when "status" has the string form "1", so both "1" and the number 1 pass. A
     * missing status counts as "0", and null or invalid JSON gives false.
     */
    public static boolean isStatusOk(String result) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(result, null, 399895816346659L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(result);
            String status = json.optString("status", "0");
            return status.equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getBaseUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399870046542373L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            URL url_info = new URL(url);
            StringBuilder sb = new StringBuilder();
            sb.append(url_info.getProtocol()).append("://");
            sb.append(url_info.getHost()).append(url_info.getPath());
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugPair("apicacher:RequestUtils", "getBaseUrlFromUrl::failed -> " + url);
            return "";
        }
    }


    /**
     * Host of the URL without its port, or null when parsing fails.
     */
    public static String getDomain(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399912996215847L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            URL url_info = new URL(url);
            String domain = url_info.getHost();
            return domain;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugPair("apicacher:RequestUtils", "getDomain::failed -> " + url);
            return null;
        }
    }

    public static String getFragment(final String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399861456607779L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String fragment = "";
        final int len = url.indexOf("#");
        if (len == -1) {
            return fragment;
        }
        fragment = url.substring(len + 1);
        return fragment;
    }


    /**
     * The query as java.net.URL reads it, without the "?" and without any fragment; "" when there
     * is no query or the URL cannot be parsed.
     */
    public static String getQuery2(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399852866673185L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            URL url_info = new URL(url);
            String query = url_info.getQuery();
            if (query == null) {
                query = "";
            }
            return query;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike getQuery2, this is plain text after the first "?". It keeps any trailing fragment and
     * also works on strings that are not full URLs, such as the output of getFragment; url must
     * not be null.
     */
    public static String getQueryPart(final String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399857161640482L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String query = "";
        final int len = url.indexOf("?");
        if (len == -1) {
            return query;
        }
        query = url.substring(len + 1);
        return query;
    }

    /**
     * Text after the last "." in the path, or null when the path has no dot or the URL does not
     * parse. The dot may sit in an earlier segment: path "/v1.2/list" gives "2/list".
     */
    public static String getUrlExtName(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399908701248550L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        try {
            URL url_info = new URL(url);
            String path = url_info.getPath();
            //路径中最后一个 "." 之后的部分就是扩展名
            String ext = "";
            int dotLen = path.lastIndexOf(".");
            if (dotLen == -1) {
                return null;
            }
            ext = path.substring(dotLen + 1);
            return ext;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugPair("apicacher:RequestUtils", "getUrlExtName::failed -> " + url);
            return null;
        }
    }

    /**
     * A URL counts as an API call unless its path ends in one of the listed static-file
     * extensions, compared ignoring case. "/app/main.JS" gives false; "/api/list" gives true, and
     * so does "/v1.2/list", whose extension is "2/list". A malformed URL gives false.
     */
    public static boolean isApiRequest(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399904406281253L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        try {
            URL url_info = new URL(url);
            String path = url_info.getPath();
            //路径中最后一个 "." 之后的部分就是扩展名
            String ext = "";
            int dotLen = path.lastIndexOf(".");
            if (dotLen == -1) {
                return true;
            }
            ext = path.substring(dotLen + 1);
            return !ext.equalsIgnoreCase("js") && !ext.equalsIgnoreCase("css") && !ext.equalsIgnoreCase("html")
                    && !ext.equalsIgnoreCase("ico")
                    && !ext.equalsIgnoreCase("jpg")
                    && !ext.equalsIgnoreCase("png")
                    && !ext.equalsIgnoreCase("gif")
                    && !ext.equalsIgnoreCase("jpeg");

        } catch (MalformedURLException e) {
            e.printStackTrace();
            DebugLog.logDebugPair("apicacher:RequestUtils", "isApiRequest::failed -> " + url);
            return false;
        }
    }

    /**
     * Copies each key as a string; optString turns numbers, booleans and nested objects into their
     * text. A null object gives an empty map.
     */
    public static Map<String, String> jsonToMap(JSONObject requestDataJson) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(requestDataJson, null, 399887226412065L);
            if (swordProxyResult.isSupported) {
                return (Map<String, String>) swordProxyResult.result;
            }
        }
        Map<String, String> requestDataMap = new HashMap<>();

        if (requestDataJson == null) {
            return requestDataMap;
        }

        Iterator<String> iterator = requestDataJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            requestDataMap.put(key, requestDataJson.optString(key, ""));
        }

        return requestDataMap;
    }

    /**
     * Joins the entries as key=value with "&", in the map's iteration order and without
     * URL-encoding: {a=1} gives "a=1". A null map gives "".
     */
    public static String mapToQuery(Map<String, String> map) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(map, null, 399891521379362L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (map == null) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = map.get(key);
            // The builder is empty only before the first entry, since every entry adds at least
            // "=".
            if (result.toString().equals("")) {
                result = new StringBuilder(key + "=" + value);
            } else {
                result.append("&").append(key).append("=").append(value);
            }
        }

        return result.toString();
    }

    /**
     * Despite the parameter name, this expects a query string, with or without a leading "?",
     * because the string goes straight to splitQuery. It keeps the first value of each key and
     * maps a missing value to "": "a=1&a=2&b" gives {a=1, b=}. A query that fails to decode gives
     * an empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 399848571705888L);
            if (swordProxyResult.isSupported) {
                return (Map<String, String>) swordProxyResult.result;
            }
        }
        Map<String, String> queryMap = new HashMap<>();
        Map<String, List<String>> arrayQueryMap = splitQuery(url);
        if (arrayQueryMap == null) {
            return queryMap;
        }
        for (final String key : arrayQueryMap.keySet()) {
            final List<String> value = arrayQueryMap.get(key);
            queryMap.put(key, value == null || value.get(0) == null ? "" : String.valueOf(value.get(0)));
        }
        return queryMap;
    }


    /**
     * Describes the URL as a GET request with an empty param and a timeout of 20.
     */
    public static JSONObject requestUrlToJson(String requestDataUrl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(requestDataUrl, null, 399878636476967L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", requestDataUrl);
            jsonObject.put("method", "get");
            jsonObject.put("param", "");
            jsonObject.put("timeout", 20);
        } catch (JSONException e) {
            DebugLog.logDebugPair("apicacher:RequestUtils", "requesturl2Json::failed -> " + requestDataUrl);
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }


    /**
     * 把retrofit接口返回的数据转换成json
     */
    public static JSONObject responseToJson(Response<JsonElement> response) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(response, null, 399900111313956L);
            if (swordProxyResult.isSupported) {
                return (JSONObject) swordProxyResult.result;
            }
        }
        // The result holds optional resHeaders, then status, errno and data. A non-200 code gives
        // status 0, the code as errno and an empty data; 200 gives status 1, errno 0 and the body
        // parsed as data.
        if (response == null) {
            return null;
        }

        JSONObject responseJson = new JSONObject();
        try {
            String data = "";
            JsonElement elem = response.body();
            if (elem != null) {
                data = elem.toString();
            }

            Headers headers = response.headers();
            int status = response.code();
            if (headers.size() > 0) {
                JSONObject responseHeaders = new JSONObject();
                Set<String> set = headers.names();
                for (String name : set) {
                    // okhttp's Headers.get returns the last value when a header name repeats.
                    String value = headers.get(name);
                    responseHeaders.put(name, value);
                }
                responseJson.put("resHeaders", responseHeaders);
            }

            if (status != 200) {
                responseJson.put("status", 0);
                responseJson.put("errno", status);
                responseJson.put("data", "");
                return responseJson;
            }

            responseJson.put("status", 1);
            responseJson.put("errno", 0);
            JSONObject resultData;
            // An empty or missing body becomes {}. A body that is not a JSON object, such as an
            // array, throws JSONException, and the method then returns null.
            if (TextUtils.isEmpty(data)) {
                resultData = new JSONObject();
            } else {
                resultData = new JSONObject(data);
            }
            responseJson.put("data", resultData);

            // When the limiter grants the permit, a verify block is added with errorcode 3000 and
            // errordata set to the wait in whole seconds, rounded up: waitMillis 1500 gives 2.
            RequestRateLimiter.Permit permit = RequestRateLimiter.getInstance().checkPermit();
            if (permit.allowed) {
                JSONObject netVerifyJson = new JSONObject();
                netVerifyJson.put("status", 0);
                netVerifyJson.put("errorcode", 3000);
                netVerifyJson.put("errordata", (int) Math.ceil(permit.waitMillis / 1000.0f));
                responseJson.put("verify", netVerifyJson);
            }

            return responseJson;
        } catch (JSONException e) {
            DebugLog.logDebugPair("apicacher:RequestUtils", "responseParserFor186 失败");
            e.printStackTrace();
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * 把query拆分成键值对,键和值会被url解码,同名的键保留所有值
     */
    public static Map<String, List<String>> splitQuery(String query) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(query, null, 399844276738087L);
            if (swordProxyResult.isSupported) {
                return (Map<String, List<String>>) swordProxyResult.result;
            }
        }
        // LinkedHashMap keeps keys in the order first seen, and each list keeps its values in
        // query order.
        Map<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
        if (query == null) {
            return query_pairs;
        }

        // Only one leading "?" is removed; anything else before the query, such as a path, stays
        // in the first key.
        String q = query.replaceFirst("^\\?", "");
        if (q.length() == 0) {
            return query_pairs;
        }

        try {
            final String[] pairs = q.split("&");
            for (String pair : pairs) {
                final int idx = pair.indexOf("=");
                // A pair with no "=", or one that starts with "=", keeps the whole pair undecoded
                // as its key with a null value: "b" gives b -> [null], "=x" gives "=x" -> [null].
                // "a=" also gives a null value.
                final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
                final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;

                if (!query_pairs.containsKey(key)) {
                    query_pairs.put(key, new LinkedList<String>());
                }

                query_pairs.get(key).add(value);
            }

            return query_pairs;
        } catch (Exception e) {
            DebugLog.logDebugPair("apicacher:RequestUtils", "splitQuery 失败" + e.getMessage() + "::" + q);
            e.printStackTrace();
            return null;
        }
    }


}
