package app.verify;

import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.utils.Md5Hasher;

import java.util.Map;

/**
 * Request signatures with an app key: MD5 (lower-case hex) of key + the parameters joined in
 * sorted "name=value" order + key, the same join ParamGenerator signs with its own key.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String sign(Map<String, ?> params, String appKey) {
        String key = appKey == null ? "" : appKey;
        return Md5Hasher.md5(key + ParamGenerator.joinParams(params) + key);
    }

    public static String getSignature(Map<String, ?> params, String appKey) {
        return sign(params, appKey);
    }

    public static String computeSignature(Map<String, ?> params, String appKey) {
        return sign(params, appKey);
    }

    /** MD5 (lower-case hex) of the text. */
    public static String sign(String text) {
        return Md5Hasher.md5(text == null ? "" : text);
    }
}
