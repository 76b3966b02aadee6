/*
 * Reads the renderthread_sync switch and turns RenderThread sync on or off from it, then logs the
 * value read.
 */
package app.apm2;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RenderThreadSync {
    public static void sync() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 436969973062187L).isSupported) {
            return;
        }
        int syncFlag = SwitchConfig.getInstance().getInt("listen.switchparam.renderthread_sync", 1);
        // Only the exact value 1 enables sync; the default passed here is 1, and values such as 0,
        // 2 or -1 all disable it.
        RenderThread.setSyncEnabled(syncFlag == 1);
        DebugLog.logDebugPair("RenderThreadAssist", "RenderThreadAssist syncFlag:" + syncFlag);
    }
}
