/*
 * Runs on the main thread after a module's dex has loaded: it registers the lyric maker or H5
 * module through its manager and then dispatches the original request through RouterManager.
 * Dispatch failures clear PluginUtil's cache and are reported instead of propagating to the
 * handler.
 */
package app.plugin2;

import app.plugin.PluginUtil;
import plugin.converter.PluginModule;
import com.zaltatro.common.utils.DebugLog;

class RouteLoadPostTask implements Runnable {

    final RouteLoadListener listener;

    RouteLoadPostTask(RouteLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 3:3");
        }
        // Priribex never reaches here from route(); LyricMaker and H5 register after their dex loads
        // and before the dispatch.
        if (!listener.task.moduleType.getModuleName()
                .equals(PluginModule.Priribex.getModuleName())) {
            // Any other module type skips registration and goes straight to dispatch.
            if (listener.task.moduleType.getModuleName().equals(PluginModule.LyricMaker.getModuleName())) {
                LyricMakerManager.getInstance().register();
            } else if (listener.task.moduleType.getModuleName().equals(PluginModule.H5.getModuleName())) {
                H5ModManager.getInstance().register();
            }
        }
        // Catches whatever executeRoute throws, for example the IllegalArgumentException
        // RouteTable raises for an unknown route key, or a NullPointerException for a module with
        // no registered pages.
        try {
            RouterManager.dispatchRoute(listener.task.manager, listener.task.request, listener.task.context);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 5:5");
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("robinlog RouterMgr", "fail --- 5:");
            }
            PluginUtil.clearCache();
            DebugLog.reportException(e);
        }
    }
}
