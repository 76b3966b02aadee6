/*
 * Builds a request token: the params are sorted by key and flattened into one string of keys and
 * values, nested JSON objects included, and that string, wrapped on both sides by the same
 * constant, is passed to Md5Hasher.digest. Each static method and the comparator first hand their
 * call to SwordProxy when SwordSwitches.switches2 is set, and return the proxy's result whenever
 * it reports isSupported.
 */
package com.zaltatro.ktv.android.oblerex.protocol.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HttpsUtils {
    public HttpsUtils() {
    }

    public static String generateToken(Map<String, Object> params) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, (Object)null, 201051715552786L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Example: for {b=2, a=x} the key is "ax" followed by "b2", so the digest input is the
        // constant, then "axb2", then the constant again.
        String key = buildSortedQuery(params);
        // The key string is written to the debug log before the constant is added and it is
        // digested.
        DebugLog.logDebugPair("HttpsUtils", "key:" + key);
        return Md5Hasher.digest("TOKEN_SALT_PLACEHOLDER" + key + "TOKEN_SALT_PLACEHOLDER");
    }

    // Concatenates keys and values in key order; nested objects are flattened recursively.
    public static String buildSortedQuery(Map params) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, (Object)null, 201056010520083L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Keys are ordered by String.compareTo, which compares UTF-16 code units and is
        // case-sensitive, so "B" sorts before "a"; a null key makes compareTo throw
        // NullPointerException.
        Map<String, Object> sortedParams = new TreeMap(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(lhs, rhs, this, 200982996075026L);
                    if (result.isSupported) {
                        return (Integer)result.result;
                    }
                }
                return lhs.compareTo(rhs);
            }
        });
        ((Map)sortedParams).putAll(params);
        Gson gson = new Gson();
        Set<Map.Entry<String, Object>> set = ((Map)sortedParams).entrySet();
        StringBuilder queryBuilder = new StringBuilder();

        for (Map.Entry<String, Object> entry : set) {
            String key = (String)entry.getKey();
            queryBuilder.append(key);
            JsonParser jsonParser = new JsonParser();
            // Each value is round-tripped through Gson JSON, so maps and plain objects alike are
            // recognised as JSON objects.
            String valuestring = gson.toJson(entry.getValue());
            JsonElement rootData = jsonParser.parse(valuestring);
            if (rootData.isJsonObject()) {
                JsonObject subset = rootData.getAsJsonObject();
                // A JSON object is read back as Map<String, String> and flattened by a recursive
                // call, so {c={z="1", y="2"}} contributes "c" then "y2z1".
                Object mapData = gson.fromJson(subset.toString(), (new TypeToken<Map<String, String>>() {
                }).getType());
                queryBuilder.append(buildSortedQuery((Map)mapData));
            } else {
                // Any other value, including strings, numbers and arrays, is appended in its
                // toString form, and a null value appends "null".
                queryBuilder.append(entry.getValue());
            }
        }

        // An empty map yields an empty result.
        return queryBuilder.toString();
    }
}
