package pageinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page ids registered for web page urls: a web page that opens a registered url takes its
 * registered page id (VipFelxoWebFragment.updatePageIdFromUrl, AbsFlexoLogicFragment on load).
 * An unregistered url gives null, and the caller keeps or picks its own id.
 */
public class PageInfoRegistry {

    private static final PageInfoRegistry INSTANCE = new PageInfoRegistry();

    private final Map<String, Integer> pageIds = new ConcurrentHashMap<>();

    public static PageInfoRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers the page id of a url (the url without its query, as getPageIdByUrl looks it up). */
    public void register(String url, int pageId) {
        if (url != null) {
            pageIds.put(stripQuery(url), pageId);
        }
    }

    /** The page id registered for this url (its query and fragment ignored), or null. */
    public Integer getPageIdByUrl(String url) {
        if (url == null) {
            return null;
        }
        return pageIds.get(stripQuery(url));
    }

    private static String stripQuery(String url) {
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }
}
