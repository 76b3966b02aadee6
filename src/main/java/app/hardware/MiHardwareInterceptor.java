/*
 * Wires the XiaomiBoostApi CPU and GPU boost calls into an interceptor chain inherited from
 * BaseHardwareInterceptor. loadConfig merges whitelisted fragment ids into the inherited
 * fragmentIds. isActive registers the process and stores the outcome in enabled. canSchedule
 * requests both boosts for allowed fragments, and apply releases them. When isXiaomiDevice() is
 * false, apply and canSchedule hand the call to nextInterceptor instead.
 */
package app.hardware;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import exposure.TranslateExposureGate;
import exposure.VendorSchedulerReporter;
import app.realtime.ConfigManager2;
import mibridge.XiaomiBoostApi;

public class MiHardwareInterceptor extends BaseHardwareInterceptor {
    /**
     * Both statics are set once in the static block at class load, so later changes to the gate or
     * the config do not reach this class.
     */
    private static boolean xiaomiDevice;
    private static boolean configEnabled;
    /**
     * Reset before each boost request on an allowed fragment; it is set only when at least one
     * request succeeds, and its value goes to the reporter.
     */
    private boolean burstActive = false;

    static {
        configEnabled = TranslateExposureGate.isEnabled() && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.USE_MIBRIDGE, true);
        xiaomiDevice = SystemUtils.isMiuiUi();
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        String configs = ConfigManager2.getInstance().getString(KGConfigKeysBase.WHITELIST_MIBRIDGE);
        boolean isEmpty = StringUtils2.isEmpty(configs);
        try {
            // fall back to the built-in fragment list when nothing is configured
            if (isEmpty)
                configs = "139217251,383664766,972986598,239518362";
            if (StringUtils2.isNotEmpty(configs)) {
                final String[] configsAll = configs.split(",");
                if (configsAll != null && configsAll.length > 0) {
                    for (final String config : configsAll) {
                        // Each token is parsed before its emptiness check, so a blank or
                        // non-numeric token throws; the catch logs it, and ids added before that
                        // token stay in fragmentIds.
                        final int id = Integer.parseInt(config);
                        // The contains check keeps ids unique when an id repeats or loadConfig
                        // runs again.
                        if (StringUtils2.isNotEmpty(config) && !fragmentIds.contains(id)) {
                            fragmentIds.add(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTrace("lzk_MiHardwareInterceptor", e);
        }
    }

    @Override
    public void apply() {
        if (isXiaomiDevice()) {
            XiaomiBoostApi.releaseCpuBoost(processUid);
            XiaomiBoostApi.releaseGpuBoost(processUid);
        } else {
            if (nextInterceptor != null) {
                nextInterceptor.apply();
            }
        }
    }

    @Override
    public boolean isActive() {
        if (isXiaomiDevice()) {
            // The inherited enabled flag takes the registration result before super.isActive() is
            // called.
            enabled = XiaomiBoostApi.registerClient(packageName, processUid);
            DebugLog.logDebugPair("lzk_MiHardwareInterceptor", "hasRegisterSuccess: " + enabled);
        }
        return super.isActive();
    }

    @Override
    public boolean canSchedule(@IntRange(from = Integer.MIN_VALUE) int fragmentId) {
        if (isXiaomiDevice() && isFragmentAllowed(fragmentId)) {
            burstActive = false;
            boolean burstSuccess = false;
            if (configEnabled) {
                int resultCpu = XiaomiBoostApi.requestCpuBoost(processUid, 1, 1000);
                int resultGpu = XiaomiBoostApi.requestGpuBoost(processUid, 1, 1000);
                // Either request returning 0 counts as success; for example, CPU 0 and GPU -1
                // still sets burstActive and returns true.
                burstSuccess = resultCpu == 0 || resultGpu == 0;
                if (burstSuccess) {
                    burstActive = true;
                }
            }
            // Reporting happens even when configEnabled is false; then no boost is requested, and
            // false is both reported and returned.
            VendorSchedulerReporter.getInstance().report(VendorSchedulerReporter.HardwareVendor.XIAOMI, configEnabled, burstActive);
            return burstSuccess;
        }
        // With no next interceptor, the answer is false.
        return nextInterceptor != null && nextInterceptor.canSchedule(fragmentId);
    }

    public boolean isXiaomiDevice() {
        if (!xiaomiDevice) {
            DebugLog.logDebugPair("lzk_MiHardwareInterceptor", "非小米系统");
        }
        return xiaomiDevice;
    }
}
