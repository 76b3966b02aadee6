package com.zaltatro.common.network.protocol;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.Md5Hasher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignUtil2 {
    /**
     * Concatenates the params sorted by key, then input, then key if it is non-empty. The result
     * is the MD5 hex of its UTF-8 bytes, lower-cased with Locale.US, so device locale never changes the
     * output. Example: params {b=2, a=1}, input "x" and key "k" give "a1b2xk" before hashing.
     */
    public static String md5Sign(String input, Map<String, Object> params, String key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult1 = SwordProxy.proxy3Arg(input, params, key, null, 567073122795063L);
            if (proxyResult1.isSupported) {
                return (String) proxyResult1.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        appendSortedParams(stringBuilder, params);
        stringBuilder.append(input);
        if (!TextUtils.isEmpty(key)) {
            stringBuilder.append(key);
        }

        return (new Md5Hasher()).getMd5WithCharset(stringBuilder.toString(), "UTF-8").toLowerCase(Locale.US);
    }

    private static void appendSortedParams(StringBuilder stringBuilder, Map<String, Object> params) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(stringBuilder, params, null, 567077417762864L).isSupported) {
            return;
        }
        // params must be non-null. Sorting makes the output independent of map iteration order.
        // Null values append as "null".
        List<String> keys = new ArrayList(params.keySet());
        Collections.sort(keys);
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            stringBuilder.append(key);
            stringBuilder.append(params.get(key));
        }
    }
}
