package com.zaltatro.android.app.flexowebview.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PAG animation files a VIP H5 page set, kept per web page (keyed by the fragment's hash
 * code, the key of its status events) until the page is destroyed.
 */
public final class VipH5SetPagFileUtils {

    public static final VipH5SetPagFileUtils INSTANCE = new VipH5SetPagFileUtils();

    /** fragment hash code -> (PAG name -> local file path) */
    private final Map<Integer, Map<String, String>> fragmentCache = new ConcurrentHashMap<>();

    private VipH5SetPagFileUtils() {
    }

    /** Drops the files kept for the page with this hash code. */
    public void clearFragmentCache(int fragmentHashCode) {
        fragmentCache.remove(fragmentHashCode);
    }
}
