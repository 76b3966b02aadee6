/*
 * Keeps one static, reassignable navigation callback for shared use.
 */
package router2;

import com.zaltatro.android.kgrouter.launcher.NavigationCallback;

/**
 * 全局路由导航回调
 */
public class NavigationHolder {

    /**
     * Initialised from the singleton when this class is first loaded.
     */
    public static NavigationCallback callback = app.navigation.RouteNavigationCallback.getInstance();
}
