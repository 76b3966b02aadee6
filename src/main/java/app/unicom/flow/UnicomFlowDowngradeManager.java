/*
 * Counts network failures that carry selected error codes while the carrier proxy is in use over
 * mobile data, and sends a local downgrade broadcast once the count exceeds a threshold. The
 * threshold is read once from SwitchConfig at construction, and its default of 0 turns the whole
 * check off. The failure count itself lives in CommonEnvManager, and this class reads, increments
 * and resets it only inside the shared lock. setCanDowngrade(true) resets that count, but only in
 * the foreground process. Each method first offers the call to SwordProxy, and when that reports
 * isSupported, the proxy's result or early return replaces the method body.
 */
package app.unicom.flow;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.user.CommonEnvManager;

/**
 * 联通免流畅听代理降级逻辑处理
 */
public class UnicomFlowDowngradeManager {

    /**
     * 是否可以降级
     */
    private boolean canDowngrade;
    /**
     * Guards the CommonEnvManager fail counter, so a reset or increment cannot slip between the
     * read and the comparison in shouldDowngrade.
     */
    private final Object lock = new Object();
    // 代理失败次数阈值，失败次数超过此值时降级
    private int failCount;

    private UnicomFlowDowngradeManager() {
        // Read only here, so later config changes are not seen by the singleton; with the default
        // 0, isDowngradeOpen is false and onNetError stops at its first check.
        failCount = SwitchConfig.getInstance().getInt("listen.otherparam.king_card_proxy_fails", 0);
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and once, on the first call to get(), with
     * class initialization providing thread safety.
     */
    private static class SingletonHolder {
        private static final UnicomFlowDowngradeManager instance = new UnicomFlowDowngradeManager();

        static UnicomFlowDowngradeManager get() {
            return instance;
        }
    }

    public static UnicomFlowDowngradeManager getInstance() {
        // When switches5 is set and the proxy supports this call, the object it returns is used
        // instead of the holder's singleton.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 491584778011695L);
            if (result.isSupported) {
                return (UnicomFlowDowngradeManager) result.result;
            }
        }
        return SingletonHolder.get();
    }

    /**
     * 判断是否开启降级
     *
     * @return true失败次数阈值大于0
     */
    private boolean isDowngradeOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491601957881387L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return failCount > 0;
    }

    /**
     * 网络发生错误时，判断是否需要降级
     *
     * @param errorCode CommResult code
     */
    public void onNetError(int errorCode) {
        // The checks run in a fixed order: downgrade enabled, mobile proxy in use, not already
        // flagged; only then is the error counted and the threshold tested.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode, this, 491619137750575L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoWithStack("UnicomFlowDowngradeMgr", "net errorCode:" + errorCode);
        /* 未开启降级，不降级 */
        if (!isDowngradeOpen()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("UnicomFlowDowngradeMgr", "isOpenDowngrade not");
            return;
        }
        /* 不是使用联通流量的情况下不降级 */
        if (!canUseUnicomFlowProxy()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("UnicomFlowDowngradeMgr", "not canUseUnicomFlowProxy");
            return;
        }

        /* 已经降级过或者已经显示过dialog */
        if (CommonEnvManager.isFlag190() || isAlreadyDowngraded()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("UnicomFlowDowngradeMgr", "is already downgrade or AlreadyShowDowngradeDialog");
            return;
        }

        // Counting happens before the test, so the error that crosses the threshold triggers the
        // broadcast itself. Example with threshold 3: the fourth counted error makes the count 4,
        // and 4 > 3 sends the broadcast; later counted errors send it again until isFlag191
        // reports true.
        handleErrorCode(errorCode);
        if (shouldDowngrade()) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.unicom_flow_downgrade"));
        }
    }

    /**
     * 获取降级结果
     *
     * @return true可以降级
     */
    public boolean getCanDowngrade() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491589072979496L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Written only by setCanDowngrade; onNetError never consults it.
        return canDowngrade;
    }


    /**
     * 是否已经降级
     *
     * @return true已经降级
     */
    public boolean isAlreadyDowngraded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491597662914090L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return CommonEnvManager.isFlag191();
    }

    /**
     * 重置降级计数器
     */
    public void resetDowngradeCounter() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 491610547815981L).isSupported) {
            return;
        }
        synchronized (lock) {
            // Only clears the counter; the already-downgraded flag in CommonEnvManager is left as
            // it is.
            CommonEnvManager.setUnicomFailCount(0);
        }
    }

    /**
     * 设置是否可以降级
     *
     * @param canDowngrade true可以降级
     */
    public void setCanDowngrade(boolean canDowngrade) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canDowngrade, this, 491593367946793L).isSupported) {
            return;
        }
        /*只在前台进程*/
        if (AppState.isForeProcess()) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoWithStack("UnicomFlowDowngradeMgr", "setCanDowngrade:" + canDowngrade);
            this.canDowngrade = canDowngrade;
            /*重置降级计数器*/
            if (this.canDowngrade) {
                resetDowngradeCounter();
            }
        }
    }

    /**
     * 根据错误码累加降级计数
     *
     * @param errorCode 错误码
     */
    private void handleErrorCode(int errorCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errorCode, this, 491623432718376L).isSupported) {
            return;
        }
        // Only the listed codes increment the counter; any other code leaves it unchanged.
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
                synchronized (lock) {
                    CommonEnvManager.incrementUnicomFailCount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 未降级且失败次数超过阈值时需要降级
     */
    private boolean shouldDowngrade() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491606252848684L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        synchronized (lock) {
            // The comparison is strict, so with threshold 3 the count must reach 4.
            return !isAlreadyDowngraded() && CommonEnvManager.getUnicomFailCount() > failCount;
        }
    }


    /**
     * 判断是否使用联通流量访问APP
     *
     * @return 判断是否使用联通流量
     */
    private boolean canUseUnicomFlowProxy() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491614842783278L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Wi-Fi always yields false whatever the proxy state; on other networks either the direct
        // proxy being on or being enabled is enough.
        if (SystemUtils.isWifiNetwork(AppState.getContext())) {
            return false;
        }
        return UnicomProxyManager.isUnicomDirectProxyOn() || UnicomProxyManager.isUnicomDirectProxyEnabled();
    }

}
