/*
 * Collects request parameters in a sorted map. On export it adds a "sign" value: an MD5 over the
 * sorted key=value pairs with a salt appended.
 */
package com.zaltatro.fanxing.pro.base;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class SignedParams {
    protected TreeMap<String, Object> params = new TreeMap();

    /**
     * Keys come from this.params in ascending order but values come from map, so both must hold
     * the same keys. For example, {b=2, a=1} gives "a=1&b=2" once the trailing & is cut.
     */
    private String buildQueryString(Map<String, Object> map) {
        StringBuilder queryString = new StringBuilder();
        for (String key : this.params.keySet()) {
            queryString.append(key + "=" + map.get(key) + "&");
        }
        String queryStr = queryString.toString();
        if (queryStr == null || "".equals(queryStr)) {
            return "";
        }
        return queryStr.substring(0, queryStr.length() - 1);
    }

    private String computeSign(Map<String, Object> map) {
        String queryString = buildQueryString(map);
        if (TextUtils.isEmpty(queryString)) {
            queryString = "{}";
        }
        try {
            String md5 = new Md5Hasher().hash(queryString + "SIGN_SALT_PLACEHOLDER");
            if (TextUtils.isEmpty(md5)) {
                return "";
            }
            // Keeps the 16 characters at indexes 8 to 23. A digest shorter than 24 characters
            // throws, which is reported and yields an empty sign.
            String substring = md5.substring(8, 24);
            return substring.toLowerCase();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    public Hashtable<String, Object> toHashtable() {
        return toSignedHashtable("");
    }

    public Hashtable<String, Object> toSignedHashtable(String s) {
        Hashtable<String, Object> params = new Hashtable();
        for (String key : this.params.keySet()) {
            // Concatenation turns a null value into the text null, which keeps nulls out of the
            // Hashtable because it rejects them.
            params.put(key, this.params.get(key) + "");
        }
        // The sign is computed before it is inserted, so it never covers itself.
        params.put("sign", computeSign(params));
        return params;
    }
}
