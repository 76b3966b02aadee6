package app.monitor2;

import android.text.TextUtils;

/**
 * Sorts request URLs for the network-quality monitor. normalizeUrl drops the query and fragment,
 * so variants of one API share one URL (and one sampling hash). shouldIgnore tells the interceptor
 * to leave a URL untraced: one that is empty or not an http(s) URL.
 */
public class NetQualityClassifier {

    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static boolean shouldIgnore(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://"));
    }
}
