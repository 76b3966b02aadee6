/*
 * Worker-thread step of the asynchronous route path: RouterManager submits it to TaskExecutor for
 * a module whose pages are not yet registered. It carries the manager, module, request and context
 * through RouteLoadListener to RouteLoadPostTask, and its run converts the module with
 * PluginConverter and asks PluginUtil to load that plugin's dex.
 */
package app.plugin2;

import android.content.Context;

import app.context2.AppState;
import app.plugin.PluginUtil;
import plugin.converter.PluginConverter;
import plugin.converter.PluginModule;
import app.router2.RouterRequest;
import com.zaltatro.common.utils.DebugLog;

class RouteLoadTask implements Runnable {

    final RouterManager manager;
    final PluginModule moduleType;
    final RouterRequest request;
    /**
     * May be null, since fragment routes pass a null context into route.
     */
    final Context context;

    RouteLoadTask(RouterManager manager, PluginModule moduleType, RouterRequest request, Context context) {
        this.manager = manager;
        this.moduleType = moduleType;
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("robinlog RouterMgr", "run --- 1:1");
        }
        PluginUtil.getInstance(AppState.getContext()).loadDex(PluginConverter.toPlugin(moduleType),
                new RouteLoadListener(this));
    }
}
