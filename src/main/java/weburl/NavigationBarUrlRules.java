package weburl;

import com.zaltatro.android.common.utils.UrlParamUtils;

/**
 * Page urls that open without the fake navigation bar: the url asks for it itself with
 * isHideFakeNavigationBar=1, the same key the web open command reads from its json.
 */
public final class NavigationBarUrlRules {

    private NavigationBarUrlRules() {
    }

    public static boolean hidesNavigationBar(String url) {
        return url != null && UrlParamUtils.getIntParam("isHideFakeNavigationBar", url, 0) == 1;
    }
}
