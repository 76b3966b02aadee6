/*
 * Sends one APM record under the AI synthesis request key for each synthesis outcome, tagged with
 * the entry point and tab given at construction. The success, failure and fallback helpers all
 * pass into report, which sets the success flag, adds error, state and position parameters, then
 * ends the record. endReport separately records a time for the same key. Each public method first
 * asks SwordProxy and returns early when the proxy handles the call.
 */
package app.synthesis.apm;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

public class SynthesisApmReporter {
    private String entryPoint;
    private int tabIndex;
    private static final ApmDataEnum reportKey = ApmDataEnum.AI_SYNTHESIS_REQUEST;

    public SynthesisApmReporter(String entryPoint, int tabIndex) {
        this.entryPoint = entryPoint;
        this.tabIndex = tabIndex;
    }

    public void report(boolean success, int failedCode, int status, NetApmData statsInfo, int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(success, failedCode, status, statsInfo, index, this, 237473037229594L).isSupported) {
            return;
        }

        ApmMgrDelegate.getInstance().setFlag(reportKey, success);
        if (statsInfo != null) {
            // With stats present, te is the stats error type, or E6 when that is empty, and fs
            // joins the stats fs and the failure code, e.g. stats fs 3 with code 404 gives 3-404.
            ApmMgrDelegate.getInstance().addParam(reportKey, "te", StringUtils2.isEmpty(statsInfo.getErrorType()) ? "E6" : statsInfo.getErrorType());
            ApmMgrDelegate.getInstance().addParam(reportKey, "fs", statsInfo.getFs() + "-" + failedCode);
        } else if (!success) {
            ApmMgrDelegate.getInstance().addParam(reportKey, "te", "E5");
            ApmMgrDelegate.getInstance().addParam(reportKey, "fs", "" + failedCode);
        }
        ApmMgrDelegate.getInstance().addParam(reportKey, "state_1", entryPoint);
        ApmMgrDelegate.getInstance().addParam(reportKey, "state_2", String.valueOf(status));
        ApmMgrDelegate.getInstance().addParam(reportKey, "position", index + "");
        ApmMgrDelegate.getInstance().addParam(reportKey, "tab", String.valueOf(tabIndex));
        ApmMgrDelegate.getInstance().recordEnd(reportKey, -2L);
    }

    public void reportFailure(int failedCode, int status, NetApmData statsInfo, int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(failedCode, status, statsInfo, index, this, 237468742262297L).isSupported) {
            return;
        }
        report(false, failedCode, status, statsInfo, index);
    }

    public void reportFallback(int failedCode, NetApmData statsInfo, int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(failedCode, statsInfo, index, this, 237464447295000L).isSupported) {
            return;
        }
        // A fallback is reported as a failure whose status is -1, so state_2 reads -1.
        report(false, failedCode, -1, statsInfo, index);
    }

    public void reportSuccess() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237460152327199L).isSupported) {
            return;
        }
        // Success sends code 0, status 0, index 0 and no stats, so no te or fs parameter is added.
        report(true, 0, 0, null, 0);
    }

    public void endReport() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237455857359902L).isSupported) {
            return;
        }
        ApmMgrDelegate.getInstance().recordTime(reportKey, -2L);
    }
}
