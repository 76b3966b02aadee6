package codec;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the "key:value#key:value" config strings (e.g. the loading view's
 * "delayedMs:800#slowMsg:...#slowMs:5000"): the pairs as a map, and a number with a fallback.
 */
public final class VideoCodecUtils {
    private VideoCodecUtils() {
    }

    /** The pairs split on '#', each key and value split on its first ':'; malformed pairs are skipped. */
    public static Map<String, String> parseKeyValues(String config) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(config)) {
            return map;
        }
        for (String pair : config.split("#")) {
            int index = pair.indexOf(':');
            if (index <= 0) {
                continue;
            }
            map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
        }
        return map;
    }

    /** The value as a long, or the fallback when it is empty or no number. */
    public static long parseNumber(String value, long fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * True when short-video previews prefer the thumb HD links (VideoPreview.getBestPlayLink). No
     * config key of this switch stands in the tree, so it stays off and the plain play link is used.
     */
    public static boolean isThumbHdEnabled() {
        return false;
    }
}
