/*
 * Forwards security report data from web content to EmuaReporter for command 1456, gated by a
 * value read from remote configuration. The float under listen.tmesec_report_flag, 0 when unset,
 * is passed to SystemUtils.isPickedUp. When that returns false, the value is logged and an empty
 * string is returned without reporting.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.tmesec;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.datacollect.senter.EmuaReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

@WebBridgeSupport
public class TmeSecBridgeHandler extends JsBridgeHandler {

    public TmeSecBridgeHandler(int cmd, String methodId, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, methodId, webCallback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1456)
    public String notifyReport(String reportData) {
        // When the switch is set and the proxy reports the call as supported, its result is
        // returned instead of running the body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(reportData, this, 73242078389772L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        float emu = ConfigManager2.getInstance()
            .getFloat(new ConfigKey("listen.tmesec_report_flag"), 0.0f);
        boolean emuReport = SystemUtils.isPickedUp(emu);
        if (!emuReport) {
            DebugLog.logDebugPair("devtag","UpdateDeviceIdModel notifyReport isPickUp false percent="+emu);
            return "";
        }
        // The report data is passed on unchanged, and the reporter's string answer is returned to
        // the web caller.
        String result = EmuaReporter.getInstance().notifyReport(reportData);
        return result;
    }
}
