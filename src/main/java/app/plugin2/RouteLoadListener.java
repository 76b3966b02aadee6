/*
 * Callback for the dex load that RouteLoadTask starts. On completion it posts a RouteLoadPostTask
 * to the RouterManager's handler, which is bound to the main looper, so registration and dispatch
 * happen on the main thread. On failure it clears PluginUtil's cache and the request is not
 * routed.
 */
package app.plugin2;

import com.zaltatro.common.utils.DebugLog;

import app.plugin.PluginUtil;
import net.jaltador.small.Small;

class RouteLoadListener implements Small.OnCompleteListener {

    /**
     * Keeps the task so the posted runnable can reach its manager, module, request and context.
     */
    final RouteLoadTask task;

    RouteLoadListener(RouteLoadTask task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("robinlog RouterMgr", "onComplete --- 2:2");
        }
        RouterManager.getHandler(task.manager).post(new RouteLoadPostTask(this));
    }

    @Override
    public void onFailed() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("robinlog RouterMgr", "on fail");
        }
        PluginUtil.clearCache();
    }
}
