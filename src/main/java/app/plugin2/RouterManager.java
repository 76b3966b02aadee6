/*
 * Central router: it turns a key@label@extra route string into a RouterRequest, makes sure the
 * target module's pages are registered, and then opens a fragment, starts an activity or hands a
 * fragment class to a listener. The first route makes a one-time reflective
 * RouterRegister.registerRouter call. Requests for the common module run at once. In debug builds
 * the module managers register directly and the route runs synchronously. Otherwise registered
 * modules run at once, the Priribex module goes through PriribexModManager, and other modules load
 * their dex on a worker through RouteLoadTask and RouteLoadListener, then dispatch from
 * RouteLoadPostTask on the main looper.
 */
package app.plugin2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.keyaction.KeyActionHost;
import app.keyvalue2.LabelHolder;
import app.plugin.PluginUtil;
import plugin.converter.PluginConverter;
import plugin.converter.PluginModule;
import app.router2.RouterRequest;
import com.zaltatro.android.app.RouterRegister;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.useraccount.SsaFuncUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.router.IComponentMgr;
import com.zaltatro.framework.router.IMethodRouterMgr;
import com.zaltatro.framework.router.IRouterMgr;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.framework.router.OnRouterResultListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;

public class RouterManager implements IRouterMgr, IComponentMgr, IMethodRouterMgr {

    /**
     * Written by registerModule while holding a lock on this object; executeRoute reads it.
     */
    private final RouteTable routeTable = new RouteTable();
    private static volatile RouterManager instance;
    /**
     * Double-checked with initLock in ensureRegistered, so the reflective router registration runs
     * at most once.
     */
    private volatile boolean initialized = false;
    private final byte[] initLock = new byte[0];
    /**
     * Bound to the main looper, so RouteLoadPostTask runnables posted by RouteLoadListener run on
     * the main thread.
     */
    private RouterHandler handler = new RouterHandler(Looper.getMainLooper(), this);

    private RouterManager() {
    }

    // Accessors used by the plugin loading callbacks
    static RouterHandler getHandler(RouterManager manager) {
        return manager.handler;
    }

    /**
     * Static entry point for RouteLoadPostTask and the Priribex callback; it calls executeRoute
     * directly, skipping ensureRegistered and the registration checks in route.
     */
    static void dispatchRoute(RouterManager manager, RouterRequest request, Context context) {
        manager.executeRoute(request, context);
    }

    public static RouterManager getInstance() {
        if (instance == null) {
            synchronized (RouterManager.class) {
                if (instance == null) {
                    instance = new RouterManager();
                }
            }
        }
        return instance;
    }

    /**
     * A non-null context must be an Activity, since silent activity routes cast it; with report
     * logging on this is asserted. Fragment routes pass null.
     */
    private void route(@Nullable Context context, RouterRequest request) {
        if (DebugLog.getReportLogEnabled() && context != null) {
            boolean isActivity = context instanceof Activity;
            ErrorReporter.assertTrue(isActivity);
        }
        // Runs before every lookup so the RouteTable is filled by the one-time registration before
        // any module is checked.
        ensureRegistered();
        PluginModule module = request.getPlugin();
        // Common-module routes run without a try, so their exceptions reach the caller, unlike the
        // plugin branches below.
        if (module == PluginModule.Comm) {
            executeRoute(request, context);
        } else if (AppState.debugBuild) {
            if (module.getModuleName().equals(PluginModule.Priribex.getModuleName()) && !PriribexModManager.getInstance().isRegistered()) {
                PriribexModManager.getInstance().registerModule();
            }
            if (module.getModuleName().equals(PluginModule.LyricMaker.getModuleName()) && !LyricMakerManager.getInstance().isRegistered()) {
                LyricMakerManager.getInstance().register();
            }
            if (module.getModuleName().equals(PluginModule.H5.getModuleName()) && !H5ModManager.getInstance().isRegistered()) {
                H5ModManager.getInstance().register();
            }
            try {
                executeRoute(request, context);
            } catch (Exception e) {
                PluginUtil.clearCache();
                DebugLog.reportException(e);
            }
        } else {
            // Priribex never goes through RouteLoadTask; loadModule registers it and calls back
            // synchronously.
            if (module.getModuleName().equals(PluginModule.Priribex.getModuleName())) {
                if (PriribexModManager.getInstance().isRegistered()) {
                    try {
                        executeRoute(request, context);
                    } catch (Exception e) {
                        PluginUtil.clearCache();
                        DebugLog.reportException(e);
                    }
                } else {
                    // The anonymous listener reads request and context from the enclosing method,
                    // which is why they are effectively final.
                    PriribexModManager.getInstance().loadModule(new OnPluginSucceed<Object>() {
                        @Override
                        public void onFailed(Object obj) {
                            PluginUtil.clearCache();
                        }

                        @Override
                        public void onSucceed(Object result) {
                            try {
                                dispatchRoute(RouterManager.this, request, context);
                            } catch (Exception e) {
                                PluginUtil.clearCache();
                                DebugLog.reportException(e);
                            }
                        }
                    });
                }
                return;
            } else {
                // An unregistered lyric maker module falls through to the RouteLoadTask below.
                if (module.getModuleName().equals(PluginModule.LyricMaker.getModuleName())) {
                    if (LyricMakerManager.getInstance().isRegistered()) {
                        try {
                            executeRoute(request, context);
                        } catch (Exception e) {
                            PluginUtil.clearCache();
                            DebugLog.reportException(e);
                        }
                        return;
                    }
                } else if (module.getModuleName().equals(PluginModule.H5.getModuleName()) && H5ModManager.getInstance().isRegistered()) {
                    try {
                        executeRoute(request, context);
                    } catch (Exception e) {
                        PluginUtil.clearCache();
                        DebugLog.reportException(e);
                    }
                    return;
                }
            }
            // Asynchronous: route returns before the load finishes, and each such route for an
            // unregistered module starts its own load task.
            TaskExecutor.getInstance().execute(new RouteLoadTask(this, module, request, context));
        }
    }


    /**
     * Failures are only logged, and ensureRegistered marks the manager initialized either way, so
     * a failed registration is not retried.
     */
    private void registerRouters() {
        try {
            int index = RouterRegister.DEFAULT_INDEX;
            Method method = RouterRegister.class.getMethod("registerRouter");
            if (method != null) {
                method.invoke(null);
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("robinlog northwind", e);
            }
        }
    }

    private void ensureRegistered() {
        if (!initialized) {
            synchronized (initLock) {
                if (!initialized) {
                    registerRouters();
                    initialized = true;
                }
            }
        }
    }

    /**
     * Lookups throw for unknown modules or keys; callers in route and RouteLoadPostTask catch
     * Exception, except on the common-module path.
     */
    private void executeRoute(RouterRequest request, Context context) {
        RouteTargetType type = request.getRouteType();
        switch (type) {
            case Fragment:
                // Passes the request's enabled, prefetch and background flags through to
                // TopFragmentProvider.
                Class fragmentClass = routeTable.getFragmentClass(request.getPlugin(), request.getTargetKey());
                TopFragmentProvider.openFragmentFull(fragmentClass, request.getBundle(),
                        request.isEnabled(), request.isPrefetch(), request.isBackground());
                return;
            case Method://not implemented
                return;
            // With a null context nothing is started and the route ends without an error.
            case Activity:
                Class activityClass = routeTable.getActivityClass(request.getPlugin(), request.getTargetKey());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 5:" + activityClass);
                }
                if (context != null) {
                    try {
                        Intent intent = new Intent(context, activityClass);
                        intent.putExtras(request.getBundle());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("robinlog RouterMgr",
                                    "onLoadPluginComplete: intent=" + request.getBundle().getString("web_title"));
                        }
                        // Silent requests need an Activity context for the cast and use the
                        // request's request code.
                        if (request.isSilent()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 5:startActivityForResult");
                            }
                            ((Activity) context).startActivityForResult(intent, request.getRequestCode());
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 5:startActivity");
                            }
                            // Stays empty when the bundle is null or lacks the key, which selects
                            // the normal start below.
                            String sfk = "";
                            if (request.getBundle() != null) {
                                sfk = request.getBundle().getString(SsaFuncUtils.verifyIsMiniappKey, "");
                            }
                            if (TextUtils.isEmpty(sfk)) {
                                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context
                                // that is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                // Instead of starting the activity, sends a global broadcast with
                                // the bundle, the class text and the key's value. Class.toString
                                // gives "class " plus the qualified name, so the cls extra looks
                                // like "class a.b.C".
                                KGIntent kgIntent = new KGIntent("com.zaltatro.android.miniapp.saa");
                                kgIntent.putExtra("bundle", request.getBundle());
                                kgIntent.putExtra("cls", activityClass.toString());
                                kgIntent.putExtra(SsaFuncUtils.verifyIsMiniappKey, sfk);
                                BroadcastUtils.sendGlobalBroadcast(kgIntent);
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 5:false");
                        }
                        ErrorReporter.report("ActivityNotFoundException: " + e);
                    }
                }
                return;
            case GetFragClass:
                Class fragmentClass1 = routeTable.getFragmentClass(request.getPlugin(), request.getTargetKey());
                // The request's listener must be an OnRouterResultListener, and it receives the
                // class synchronously on this thread.
                OnRouterResultListener listener = (OnRouterResultListener) request.getListener();
                listener.onResult(fragmentClass1);
                return;
            default:
                ErrorReporter.report("not support now");
                return;
        }
    }

    /**
     * Called with each module's page maps; the maps are stored as given, so a null map makes later
     * lookups for that module throw a NullPointerException. The interceptor is optional.
     */
    public void registerModule(PluginModule plugin,
                               @Nullable Map<String, Class<? extends AbsFrameworkFragment>> fragmentMap,
                               @Nullable Map<String, Class<? extends AbsFrameworkActivity>> activityMap,
                               KeyActionHost interceptor) {
        synchronized (routeTable) {
            routeTable.registerPages(plugin, fragmentMap, activityMap);
            if (interceptor != null) {
                routeTable.registerInterceptor(plugin, interceptor);
            }
        }
    }

    /**
     * The whole route string becomes the target key while the label picks the module: for "x@y@z"
     * the module is PluginConverter.fromName("y") and the key is "x@y@z".
     */
    public void startActivityByRoute(Context context, String route, Bundle bundle) {
        LabelHolder holder = RouteParser.parseRoute(route);
        RouterRequest request = RouterRequest.obtain().newBuilder()
                .setPlugin(PluginConverter.fromName(holder.getLabel()))
                .setTargetKey(route)
                .setBundle(bundle)
                .setRouteType(RouteTargetType.Activity)
                .build();
        route(context, request);
    }

    /**
     * Defaults to playerEnabled true, with background and prefetch both false.
     */
    public void openFragment(String route, Bundle bundle) {
        this.openFragment(route, bundle, true);
    }

    public void openFragment(String route, Bundle bundle, boolean playerEnabled) {
        this.openFragmentWithOptions(route, bundle, playerEnabled, false, false);
    }

    /**
     * immeExecute becomes the request's background flag. The context is always null, which
     * fragment routes allow.
     */
    public void openFragmentWithOptions(String route, Bundle bundle, boolean playerEnabled, boolean immeExecute, boolean prefetch) {
        LabelHolder holder = RouteParser.parseRoute(route);
        RouterRequest request = RouterRequest.obtain().newBuilder()
                .setPlugin(PluginConverter.fromName(holder.getLabel()))
                .setTargetKey(route)
                .setRouteType(RouteTargetType.Fragment)
                .setEnabled(playerEnabled)
                .setBackground(immeExecute)
                .setPrefetch(prefetch)
                .setBundle(bundle)
                .build();
        route(null, request);
    }

    /**
     * Same as openFragment except that prefetch is passed as true.
     */
    public void openFragmentForResult(String route, Bundle bundle, boolean playerEnabled) {
        this.openFragmentWithOptions(route, bundle, playerEnabled, false, true);
    }

    /**
     * SafeHandler on the given looper. handleMessage ignores every message, so only posted
     * runnables do work, and the manager is held only weakly.
     */
    static class RouterHandler extends SafeHandler {

        private final WeakReference<RouterManager> managerRef;

        public RouterHandler(Looper looper, RouterManager manager) {
            super(looper);
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
