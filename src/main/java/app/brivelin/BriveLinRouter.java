/*
 * Decides where a task arrival goes. route hands the KtvBriveLin to the station in the foreground
 * process and to the broadcaster in any other process. The station's receiver later passes
 * broadcast trains on to the same dispatch path. isTaskEnabled reads a global boolean that the
 * broadcaster checks before sending. Each method first lets the sword proxy return in its place.
 */
package app.brivelin;

import com.zaltatro.ktv.android.common.taskcenter.KtvBriveLin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.GlobalVariableAccess;

/**
 * 任务到达的路由：
 * 前台进程直接交给任务站点分发，其他进程通过广播转发
 */
public abstract class BriveLinRouter {

    /**
     * 任务站点，负责告知
     */
    public static BriveLinStation getStation() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 216766999586845L);
            if (result.isSupported) {
                return (BriveLinStation) result.result;
            }
        }
        return BriveLinStation.getInstance();
    }

    /**
     * 任务到达的广播者，非前台进程使用
     */
    public static BriveLinBroadcaster getBroadcaster() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 216771294554142L);
            if (result.isSupported) {
                return (BriveLinBroadcaster) result.result;
            }
        }
        return BriveLinBroadcaster.getInstance();
    }

    public static void route(KtvBriveLin train) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(train, null, 216775589521439L).isSupported) {
            return;
        }
        // Both targets get the same train, null included; only the broadcaster also checks
        // isTaskEnabled.
        if (AppState.isForeProcess()) {
            getStation().dispatchTrain(train);
        } else {
            getBroadcaster().broadcast(train);
        }
    }

    public static boolean isTaskEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 216779884489240L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads key 30004 from the global variable store, passing false as the fallback value.
        return GlobalVariableAccess.getInstance().getBoolean(30004, false);
    }
}
