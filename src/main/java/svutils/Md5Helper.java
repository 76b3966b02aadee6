package svutils;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text that net.dravetec.RequestSigner hashes (with its salt) into a request sign:
 * a JSON body as it is, or sorted parameters as "a=1&b=2". Empty content signs as "{}", as the
 * project's other signers do. isRelease only decides whether the source is logged.
 */
public class Md5Helper {

    public static String encodeContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "{}";
        }
        return content;
    }

    public static String buildSignSource(boolean isRelease, String content) {
        String source = encodeContent(content);
        if (!isRelease && DebugLog.anyLogEnabled) {
            DebugLog.logDebug("sign source: " + source);
        }
        return source;
    }

    public static String buildParamsSignSource(boolean isRelease, TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return buildSignSource(isRelease, sb.toString());
    }
}
