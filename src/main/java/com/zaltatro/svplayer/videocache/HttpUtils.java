package com.zaltatro.svplayer.videocache;

/** Helpers of the video cache about source addresses. */
public class HttpUtils {

    /** Whether the source is a remote http(s) address (not a local file). */
    public static boolean isHTTPSource(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
