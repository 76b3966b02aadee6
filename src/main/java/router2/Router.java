/*
 * Entry point of the router, built as a lazily created singleton. It turns a page id or a
 * one-segment URI into a RouteBuilder with an empty Bundle, loads route modules into
 * RouteRegistry, and stores the global navigation callback in NavigationHolder. Every method first
 * calls SwordProxy when SwordSwitches.switches6 is set. If the proxy result is supported, the
 * method returns that result, or returns early, instead of running its body.
 */
package router2;

import android.net.Uri;
import android.os.Bundle;

import com.zaltatro.android.kgrouter.launcher.NavigationCallback;
import com.zaltatro.android.kgrouter.template.IRouteModule;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import router.RouteBuilder;
import router.RouteRegistry;

import java.util.List;

/**
 * 路由frameWork入口
 */
public class Router {
    /**
     * Marked volatile so the double-checked lock in getInstance never hands out a reference before
     * construction completes.
     */
    private static volatile Router instance = null;

    private Router() {
    }

    public static final Router getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 580808428412469L);
            if (result.isSupported) {
                return (Router) result.result;
            }
        }
        if (instance == null) {
            synchronized (Router.class) {
                // Checked again inside the lock, so two threads racing past the first check create
                // only one Router.
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * 按页面id启动页面
     */
    public RouteBuilder buildPageRoute(int pageId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pageId, this, 580812723379766L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        return new RouteBuilder(pageId, new Bundle());
    }

    /**
     * 按uri启动页面
     * @param uri 路由规则
     */
    public RouteBuilder buildUriRoute(Uri uri) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 580817018347063L);
            if (result.isSupported) {
                return (RouteBuilder) result.result;
            }
        }
        // Only the page id is used; the scheme and host are parsed but not passed on.
        RouteTarget target = parseUri(uri);
        return new RouteBuilder(target.pageId, new Bundle());
    }

    private RouteTarget parseUri(Uri uri) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 580834198216755L);
            if (result.isSupported) {
                return (RouteTarget) result.result;
            }
        }
        RouteTarget target = new RouteTarget();
        target.scheme = uri.getScheme();
        target.host = uri.getHost();
        List<String> pathSegments = uri.getPathSegments();
        // The path must be exactly one segment, so "/1001" gives pageId 1001, while "/a/b" or an
        // empty path throws IllegalArgumentException.
        if (pathSegments.size() != 1) {
            throw new IllegalArgumentException("uri参数未能正确识别");
        }
        try {
            // A non-numeric segment such as "/home" is rethrown as IllegalArgumentException, with
            // the parse error as its cause.
            target.pageId = Integer.parseInt(pathSegments.get(0));
        } catch (Exception e) {
            throw new IllegalArgumentException("参数格式不对，没有发现pageId", e);
        }
        return target;
    }

    private static class RouteTarget {
        String scheme;
        String host;
        int pageId;
    }

    /***
     * 注册路由表
     */
    public void registerModule(Class clazz) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(clazz, this, 580825608282161L).isSupported) {
            return;
        }
        try {
            // Needs an accessible no-arg constructor, and the class must implement IRouteModule or
            // the cast throws ClassCastException, which is not caught here.
            IRouteModule module = (IRouteModule) clazz.newInstance();
            // Records the class under the module's name, then lets the module add its routes to
            // the shared route map.
            RouteRegistry.classRegistry.put(module.getName(), clazz);
            module.loadInto(RouteRegistry.routeMap);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void registerModuleByName(String moduleName) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(moduleName, this, 580821313314864L).isSupported) {
            return;
        }
        try {
            // Loads the class by its full name and registers it as registerModule does; an unknown
            // name is only printed.
            registerModule(Class.forName(moduleName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setNavigationCallback(NavigationCallback callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(callback, this, 580829903249458L).isSupported) {
            return;
        }
        // Overwrites any earlier callback, since the holder keeps only one.
        NavigationHolder.callback = callback;
    }
}
