/*
 * Handles four web-bridge commands for the main listening screen. Commands 1265 and 1541 do
 * nothing past the proxy guard and answer with an empty string. Command 1489 reads a tab index
 * from JSON, builds a PlayConfig2 from it and posts it on the default EventBus. Command 1277
 * answers with a fixed status JSON built by modifyTabResult.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.tingmain;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.manager.BottomTabManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config7.PlayConfig2;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class TingMainBridgeHandler extends JsBridgeHandler {

    public TingMainBridgeHandler(int cmd, String methodId, IKugouBaseWebCallback webCallback,
            DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, methodId, webCallback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1265)
    public String handleImmerse(String json) {
        // Each method here starts with this guard: when the switch is set and the proxy reports
        // the call as supported, the proxy's result replaces the method body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74942885464584L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1489)
    public String handleMainBottomTabChange(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74947180431881L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any tab value other than 1, including a missing key, becomes 0, so only tabs 0 and 1
            // reach getTypeAt; for example {"tab":2} selects tab 0.
            int tab = jsonObject.optInt("tab", 0) == 1 ? 1 : 0;
            String url = BottomTabManager.getTypeAt(tab);
            boolean useBreath = false;
            // The event carries the tab as its type, the URL looked up for that tab, level 1 and
            // looping off.
            PlayConfig2 config2 = new PlayConfig2().setType(tab).setUrl(url).setLevel(1).setLoop(useBreath);
            EventBus.getDefault().post(config2);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1541)
    public String handleTabColorChange(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74951475399178L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "";
    }

    @WebCallCmd(cmdCode = 1277)
    public String modifyTab(String json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 74955770366475L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Past the guard, this answers {"status":0,"tabStatus":0} whatever the argument holds.
        return modifyTabResult(0, 0);
    }

    /**
     * Puts the two flags under the keys status and tabStatus; the annotations mark each as 0 or 1,
     * but nothing here checks that.
     */
    public String modifyTabResult(@IntRange(from = 0, to = 1) int status, @IntRange(from = 0, to = 1) int tabStatus) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(status, tabStatus, this, 74960065333772L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("status", status);
            jObj.put("tabStatus", tabStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }
}
