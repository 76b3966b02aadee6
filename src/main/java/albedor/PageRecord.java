/*
 * Stores a page's path, numeric id and stack, built only through create and exposed without
 * setters. The factory and each getter first check SwordSwitches.switches5; when it is set they
 * return the SwordProxy result if it reports isSupported, and otherwise fall back to the stored
 * value.
 */
package albedor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PageRecord {

    private String pagePath;

    private int pageId;


    /**
     * Unlike PageKey, no hierarchy is kept and no parent path is derived from this stack.
     */
    private String pageStack;

    private PageRecord(String pagePath, int pageId, String pageStack) {
        this.pagePath = pagePath;
        this.pageId = pageId;
        this.pageStack = pageStack;
    }

    public static PageRecord create(String pagePath, int pageId, String pageStack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(pagePath, pageId, pageStack, null, 425377856157736L);
            if (proxyResult.isSupported) {
                return (PageRecord) proxyResult.result;
            }
        }
        // Arguments are stored as given, with no null or format checks.
        return new PageRecord(pagePath, pageId, pageStack);
    }

    public int getPageId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425364971255341L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.pageId;
    }

    public String getPagePath() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425369266222638L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.pagePath;
    }

    public String getPageStack() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425373561189935L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.pageStack;
    }
}
