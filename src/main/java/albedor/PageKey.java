/*
 * Holds a page's path, numeric id, slash-separated stack of page ids and hierarchy, and derives a
 * parent path and a JSON fragment from them. Instances come only from the two static factories
 * because the constructor is private. Each public method except toString first checks
 * SwordSwitches.switches5; when it is set, SwordProxy is asked with a per-method numeric id, and a
 * result that reports isSupported is returned in place of the normal body.
 */
package albedor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PageKey {
    private String pagePath;
    private int pageId;
    private String pageStack;
    private String pageHierarchy;

    private PageKey(String pagePath, int pageId, String pageStack, String pageHierarchy) {
        this.pagePath = pagePath;
        this.pageId = pageId;
        this.pageStack = pageStack;
        this.pageHierarchy = pageHierarchy;
    }

    public static PageKey create(String pagePath, int pageId, String pageStack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(pagePath, pageId, pageStack, null, 425352086353450L);
            if (proxyResult.isSupported) {
                return (PageKey) proxyResult.result;
            }
        }
        // Without an explicit hierarchy the key gets a fixed default string, so the pageHierarchy
        // field is never null for keys built here.
        return new PageKey(pagePath, pageId, pageStack, "528178838");
    }

    public static PageKey createWithHierarchy(String pagePath, int pageId, String pageStack, String pageHierarchy) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(pagePath, pageId, pageStack, pageHierarchy, null, 425347791386153L);
            if (proxyResult.isSupported) {
                return (PageKey) proxyResult.result;
            }
        }
        return new PageKey(pagePath, pageId, pageStack, pageHierarchy);
    }

    public String getPageHierarchy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425339201451055L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.pageHierarchy;
    }

    public int getPageId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425326316549164L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.pageId;
    }

    public String getPagePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425330611516461L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.pagePath;
    }

    public String getPageStack() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425334906483758L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.pageStack;
    }

    public String getParentPagePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425343496418856L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null or empty stack yields an empty string rather than null, so the JSON fragment then
        // holds an empty quoted value.
        String str = this.pageStack;
        if (str == null || str.length() == 0) {
            return "";
        }
        // The stack becomes a comma list, and then the digits of pageId are deleted wherever they
        // match; for example, stack "10/20/30" with pageId 30 becomes "10,20,30" and then
        // "10,20,".
        String rs = this.pageStack.replaceAll("/", ",");
        String rs2 = rs.replaceAll(this.pageId + "", "");
        if (rs2.startsWith(",")) {
            rs2 = rs2.substring(1, rs2.length());
        }
        // Up to two trailing commas are trimmed, which covers a stack ending in pageId twice:
        // "10/30/30" with pageId 30 gives "10,," and then "10".
        if (rs2.endsWith(",")) {
            rs2 = rs2.substring(0, rs2.length() - 1);
        }
        if (rs2.endsWith(",")) {
            rs2 = rs2.substring(0, rs2.length() - 1);
        }
        return rs2;
    }

    public String getPageJsonFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425360676288044L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Yields key-value pairs without braces, so it must be spliced into an enclosing object,
        // e.g. "page_id":30,"ppage_id":"10,20".
        return "\"page_id\":" + this.pageId + ",\"ppage_id\":\"" + getParentPagePath() + "\"";
    }

    @Override
    public String toString() {
        // Reads the fields directly without the proxy check.
        return "PageKey{pagePath='" + this.pagePath + "', pageId=" + this.pageId + ", pageStack='" + this.pageStack + "', pageHierarchy='" + this.pageHierarchy + "'}";
    }
}
