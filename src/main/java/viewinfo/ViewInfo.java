package viewinfo;

/**
 * What data collect notes on a page's root view: hash of its view path, page type, the tag of
 * the page and its path.
 */
public class ViewInfo {
    public final long viewPathHash;
    public final byte pageType;
    public final String tag;
    public final String pagePath;

    public ViewInfo(long viewPathHash, byte pageType, String tag, String pagePath) {
        this.viewPathHash = viewPathHash;
        this.pageType = pageType;
        this.tag = tag;
        this.pagePath = pagePath;
    }

    @Override
    public String toString() {
        return "ViewInfo{hash=" + viewPathHash + ", type=" + pageType + ", tag=" + tag + ", path=" + pagePath + "}";
    }
}
