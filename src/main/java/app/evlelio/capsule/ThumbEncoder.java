package app.evlelio.capsule;

import android.text.TextUtils;

/**
 * Fills a configured share text template (e.g. CommonConfigKeys.shareSongListTemplate): each "%s"
 * in turn takes the next value. An empty template gives the first value as it is.
 */
public final class ThumbEncoder {

    private ThumbEncoder() {
    }

    public static String encodeTemplate(String template, String... values) {
        if (TextUtils.isEmpty(template)) {
            return values.length > 0 ? values[0] : "";
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (String value : values) {
            int at = template.indexOf("%s", from);
            if (at < 0) {
                break;
            }
            sb.append(template, from, at).append(value == null ? "" : value);
            from = at + 2;
        }
        sb.append(template.substring(from));
        return sb.toString();
    }
}
