package com.zaltatro.svplayer.videocache;

/**
 * The local caching proxy of the video cache, as its callers use it. No proxy server is started in
 * the tree (its address is unknown), so it offers no proxy address (null: callers play the source
 * directly) and holds nothing cached.
 */
public class CacheProxy {

    /** The local proxy address for the source, or null when there is none. */
    public String getProxyUrl(String url) {
        return getProxyUrl(url, null);
    }

    /** The local proxy address for the source with the given proxy header, or null when there is none. */
    public String getProxyUrl(String url, String proxyHeadStr) {
        return null;
    }

    /** Whether the source is fully in the cache. */
    public boolean isCached(String url) {
        return isCached(url, null);
    }

    /** Whether the source (by address and hash) is fully in the cache. */
    public boolean isCached(String url, String hash) {
        return false;
    }
}
