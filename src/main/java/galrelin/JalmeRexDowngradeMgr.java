/*
 * Decides when to broadcast a downgrade action after repeated network errors. onNetError forwards
 * each error to UnicomFlowDowngradeManager. It stops there unless the threshold from SwitchConfig
 * is above zero, the card is reported active and neither CommonEnvManager flag is set. Otherwise
 * it counts qualifying error codes and broadcasts once the count passes the threshold. The fail
 * count and the downgraded flag live in CommonEnvManager, and resetDowngrade zeroes the count.
 * Most methods first offer the call to SwordProxy and return its result when it reports the call
 * supported.
 */
package galrelin;

import app.broadcast.BroadcastUtils;
import app.unicom.flow.UnicomFlowDowngradeManager;
import app.user.CommonEnvManager;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 控制是否显示降级提示框
 */
public class JalmeRexDowngradeMgr {
    /**
     * Serializes this class's increments, resets and threshold checks on the fail count kept in
     * CommonEnvManager.
     */
    private final Object lock = new Object();
    /**
     * Threshold read once, when the singleton is built. Zero turns the mechanism off, and
     * downgrade needs the count to exceed it, so with 3 the fourth counted error triggers.
     */
    private int proxyFails;

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final JalmeRexDowngradeMgr instance = new JalmeRexDowngradeMgr();

        static JalmeRexDowngradeMgr get() {
            return instance;
        }
    }

    private JalmeRexDowngradeMgr() {
        proxyFails = SwitchConfig.getInstance().getInt("listen.otherparam.king_card_proxy_fails", 0);
    }

    private void handleErrorCode(int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode, this, 490403661987884L).isSupported) {
            return;
        }
        // Only these codes raise the count; any other code leaves it unchanged.
        switch (errorCode) {
            case 6:
            case 102:
            case 103:
            case 109:
            case 111:
            case 126:
            case 127:
            case 1000001:
            case 1000005:
            case 1000006:
                // 增加流量卡接口请求失败次数
                synchronized (lock) {
                    CommonEnvManager.incrementJalmeRexFailCount();
                }
                break;
        }
    }

    /**
     * 获取KingCardDowngradeMgr实例
     *
     * @return JalmeRexDowngradeMgr实例
     */

    public static JalmeRexDowngradeMgr getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 490377892183598L);
            if (result.isSupported) {
                return (JalmeRexDowngradeMgr) result.result;
            }
        }
        return InstanceHolder.get();
    }


    /**
     * 判断是否开启降级机制
     *
     * @return true为开启降级机制，否则关闭
     */
    private boolean isDowngradeOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490386482118696L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A missing config key yields the default 0, so downgrade stays off unless a positive
        // threshold is set.
        return proxyFails > 0;
    }

    /**
     * 是否需要降级
     *
     * @return true，需要降级，否则不需要
     */
    private boolean shouldDowngrade() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490390777085993L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Once downgraded this reports false, so the broadcast is not requested again. Example
        // with proxyFails 2: counts 1 and 2 give false, and count 3 gives true.
        synchronized (lock) {
            if (isDowngraded()) {
                return false;
            } else
                return CommonEnvManager.getJalmeRexFailCount() > proxyFails;
        }
    }

    /**
     * 网络请求失败
     *
     * @param errorCode 错误码
     */
    public void onNetError(int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode, this, 490399367020587L).isSupported) {
            return;
        }

        // Forwarded before any check, so the other manager sees every error even when this method
        // returns early below.
        UnicomFlowDowngradeManager.getInstance().onNetError(errorCode);

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("JalmeRexDowngradeMgr", "net errorCode:" + errorCode);
        if (!isDowngradeOpen()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("JalmeRexDowngradeMgr", "isOpenDowngrade not");
            return;
        }
        if (!UnicomProxyManager.isUnicomCardActive(false)) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("JalmeRexDowngradeMgr", "not canUseJalmeRexProxy");
            return;
        }

        // Once either CommonEnvManager flag is set, no further errors are counted.
        if (CommonEnvManager.isFlag111() || isDowngraded()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("JalmeRexDowngradeMgr", "is already downgrade or AlreadyShowDowngradeDialog");
            return;
        }

        // The count is raised before the check, so the error that crosses the threshold triggers
        // the broadcast in the same call.
        handleErrorCode(errorCode);
        if (shouldDowngrade()) {
            // 发出降级广播
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.jalmerex_downgrade"));
        }
    }


    /**
     * 是否已经降级
     *
     * @return true，已经降级，否则没降级
     */
    public boolean isDowngraded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490382187150895L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The downgraded state is read from CommonEnvManager; nothing in this class sets it.
        return CommonEnvManager.isFlag112();
    }

    /**
     * 重置降级计数
     */
    public void resetDowngrade() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 490395072053290L).isSupported) {
            return;
        }

        // Also clears the counter of UnicomFlowDowngradeManager, which receives the same errors in
        // onNetError.
        UnicomFlowDowngradeManager.getInstance().resetDowngradeCounter();

        synchronized (lock) {
            CommonEnvManager.setJalmeRexFailCount(0);
        }
    }
}
