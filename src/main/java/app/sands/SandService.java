/*
 * Exposes RecommendFilter behind the ISand command interface: create picks a live or no-op
 * instance, toSand returns it as ISand, and onCommand maps command codes to toggling the filter,
 * adding pending entries or clearing them. Every method first asks SwordProxy whether a registered
 * replacement handles the call, and if so returns its result or returns early.
 */
package app.sands;

import android.os.Bundle;

import app.draderex.RecommendFilter;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * ISand 命令的承载对象，将命令转发到 RecommendFilter。
 */
public abstract class SandService {

    public static SandService create() {
        if (SwordSwitches.switches3 != null) {
            // Being a static factory, it passes null in place of an instance; a supported result
            // is cast straight to SandService.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 274495655872542L);
            if (result.isSupported) {
                return (SandService) result.result;
            }
        }
        // Only the live implementation handles commands; otherwise a no-op instance is used.
        return SandsDispatcher.isSandEnabled(2005) ? new SandServiceImpl() : new NoOpSandService();
    }

    /** Live ISand implementation that forwards commands to RecommendFilter. */
    private static class SandServiceImpl extends SandService implements ISand {
        @Override
        public void onCommand(int cmdCode, Bundle params) {
            // When the proxy handles the command, the switch below is skipped.
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(cmdCode, params, this, 274457001166365L).isSupported) {
                return;
            }
            // All command arguments are passed under the key "in0".
            switch (cmdCode) {
                // Codes other than 1, 2 and 3 fall through and are ignored. If "in0" is absent,
                // Bundle.getBoolean yields false, so code 1 passes false.
                case 1:
                    forwardToggle(params.getBoolean("in0"));
                    break;
                case 2:
                    // A missing "in0" makes getStringArrayList return null, which is passed on
                    // unchanged to addPending.
                    forwardStringList(params.getStringArrayList("in0"));
                    break;
                case 3:
                    forwardStop();
                    break;
            }
        }

        public void forwardToggle(boolean enabled) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(enabled, this, 274461296133662L).isSupported) {
                return;
            }
            RecommendFilter.getInstance().setFilterEnabled(enabled);
        }

        public void forwardStringList(List<String> entries) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(entries, this, 274465591100959L).isSupported) {
                return;
            }
            RecommendFilter.getInstance().addPending(entries);
        }

        public void forwardStop() {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy0Arg(this, 274469886068760L).isSupported) {
                return;
            }
            RecommendFilter.getInstance().clearPending();
        }
    }

    /** Disabled variant; does not implement ISand. */
    private static class NoOpSandService extends SandService { }

    public ISand toSand() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 274499950839839L);
            if (result.isSupported) {
                return (ISand) result.result;
            }
        }
        // For a NoOpSandService, which does not implement ISand, this cast throws
        // ClassCastException.
        return (ISand) this;
    }
}
