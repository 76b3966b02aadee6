package netutil;

import com.zaltatro.common.utils.Md5Hasher;

/**
 * URL keys of the network layer.
 */
public class UrlUtils {
    /**
     * Key of a request URL for whitelists: the MD5 of the URL without its query; "" for null.
     */
    public static String toKey(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return Md5Hasher.md5(query >= 0 ? url.substring(0, query) : url);
    }
}
