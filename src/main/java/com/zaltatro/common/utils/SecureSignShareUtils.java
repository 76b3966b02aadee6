/*
 * Turns request parameters into a signature computed by a native library and attaches that
 * signature to outgoing parameter tables. Every key and value, plus an optional POST body under
 * the fixed key "____payload____", is converted to a byte pair in the platform default charset.
 * The pairs are handed to a native method as one list. The library is loaded lazily on the first
 * signing call, and a static flag shared by both signing paths records whether that worked, so a
 * failed load is tried again on the next call. When the library is unavailable or the native call
 * returns null, callers receive an empty string rather than null.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.crash.KGUncaughtHandler;

import app.context2.AppState;
import app.solvavo.NativeLibNames;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class SecureSignShareUtils {
    public static String sign(String secretKey, Hashtable<String, Object> params, String post_data) {
        return sign(secretKey, params, null, post_data);
    }

    /**
     * Pairs are added in a fixed order: params entries first, then queryMap entries, then the
     * payload. Within each table the order is its Hashtable iteration order, and entries with a
     * null key or value are skipped.
     */
    private static String sign(String secretKey, Hashtable<String, Object> params, Hashtable<String, Object> queryMap,
            String post_data) {

        ArrayList<Pair<byte[], byte[]>> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, Object> next : params.entrySet()) {
                String key = next.getKey();
                Object value = next.getValue();
                if (key != null && value != null) {
                    byte[] key_bytes = key.toString().getBytes();
                    byte[] value_bytes = value.toString().getBytes();
                    Pair<byte[], byte[]> pair = new Pair<>(key_bytes, value_bytes);
                    list.add(pair);
                }
            }
        }
        if (queryMap != null) {
            for (Map.Entry<String, Object> next2 : queryMap.entrySet()) {
                String key2 = next2.getKey();
                Object value2 = next2.getValue();
                if (key2 != null && value2 != null) {
                    byte[] key_bytes2 = key2.toString().getBytes();
                    byte[] value_bytes2 = value2.toString().getBytes();
                    Pair<byte[], byte[]> pair2 = new Pair<>(key_bytes2, value_bytes2);
                    list.add(pair2);
                }
            }
        }
        // The payload pair is appended only for a non-empty body, so an empty string and null
        // produce the same signature input.
        if (post_data != null && !TextUtils.isEmpty(post_data)) {
            byte[] key_bytes3 = "____payload____".getBytes();
            byte[] value_bytes3 = post_data.getBytes();
            Pair<byte[], byte[]> pair3 = new Pair<>(key_bytes3, value_bytes3);
            list.add(pair3);
        }
        return signPairs(list);
    }

    /**
     * Builds a UTF-8 form body from every entry, using each value's toString. Returns null for a
     * null or empty table, or when the encoding is rejected.
     */
    public static UrlEncodedFormEntity toFormEntity(Hashtable<String, Object> params) {
        if (params == null || params.size() == 0) {
            return null;
        }
        List<NameValuePair> formParams = new ArrayList<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            formParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
        }

        try {
            return new UrlEncodedFormEntity(formParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A fresh table receives "_t" and "sign", and the signature covers that table plus every entry
     * of params. The two new entries are then merged into params, which is changed in place,
     * returned, and must not be null. Only the new "sign" string is URL-encoded; the existing
     * values in params stay raw. E.g. {"a":"x y"} with mid 5 comes back as {"a":"x y", "_t":5,
     * "sign":<encoded signature>}.
     */
    public static Hashtable<String, Object> signAndMerge(Hashtable<String, Object> params, String secretKey, long mid) {
        params.putAll(signAndEncode(new Hashtable<String, Object>(), params, secretKey, mid));
        return params;
    }

    public static Hashtable<String, Object> signAndEncode(Hashtable<String, Object> params,
            Hashtable<String, Object> queryMap, String secretKey, long mid) {
        if (params != null) {
            // "_t" is stored before signing so that it is itself one of the signed pairs; moving
            // this line after the sign call would leave it out of the signature.
            params.put("_t", Long.valueOf(mid));
            params.put("sign", sign(secretKey, params, queryMap, null));
            // Encoding runs after signing, so the signature is computed over the raw values. Only
            // String values are encoded, which leaves the Long "_t" untouched; e.g. "a b&c"
            // becomes "a+b%26c". If encoding throws, the original string is written back
            // unchanged.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    String str = (String) value;
                    try {
                        str = URLEncoder.encode(str, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    entry.setValue(str);
                }
            }
        }
        return params;
    }

    private static native String nativeSign(Object obj);

    private static native String nativeSign2(Object obj);

    private static native String nativeSign3(Object obj);

    private static boolean libLoaded = false;

    /**
     * Signs an already prepared pair list with nativeSign. The list is passed on unchanged, so its
     * order is the order the native code receives.
     */
    public static String signPairs(List<Pair<byte[], byte[]>> list) {
        String str = null;
        // Any caught load failure leaves the flag false and skips the native call. The method then
        // returns "" and the next call attempts the load again.
        if (!libLoaded) {
            try {
                ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_ENCRYPT2);
                libLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                libLoaded = false;
            } catch (NoClassDefFoundError e2) {
                libLoaded = false;
            } catch (Exception e3) {
                libLoaded = false;
            }
        }
        if (libLoaded) {
            str = nativeSign(list);
        }
        return str == null ? "" : str;
    }

    /**
     * Converts string pairs to bytes, using an empty array for a null key or value, and appends
     * the payload pair when the body is non-empty. It signs through nativeSign2 rather than
     * nativeSign. A null list yields just the payload pair, or an empty list if there is no body.
     */
    public static String signStrings(List<Pair<String, String>> list, String post_data) {
        List<Pair<byte[], byte[]>> pairs = new ArrayList<>();
        if (list != null) {
            for (Pair<String, String> pair: list) {
                byte[] key = "".getBytes();
                byte[] value = "".getBytes();
                if (pair.first != null) {
                    key = ((String) pair.first).getBytes();
                }
                if (pair.second != null) {
                    value = ((String) pair.second).getBytes();
                }
                pairs.add(new Pair(key, value));
            }
        }
        if (!TextUtils.isEmpty(post_data)) {
            byte[] key_bytes = "____payload____".getBytes();
            byte[] value_bytes = post_data.getBytes();
            Pair<byte[], byte[]> pair = new Pair<>(key_bytes, value_bytes);
            pairs.add(pair);
        }
        return signPairs2(pairs);
    }

    private static String signPairs2(List<Pair<byte[], byte[]>> pairs) {
        String signature = null;
        if (!libLoaded) {
            try {
                ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_ENCRYPT2);
                libLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                libLoaded = false;
            } catch (NoClassDefFoundError e2) {
                libLoaded = false;
            } catch (Exception e3) {
                libLoaded = false;
            }
        }
        // Unlike signPairs, this path catches any Throwable from the native call, prints it,
        // passes it to the crash handler, and then returns "".
        if (libLoaded) {
            try {
                signature = nativeSign2(pairs);
            } catch (Throwable ex) {
                ex.printStackTrace();
                KGUncaughtHandler.reflectCrashHandlerSaveAnException(ex);
            }
        }
        return signature == null ? "" : signature;
    }

}
