// Stand-in for the app's patched-Glide image header helper (ETag / expiry headers of image responses); the served Glide 3.7 records no response headers, so no header info is available.
package com.bumptech.glide.load.engine;

import android.text.TextUtils;
import android.util.Pair;

import java.util.Map;

public class b_2 {
    /** Whether the ETag is usable (non-empty). */
    public static boolean e(String eTag) {
        return !TextUtils.isEmpty(eTag);
    }

    /** The url and response headers last recorded for this url: none recorded here. */
    public static Pair<String, Map<String, String>> c(String url) {
        return null;
    }

    /** Start time and expiry seconds read from the expiry header ("from,seconds"); null when unreadable. */
    public static Pair<Long, Long> f(String eTag, String expireInfo) {
        if (TextUtils.isEmpty(eTag) || TextUtils.isEmpty(expireInfo)) {
            return null;
        }
        String[] parts = expireInfo.trim().split("[^0-9]+");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new Pair<>(Long.parseLong(parts[0]), Long.parseLong(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
