/*
 * Builds request signatures and MD5 hex strings. buildQuery joins the map's non-empty entries as
 * key=value pairs separated by '&' in iteration order. signString appends signSalt to that text,
 * hashes it as UTF-8 with Md5Hasher, and keeps the middle 16 hex characters in lowercase.
 * md5Digest and md5OfString return the full 32-character MD5 hex from MessageDigest, and
 * signParams and signMapParams do the same thing.
 */
package app.util8;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

public class SignUtil2 {
    /**
     * Public and mutable: reassigning it changes every signature computed afterwards.
     */
    public static String signSalt = "YOUR_SIGN_SALT";

    /**
     * 加密字节转为字符串
     */
    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // & 0xFF turns the signed byte into 0–255, and single digits are zero-padded (0x0A
            // gives "0a"), so a 16-byte MD5 gives 32 characters.
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 参数签名
     */
    public static String signParams(Map<String, Object> map) {
        return signString(buildQuery(map));
    }

    /**
     * 给字符串加密MD5算法
     */
    public static String md5OfString(String queryString) {
        // getBytes() uses the platform default charset.
        return md5Digest(queryString.getBytes());
    }

    /**
     * MD5算法
     */
    public static String md5Digest(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // Returns null if the digest could not be computed.
        return null;
    }

    /**
     * 参数签名
     */
    public static String signMapParams(Map<String, Object> map) {
        String param = buildQuery(map);
        return signString(param);
    }

    public static String signString(String param) {
        String str = param;
        if (TextUtils.isEmpty(param)) {
            // A null or empty query is signed as "{}".
            str = "{}";
        }

        try {
            String signStr = new StringBuilder(str).append(signSalt).toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebug("加密字符串:" + str);
            }
            String signStr2 = new Md5Hasher().getMd5WithCharset(signStr, "utf-8");
            if (!TextUtils.isEmpty(signStr2)) {
                // Keeps characters 8 to 23 of the 32-character hex digest; a shorter result
                // throws, is swallowed, and ends in "".
                String ret = signStr2.substring(8, 24).toLowerCase();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("加密结果:" + ret);
                }
                return ret;
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * 组合签名内容
     */
    public static String buildQuery(Map<String, Object> params) {
        StringBuilder str = new StringBuilder();

        try {
            // Pairs follow the map's iteration order, so the same entries in a different order
            // give a different signature.
            Iterator iterator = params.keySet().iterator();
            Object obj;
            String value, key;

            while (iterator.hasNext()) {
                // A non-String key throws ClassCastException, which is reported while the pairs
                // built so far are kept.
                key = (String) iterator.next();
                obj = params.get(key);
                // String.valueOf(null) is "null", so null values are included as that text; only
                // values that render as empty are skipped.
                value = String.valueOf(obj);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                str.append(key);
                str.append("=");
                str.append(value);
                str.append("&");
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        String ret = str.toString();
        if (!TextUtils.isEmpty(ret)) {
            // Drops the trailing '&'; {a=1, b=2} gives "a=1&b=2".
            return ret.substring(0, ret.length() - 1);
        }
        return "";
    }
}
