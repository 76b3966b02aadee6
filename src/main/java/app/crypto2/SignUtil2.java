/*
 * Signs request parameters. It adds the credential and a timestamp to the map, then hashes a
 * key-sorted concatenation of all entries, followed by the plat string and optional body bytes,
 * and stores the hash as sign. Last, it URL-encodes the String values. The map passed in is
 * changed in place and also returned. Encoding happens after hashing, so the signature covers the
 * raw values, not the encoded ones.
 */
package app.crypto2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class SignUtil2 {
    /**
     * Sorts entries by key in String order and joins each key directly to its value's string form,
     * with no separators; for example {b=2, a=x} gives "axb2", and a Long timestamp contributes
     * its decimal digits.
     */
    private static String buildSignString(Hashtable<String, Object> formParams) {
        StringBuilder sbuf = new StringBuilder();
        ArrayList<Map.Entry<String, Object>> infoIds = new ArrayList<>(formParams.entrySet());
        Collections.sort(infoIds, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                Map.Entry<String, Object> obj1 = (Map.Entry) arg0;
                Map.Entry<String, Object> obj2 = (Map.Entry) arg1;
                return obj1.getKey().compareTo(obj2.getKey());
            }
        });
        Iterator<Map.Entry<String, Object>> iterator = infoIds.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sbuf.append(entry.getKey() + entry.getValue());
        }
        String signStr = sbuf.toString();
        return signStr;
    }

    private static String computeSign(String plat, Hashtable<String, Object> formParams, byte[] data) {
        String str = buildSignString(formParams);
        // plat is appended after all parameters, so it enters the hash without being put into the
        // map.
        String signStr = str + plat;
        byte[] signBytes = null;
        try {
            signBytes = signStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // When body bytes are given they follow the text bytes, so the hash covers both; with null
        // data only the text is hashed.
        if (data != null) {
            byte[] newBytes = new byte[signBytes.length + data.length];
            System.arraycopy(signBytes, 0, newBytes, 0, signBytes.length);
            System.arraycopy(data, 0, newBytes, signBytes.length, data.length);
            signBytes = newBytes;
        }
        return new DigestUtil().digest(signBytes);
    }

    /**
     * Signs the parameters alone, without body bytes.
     */
    public static Hashtable<String, Object> sign(Hashtable<String, Object> param, String apikey, String plat, long t, boolean isAppId) {
        return signParams(param, apikey, plat, t, null, isAppId);
    }

    /**
     * A null param is returned as null with nothing signed. isAppId chooses whether the credential
     * goes under appid or apikey.
     */
    public static Hashtable<String, Object> signParams(Hashtable<String, Object> param, String apikey, String plat, long t, byte[] data, boolean isAppId) {
        if (param != null) {
            if (!isAppId) {
                param.put("apikey", apikey);
            } else {
                param.put("appid", apikey);
            }
            param.put("_t", Long.valueOf(t));
            // computeSign runs before sign is put, so the hash covers apikey or appid and _t but
            // not the sign entry itself, unless the caller already put one in the map.
            param.put("sign", computeSign(plat, param, data));
            // Only String values are encoded, so the Long _t stays as it is. Setting values
            // through the entry during iteration is allowed because no keys are added or removed.
            Iterator<Map.Entry<String, Object>> it = param.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                Object value = entry.getValue();
                if (value instanceof String) {
                    String strValue = (String) value;
                    try {
                        strValue = URLEncoder.encode(strValue, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    entry.setValue(strValue);
                }
            }
        }
        return param;
    }
}
