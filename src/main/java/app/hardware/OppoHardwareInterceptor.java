/*
 * Wires the HyperBoostUnit client into the same interceptor chain. loadConfig merges a whitelist
 * into fragmentIds. isActive attaches connection listeners, and the success listener registers the
 * client and sets enabled. canSchedule asks for burst and GPU actions on allowed fragments, and
 * apply calls appActionEnd. The device flag is static and fixed at class load, while
 * hyperBoostEnabled is read per instance; on a non-matching device, calls go to nextInterceptor.
 */
package app.hardware;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.oplus.ocs.base.common.ConnectionResult;
import com.oplus.ocs.hyperboost.HyperBoostUnit;

import exposure.TranslateExposureGate;
import exposure.VendorSchedulerReporter;
import app.realtime.ConfigManager2;
import app.context2.AppState;
public class OppoHardwareInterceptor extends BaseHardwareInterceptor {
    private static final boolean oppoDevice = SystemUtils.isOppoDevice();
    /**
     * Read once when the instance is built, so later config changes are not seen by this instance.
     */
    private boolean hyperBoostEnabled = TranslateExposureGate.isEnabled() && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.USE_HYPERBOOST, true);
    private boolean burstActive = false;

    private Context getAppContext() {
        return AppState.getContext();
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        String configs = ConfigManager2.getInstance().getString(KGConfigKeysBase.WHITELIST_HYPERBOOST);
        boolean isEmpty = StringUtils2.isEmpty(configs);
        try {
            // fall back to the built-in fragment list when nothing is configured
            if (isEmpty)
                configs = "310851158,142206382,839885974,292904745";
            if (StringUtils2.isNotEmpty(configs)) {
                final String[] configsAll = configs.split(",");
                if (configsAll != null && configsAll.length > 0) {
                    for (final String config : configsAll) {
                        // Parsing comes before the emptiness check, so a blank or non-numeric
                        // token throws; the catch logs it and keeps the ids added before it.
                        final int id = Integer.parseInt(config);
                        if (StringUtils2.isNotEmpty(config) && !fragmentIds.contains(id)) {
                            fragmentIds.add(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTrace("lzk_OPPOHardwareInterceptor", e);
        }
    }

    @Override
    public void apply() {
        if (isOppoDevice()) {
            // Unlike canSchedule, this branch does not consult isFragmentAllowed.
            HyperBoostUnit.getHyperBoostClient(getAppContext()).appActionEnd();
        } else {
            nextInterceptor.apply();
        }
    }

    @Override
    public boolean isActive() {
        if (isOppoDevice()) {
            // enabled is set only in connectClient, when a connection succeeds, not in this method
            // itself.
            HyperBoostUnit.getHyperBoostClient(getAppContext()).addOnConnectionSucceedListener(this::connectClient);
            HyperBoostUnit.getHyperBoostClient(getAppContext()).addOnConnectionFailedListener(OppoHardwareInterceptor::logConnectionFailure);
            DebugLog.logDebugPair("lzk_OPPOHardwareInterceptor", "version = " + HyperBoostUnit.getHyperBoostClient(getAppContext()).getVersion());
        }
        return super.isActive();
    }

    @Override
    public boolean canSchedule(@IntRange(from = Integer.MIN_VALUE) int fragmentId) {
        if (isOppoDevice() && isFragmentAllowed(fragmentId)) {
            // With HyperBoost turned off, the call is reported as not enabled and not boosted, and
            // it returns false here without falling through to nextInterceptor.
            if (!hyperBoostEnabled) {
                DebugLog.logDebugPair("lzk_OPPOHardwareInterceptor", "不使用HyperBoost");
                VendorSchedulerReporter.getInstance().report(VendorSchedulerReporter.HardwareVendor.OPPO, false, false);
                return false;
            }
            burstActive = false;
            boolean success = false;
            if (hyperBoostEnabled) {
                boolean success1 = HyperBoostUnit.getHyperBoostClient(getAppContext()).appActionBurst(1000, 3);
                boolean success2 = HyperBoostUnit.getHyperBoostClient(getAppContext()).appActionGpu(1000, 3);
                // Both actions must succeed, unlike the Mi interceptor, where either boost is
                // enough; for example, burst true and GPU false yields false, and burstActive
                // stays false.
                success = success1 && success2;
                if (success) {
                    burstActive = true;
                }
            }
            VendorSchedulerReporter.getInstance().report(VendorSchedulerReporter.HardwareVendor.OPPO, hyperBoostEnabled, burstActive);
            return success;
        } else {
            // Fragments outside the whitelist and non-matching devices fall through; with no next
            // interceptor, the answer is false.
            return nextInterceptor != null && nextInterceptor.canSchedule(fragmentId);
        }
    }

    /**
     * Success listener: it registers the client first, then marks this interceptor enabled.
     */
    private void connectClient() {
        HyperBoostUnit.getHyperBoostClient(getAppContext()).registerClient();
        enabled = true;
    }

    /**
     * Logs the failure's error message and error code on one debug line.
     */
    private static void logConnectionFailure(ConnectionResult connectionResult) {
        DebugLog.logDebugPair("lzk_OPPOHardwareInterceptor", connectionResult.getErrorMessage() + "\t ErrorCode = " + connectionResult.getErrorCode());
    }

    /**
     * Logs a debug line on each call while the cached flag is false.
     */
    public boolean isOppoDevice() {
        if (!oppoDevice) {
            DebugLog.logDebugPair("lzk_OPPOHardwareInterceptor", "非OPPO机型");
        }
        return oppoDevice;
    }
}
