package app.singer2;

import app.pageinfo.ActivityUtils;

/**
 * The page values a web page's load report (LoadInfoReporter.reportLoadSuccess) is keyed by:
 * the hosting fragment's page id and the url that was loaded.
 */
public class WebRequestParams {

    /** The page id of the fragment hosting the web page (its PageInfoAnnotation id). */
    public static int getPageKey(Object fragment) {
        return ActivityUtils.getFragmentPageId(fragment);
    }

    /** Same as {@link #getPageKey(Object)}. */
    public static int getFragmentKey(Object fragment) {
        return getPageKey(fragment);
    }

    /** Same as {@link #getPageKey(Object)}. */
    public static int getFragmentInfo(Object fragment) {
        return getPageKey(fragment);
    }

    /** The url reported for the page: the one loaded, "" when none. */
    public static String getPageKey(Object fragment, String url) {
        return url == null ? "" : url;
    }

    /** Same as {@link #getPageKey(Object, String)}. */
    public static String getUrlInfo(Object fragment, String url) {
        return getPageKey(fragment, url);
    }

    /** The load protocol type reported for the page; a fragment carries none, so 0 (as LoadInfo reports). */
    public static int getPageSource(Object fragment) {
        return 0;
    }
}
