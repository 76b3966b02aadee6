package app.record;

import com.zaltatro.common.statistics.easytrace.KeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of trace lines: times in a given pattern, and the fields of a KeyValueList as one
 * url-encoded "key=value&amp;key=value" line.
 */
public class PublicIpProvider {

    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    public static String formatDate(long timeMillis, String pattern) {
        return formatTime(timeMillis, pattern);
    }

    /** Fields without a key are left out; a null value is sent empty. */
    public static String buildLine(KeyValueList list) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (KeyValue kv : list.getList()) {
            if (kv.getKey() == null || kv.getKey().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(kv.getKey())).append('=').append(encode(kv.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
