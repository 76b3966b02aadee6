/*
 * Computes an MD5 signature over a parameter table. buildSortedParamString orders the entries by
 * key and joins each key with its value. sign URL-encodes that string as UTF-8, appends the secret
 * and an optional mid, and hashes the result.
 */
package com.zaltatro.framework.share.protocol;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ParamSigner {
    /**
     * Joins entries as key followed by value with no separators; for example {b=2, a=1} gives
     * "a1b2". Values are rendered with string concatenation, so numbers become their decimal text.
     */
    private static String buildSortedParamString(Hashtable<String, Object> params) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BLUE", "params are " + params.keySet());
        }

        StringBuilder builder = new StringBuilder();
        ArrayList entries = new ArrayList(params.entrySet());
        // Keys are compared with String.compareTo, which orders by UTF-16 code units and is
        // case-sensitive, so "Z" sorts before "a".
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> left, Map.Entry<String, Object> right) {
                return ((String)left.getKey()).compareTo((String)right.getKey());
            }
        });
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            builder.append((String)entry.getKey() + entry.getValue());
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BLUE", "sorted params string length is " + builder.length());
        }

        return builder.toString();
    }

    public static String sign(String keySecret, Hashtable<String, Object> params, String mid) {
        StringBuilder keyUnion = new StringBuilder();
        String paramsJoined = buildSortedParamString(params);
        try {
            // If the encoding were rejected, the exception is only reported and the unencoded
            // string is signed instead.
            paramsJoined = URLEncoder.encode(paramsJoined, "utf-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.reportException(e);
        }

        keyUnion.append(paramsJoined);
        keyUnion.append(keySecret);
        // A null or empty mid adds nothing, so the input is just the encoded params followed by
        // the secret.
        if (mid != null && !TextUtils.isEmpty(mid)) {
            keyUnion.append(mid);
        }

        String signInput = keyUnion.toString();
        Md5Hasher hasher = new Md5Hasher();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareUrlLog", hasher.getMd5(signInput));
        }

        return hasher.getMd5(signInput);
    }

}
