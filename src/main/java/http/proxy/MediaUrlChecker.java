package http.proxy;

import java.util.Locale;

/**
 * Hosts of the app's proxies and the check for audio/video urls, which the web proxy leaves to the
 * WebView instead of routing them through the reverse proxy.
 */
public class MediaUrlChecker {

    /** The local HTTP proxy server listens on the loopback address only. */
    private static final String LOCAL_PROXY_HOST = "127.0.0.1";

    /** The carrier WAP gateway address (see NetworkProxyConfig), the telecom proxy when none is configured. */
    private static final String DEFAULT_TELECOM_PROXY_HOST = "10.0.0.200";

    private static final String[] MEDIA_SUFFIXES = {
            ".mp3", ".m4a", ".aac", ".flac", ".ape", ".wav", ".ogg", ".wma", ".amr",
            ".mp4", ".m4v", ".3gp", ".flv", ".mkv", ".mov", ".avi", ".ts", ".m3u8", ".webm"
    };

    public static String getProxyHost() {
        return LOCAL_PROXY_HOST;
    }

    public static String getDefaultProxyHost() {
        return DEFAULT_TELECOM_PROXY_HOST;
    }

    /** True when the url's path (query and fragment left out) ends with an audio or video file suffix. */
    public static boolean isMediaUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String suffix : MEDIA_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
