/*
 * Stores three boolean switches in an ACache as the strings "1" and "0". A getter returns true
 * only for a stored "1", so a missing or different value reads as false.
 */
package app.priribex;

import app.context2.AppState;

import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.PathFile;

public class PriribexCacheConfig {

    /**
     * Each call opens the cache rooted at files/priribexAcache1 in the app's files directory.
     */
    private static ACache getCacheStore() {
        return ACache.get(new PathFile(AppState.getContext().getFilesDir(), "kuqunAcache1"));
    }

    public static boolean isFxUrlHttpsClosed() {
        return "1".equals(getCacheStore().getAsString("fx_url_https_close"));
    }

    public static boolean isLinkSdkDebug() {
        return "1".equals(getCacheStore().getAsString("linksdk_debug"));
    }

    public static boolean isFxUrlDebug() {
        return "1".equals(getCacheStore().getAsString("fx_url_debug"));
    }

    /**
     * Setters write "0" for false rather than removing the key; either way the getter reads false.
     */
    public static void setFxUrlHttpsClosed(boolean closed) {
        getCacheStore().put("fx_url_https_close", closed ? "1" : "0");
    }

    public static void setLinkSdkDebug(boolean debug) {
        getCacheStore().put("linksdk_debug", debug ? "1" : "0");
    }

    public static void setFxUrlDebug(boolean debug) {
        getCacheStore().put("fx_url_debug", debug ? "1" : "0");
    }
}
