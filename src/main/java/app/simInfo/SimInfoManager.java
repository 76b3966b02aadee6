/*
 * Gives callers one place to read and clear SIM state. A lazily created singleton holds the
 * DualSimInfoManager instance. getImsiInfo refreshes that manager and turns the cached
 * ImsiIdentifyResult into a new ImsiInfo. getOrderCheckResult forwards to DualSimInfoManager, and
 * the static resetSimInfo clears the IMSI data, the stored phone number and the access token, and
 * can also clear the order result.
 */
package app.simInfo;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.jalmerex.ImsiIdentifyResult;
import com.zaltatro.jalmerex.utils.IMSIInfoPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import carrier.proxy.ImsiInfoManager;
import dualsim.common.OrderCheckResult;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

public class SimInfoManager {
    private static volatile SimInfoManager instance;
    /**
     * Serializes getImsiInfo, so the refresh and the cache read for one caller are not interleaved
     * with another's.
     */
    private final Object lock = new Object();
    private DualSimInfoManager manager;

    public static SimInfoManager getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 311810330760230L);
            if (proxyResult.isSupported) {
                return (SimInfoManager) proxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (SimInfoManager.class) {
                if (instance == null) {
                    // Building this also builds DualSimInfoManager, whose constructor may start
                    // the SDK init on a worker thread.
                    instance = new SimInfoManager(context);
                }
            }
        }
        return instance;
    }

    private SimInfoManager(Context context) {
        this.manager = DualSimInfoManager.getInstance(context);
    }

    /**
     * Static and based on the app context, so it works even before getInstance has been called.
     */
    public static void resetSimInfo(boolean clearOrder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(clearOrder, null, 311861870368802L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        ImsiInfoManager.getInstance(AppState.getContext()).reset();
        IMSIInfoPrefs.getInstance().setCurrentTrafficPhoneNum("");
        if (clearOrder) {
            DualSimInfoManager.getInstance(AppState.getContext()).clearOrderResult();
        }
        CommonEnvManager.setAccessToken(null);
        if (FeeFunctionConfigUtils.INSTANCE.isCleanSimMatch()) {
            // The boolean with key 292 is set only when isCleanSimMatch is true, and nothing here
            // sets it back.
            GlobalVariableAccess.getInstance().setBoolean(292, true);
        }
    }

    public OrderCheckResult getOrderCheckResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311866165336099L);
            if (proxyResult.isSupported) {
                return (OrderCheckResult) proxyResult.result;
            }
        }
        // Goes through DualSimInfoManager.getInstance instead of the manager field; once the
        // singleton exists, both refer to the same object.
        return DualSimInfoManager.getInstance(AppState.getContext()).getOrderCheckResult();
    }

    public ImsiInfo getImsiInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311823215662625L);
            if (proxyResult.isSupported) {
                return (ImsiInfo) proxyResult.result;
            }
        }
        ImsiInfo imsiInfo;
        synchronized (this.lock) {
            // refreshSim may only start an asynchronous init, so the cache read below does not
            // wait for its outcome.
            this.manager.refreshSim();
            ImsiIdentifyResult result = ImsiCacheManager.getInstance().getImsiIdentifyResult();
            if (result != null) {
                imsiInfo = new ImsiInfo();
                imsiInfo.setImsi0(result.imsi0);
                imsiInfo.setDataState0(result.dataStatus0);
                imsiInfo.setImsi1(result.imsi1);
                imsiInfo.setDataState1(result.dataStatus1);
                // Examples: "A" and "A" gives false, "A" and "" gives false, and "A" and "B" gives
                // true.
                if (TextUtils.isEmpty(result.imsi0) || TextUtils.isEmpty(result.imsi1) || result.imsi0.equals(result.imsi1)) {
                    imsiInfo.setDoubleSim(false);
                } else {
                    imsiInfo.setDoubleSim(true);
                }
            } else {
                // With no cached result, the fields get empty strings rather than staying null,
                // which matches ImsiInfo.reset.
                imsiInfo = new ImsiInfo();
                imsiInfo.setImsi0("");
                imsiInfo.setDataState0("");
                imsiInfo.setImsi1("");
                imsiInfo.setDataState1("");
                imsiInfo.setDoubleSim(false);
            }
            // The full IMSI info is logged only while JalmeRexLogger is enabled.
            if (JalmeRexLogger.enabled) {
                JalmeRexLogger.log("\u83b7\u53d6\u7684\u5361\u4fe1\u606f\uff1a" + imsiInfo.toString());
            }
        }
        return imsiInfo;
    }
}
