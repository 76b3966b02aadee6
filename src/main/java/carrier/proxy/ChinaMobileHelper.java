/*
 * Turns a direct-proxy query result into a stored status and a broadcast. The result maps to key 1
 * only when it carries a direction with status 1 and a positive is_remain_flow, and to 2
 * otherwise. The key and the current server time go to UnicomDirectProxyPrefs, the SIM and
 * notification settings go to ProxyPrefs, and then either the available broadcast or the
 * unavailable broadcast is sent.
 */
package carrier.proxy;

import android.content.Intent;

import app.broadcast.BroadcastUtils;
import app.bundle.ExtraBundle;
import app.unicom3.UnicomProxyInfo;
import app.unicom.flow.UnicomFlowDowngradeManager;
import app.user.CommonEnvManager;

import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.business.unicomv2.UnicomDirectProxyPrefs;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinaMobileHelper {

    public static void resetUnicomProxyStatus(String currentAvailableUnicom, UnicomProxyInfo result) {
        // When SwordSwitches.switches5 is set and SwordProxy reports the call as supported, the
        // proxy handles the call and the method returns at once.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(currentAvailableUnicom, result, null, 489785186688044L);
            if (proxy.isSupported) return;
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("ChinaMoblieConstants", "resetUnicomDirectionProxyStatus , result : " + result);
        // The key stays at 2 when the result or its direction is null, when the status is anything
        // other than 1, or when is_remain_flow is 0 or less.
        int tipKey = 2;
        if (result != null && null != result.getDirection()
                && result.getDirection().status == 1
                && result.getDirection().is_remain_flow > 0) {
            tipKey = 1;

        }
        UnicomDirectProxyPrefs.getInstance().setUnicomDirection(tipKey);
        ExtraBundle extraBundle = new ExtraBundle();
        extraBundle.setTime("curren_time", SystemUtils.getServerTime());
        extraBundle.setTime("month_time", SystemUtils.getServerTime());
        UnicomDirectProxyPrefs.getInstance().putValues(extraBundle);
        ExtraBundle paramsExtras = new ExtraBundle();
        if (tipKey == 1) {
            // The available SIM and login mode 0 are written only when the key is 1; the
            // notification flag below is cleared in both cases.
            paramsExtras.setText("current_available_sim", currentAvailableUnicom);
            CommonEnvManager.setLoginMode(0);
        }
        paramsExtras.setFlag("mv_nomore_notification", false);
        // 将当前可用的联通sim卡缓存起来
        ProxyPrefs.getInstance().putValues(paramsExtras);
        if (tipKey == 1) {
            //联通直连代理可用，发送广播
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_available"));
            UnicomFlowDowngradeManager.getInstance().setCanDowngrade(true);
            //发送提示广播
            Intent tipIntent = new KGIntent("com.zaltatro.android.action_unicom_proxy_tip");
            tipIntent.putExtra("tip_key", tipKey);
            BroadcastUtils.sendBroadcast(tipIntent);
        } else if (tipKey == 2) {
            // The key can only be 1 or 2, so exactly one of the two broadcast branches runs.
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action_unicom_unavailable"));
        }
    }
}
