/*
 * Signs a request parameter table in place. signParams adds an appid and a "_t" timestamp, then
 * calls toPairs to flatten the table into non-empty string pairs. It hands those pairs to
 * SecureSignShareUtils.signStrings, stores the result under "sign" and finally URL-encodes every
 * String value. Both methods first consult the SwordProxy guard.
 */
package com.zaltatro.common.msgcenter.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.utils.SecureSignShareUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignedParamsBuilder {
    /**
     * Converts each entry's key and value with toString and keeps the pair only when both strings
     * are non-empty, so an entry whose value prints as "" is left out of the signature input.
     */
    private static List<Pair<String, String>> toPairs(Hashtable<String, Object> table, String key3) {
        // When the proxy switch is set and the proxy reports the call as supported, its result is
        // returned and the rest of the method is skipped; the same guard opens most methods in
        // these files.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(table, key3, null, 521147036814898L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<Pair<String, String>> result = new ArrayList<>();
        Set<Map.Entry<String, Object>> entrySet = table.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String k = entry.getKey().toString();
            Object v = entry.getValue();
            String v2 = v.toString();
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v2)) {
                result.add(Pair.create(k, v2));
            }
        }
        return result;
    }

    // 签名请求参数
    public static Hashtable<String, Object> signParams(Hashtable<String, Object> table,
                                                       String key, String key2, long key4, String key3, boolean key5) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(table, key, key2, key4, key3, key5, null, 521138446880304L);
            if (result.isSupported) {
                return (Hashtable) result.result;
            }
        }
        // The table passed in is modified and returned, and a null table is returned as null.
        // appid and _t are inserted before signing so the signature covers them, and encoding
        // happens after signing so the signature is computed over raw values; the sign value
        // itself is then encoded too.
        if (table != null) {
            table.put("appid", "your_app_id");
            table.put("_t", key4);
            String sign = SecureSignShareUtils.signStrings(toPairs(table, key2), key3);
            table.put("sign", sign);
            // Only String values are encoded, so _t stays a Long. Entry.setValue replaces a value
            // without structurally changing the Hashtable, so writing during this iteration does
            // not throw.
            for (Map.Entry<String, Object> entry : table.entrySet()) {
                Object v = entry.getValue();
                if (v instanceof String) {
                    try {
                        String newVal = URLEncoder.encode((String) v, "utf-8");
                        entry.setValue(newVal);
                    } catch (UnsupportedEncodingException e) {
                        //noinspection CallToPrintStackTrace
                        e.printStackTrace();
                    }
                }
            }
        }
        return table;
    }
}
