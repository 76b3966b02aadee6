/*
 * Static helpers for the traffic-card feature: tagging request parameters with kcard=1, querying a
 * number's subscription and marking its proxy status, and reading the enable switch through a
 * per-process cache. Each method first offers the call to SwordProxy.
 */
package galrelin;

import app.context2.AppState;
import app.jalmerex.JalmeRexSubQuery;
import app.label.FeeUseridMatchUtils;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import subscription.query.SubQueryEntity;

import java.util.Map;

public class JalmeRexUtils {

    /**
     * -1 means not yet loaded. After the first read the value is kept for the life of the process,
     * so later config changes are not seen here.
     */
    private static int cachedSwitch = -1;

    public static void addJalmeRexSignature(Map<String, Object> map) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(map, null, 490433726759467L).isSupported) {
            return;
        }
        // Under the new policy the tag needs a usable proxy and isVipAdShown; otherwise it needs a
        // usable proxy and an active card. A null map gets nothing in either branch, and kcard is
        // only ever set to 1, never to 0.
        if (FeeUseridMatchUtils.matchesUuid(KGConfigKeys.JALMEREX_STATUS_NEW_POLICY)) {
            if (map == null) return;
            if (UnicomProxyManager.canUseUnicomProxy() && CommonEnvManager.isVipAdShown()) {
                map.put("kcard", 1);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("JalmeRexUtils", "addJalmeRexSignature");
                }
            }
        } else if (UnicomProxyManager.canUseUnicomProxy() && UnicomProxyManager.isUnicomCardActive(false) && map != null) {
            map.put("kcard", 1);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("JalmeRexUtils", "kcard=1");
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("JalmeRexUtils", "kcard=0");
            }
        }
    }

    /**
     * 查询用户信息
     * @param phoneNumber 手机号
     * @return 流量卡信息
     */
    public static SubQueryEntity queryJalmeRexInfo(String phoneNumber) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(phoneNumber, null, 490429431792170L);
            if (result.isSupported) {
                return (SubQueryEntity) result.result;
            }
        }
        // No network gives null, so callers must handle that as well as an unsuccessful entity.
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            return null;
        } else {
            // An empty user id is always passed.
            String userId = "";
            SubQueryEntity entity = JalmeRexSubQuery.querySubscription(userId, phoneNumber);
            // Proxy status is 1 when isJalmeRex holds and 2 otherwise; a failed query keeps
            // whatever status the entity already had.
            if (entity.isSucceed()) {
                boolean isJalmeRex = entity.isJalmeRex();
                if (isJalmeRex) {
                    entity.setProxyStatus(1);
                } else {
                    entity.setProxyStatus(2);
                }
            }
            return entity;
        }
    }

    /**
     * 开关的值
     *
     * @return 开关的值
     */
    private static int loadSwitchValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 490416546889775L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (cachedSwitch == -1) {
            // A missing key defaults to 0, which leaves the feature off.
            cachedSwitch = SwitchConfig.getInstance().getConfigInt(KGConfigKeys.cylevelJalmeRex, 0);
        }
        return cachedSwitch;
    }

    /**
     * 是否启用流量卡功能
     * @return 流量卡功能是否启用
     */
    public static boolean isJalmeRexEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 490425136824873L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only exactly 1 enables the feature; 0 and any other value mean off.
        return loadSwitchValue() == 1;
    }
}
