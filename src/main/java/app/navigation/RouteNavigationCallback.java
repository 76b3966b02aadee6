/*
 * Dispatches each found route through a fixed interceptor chain: a logging interceptor first, then
 * one that picks a navigation handler by the route's group and runs it. onFound starts the chain
 * at index 0, and each interceptor's callback decides the next step. onReroute moves to the
 * following index, onContinue hands the route to continueRoute, and onFailure logs the throwable
 * but reports only the first one, through a static flag shared by every instance. Every method
 * first checks SwordSwitches.switches5, and when it is set and the matching SwordProxy call
 * reports isSupported, the method returns early without running its own body.
 */
package app.navigation;

import android.util.Log;

import com.zaltatro.android.kgrouter.callback.InterceptorCallback;
import com.zaltatro.android.kgrouter.launcher.NavigationCallback;
import com.zaltatro.android.kgrouter.template.IInterceptor;
import com.zaltatro.common.base.router.navigation.NavigationHandler;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import navigation.handler.DefaultNavigationHandler;
import navigation.handler.KtvNavigationHandler;
import navigation.handler.RingtoneNavigationHandler;
import navigation.handler.SafeNavigationHandler;

import router.RouteBuilder;

import app.log2.LogInterceptor;

import route.RouteInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 对KGRouter的Interceptor进行分发，由NavigationHandler处理具体路由
 */
public class RouteNavigationCallback implements NavigationCallback {

    // 标识是否已经上报过异常，以免重复上报
    static private boolean isCrashReported = false;

    /**
     * 按路由分组分发到对应的NavigationHandler
     */
    private Map<String, NavigationHandler> handlers = new HashMap<String, NavigationHandler>() {
        {
            // Ktv and KtvSecond get separate KtvNavigationHandler objects. Listen and Common both
            // use DefaultNavigationHandler, which is also the fallback for any group not listed
            // here.
            put("Ktv", new KtvNavigationHandler());
            put("KtvSecond", new KtvNavigationHandler());
            put("Ringtone", new RingtoneNavigationHandler());
            put("LyricMaker", new SafeNavigationHandler());
            put("Listen", new DefaultNavigationHandler());
            put("Common", new DefaultNavigationHandler());
        }
    };

    // 先记录日志，再进行处理
    private IInterceptor[] interceptors = new IInterceptor[]{
            new LogInterceptor(),
            new HandlerInterceptor(handlers),
    };

    /**
     * Builds a fresh instance on each call unless the proxy supplies one, so callers do not share
     * handler maps or interceptors.
     */
    public static RouteNavigationCallback getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 424231099872301L);
            if (result.isSupported) {
                return (RouteNavigationCallback) result.result;
            }
        }
        return new RouteNavigationCallback();
    }

    private RouteNavigationCallback() {
    }

    @Override
    public void onFound(RouteBuilder routeBuilder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(routeBuilder, this, 424235394839598L).isSupported) {
            return;
        }
        // Starting at 0 means LogInterceptor runs first. HandlerInterceptor at index 1 is reached
        // only if LogInterceptor's callback calls onReroute, since onContinue does not advance the
        // index.
        dispatchFrom(0, routeBuilder);
    }

    /**
     * 分发拦截器
     */
    private void dispatchFrom(final int index, RouteBuilder routeBuilder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(index, routeBuilder, this, 424239689806895L).isSupported) {
            return;
        }
        // Past the last interceptor the chain simply ends; with two interceptors, a dispatch at
        // index 2 returns here.
        if (index >= interceptors.length) {
            return;
        }
        IInterceptor interceptor = interceptors[index];
        interceptor.process(routeBuilder, new InterceptorCallback() {
            @Override
            public void onContinue(RouteBuilder routeBuilder) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(routeBuilder, this, 424261164643884L).isSupported) {
                    return;
                }
                continueRoute(routeBuilder);
            }

            @Override
            public void onReroute(RouteBuilder routeBuilder) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(routeBuilder, this, 424252574709290L).isSupported) {
                    return;
                }
                // Re-enters dispatchFrom on the outer instance at index + 1. For example, a
                // reroute from index 0 runs HandlerInterceptor, and a reroute from index 1 ends
                // the chain.
                proceedAt(RouteNavigationCallback.this, index + 1, routeBuilder);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(throwable, this, 424256869676587L).isSupported) {
                    return;
                }
                Log.e("KGNavigationCallback", String.format("isUncaught %s exception %s", isCrashReported(), throwable.getMessage()));
                // The static flag limits crash reporting to the first failure in the process.
                // Later failures are still logged and printed but not sent.
                if (!isCrashReported()) {
                    KGUncaughtHandler.sendCrashToBugTree(throwable);
                    setCrashReported(true);
                }
                throwable.printStackTrace();
            }
        });
    }

    static void proceedAt(RouteNavigationCallback instance, int i, RouteBuilder routeBuilder) {
        instance.dispatchFrom(i, routeBuilder);
    }

    @Override
    public void onLost(RouteBuilder routeBuilder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(routeBuilder, this, 424243984774696L);
            if (result.isSupported) {
                return;
            }
        }
    }

    public void continueRoute(RouteBuilder routeBuilder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(routeBuilder, this, 424248279741993L);
            if (result.isSupported) {
                return;
            }
        }
    }

    /**
     * Runs the navigation handler chosen by the route's group. A null route returns without
     * calling the callback, so the chain stops there silently.
     */
    private static class HandlerInterceptor implements IInterceptor {

        private final Map<String, NavigationHandler> handlers;

        public HandlerInterceptor(Map<String, NavigationHandler> handlers) {
            this.handlers = handlers;
        }

        @Override
        public void process(RouteBuilder routeBuilder, InterceptorCallback callback) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(routeBuilder, callback, this, 424192445166124L).isSupported) {
                return;
            }
            RouteInfo route = routeBuilder.getRoute();
            if (route == null) {
                return;
            }
            DebugLog.e("KGNavigationCallback", route.toString());

            // A group missing from the map, including a null group, gets a new
            // DefaultNavigationHandler on each call.
            NavigationHandler navigationHandler = handlers.get(route.group);
            if (navigationHandler == null) {
                navigationHandler = new DefaultNavigationHandler();
            }
            try {
                navigationHandler.handle(routeBuilder);
            }
            catch (Exception e) {
                callback.onFailure(e);
            }
            // Runs after the catch as well, so when the handler throws, both onFailure and
            // onContinue fire.
            callback.onContinue(routeBuilder);
        }
    }

    /**
     * Reads the flag shared by all instances; nothing in this class sets it back to false.
     */
    static boolean isCrashReported() {
        return isCrashReported;
    }

    static void setCrashReported(boolean isCrashed) {
        isCrashReported = isCrashed;
    }
}
