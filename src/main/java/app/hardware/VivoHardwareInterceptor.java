/*
 * Adapts TurboController to the interceptor chain. loadConfig merges a whitelist into fragmentIds,
 * and isActive stores the checkPermission result in enabled. canSchedule sets a turbo level for
 * allowed fragments, and apply calls resetTurbo. The static device flag comes from
 * SystemUtils.isDeviceModelKnown() and is fixed at class load; other devices pass calls to
 * nextInterceptor.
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
import app.garlavex.TurboController;

public class VivoHardwareInterceptor extends BaseHardwareInterceptor {
    private static final boolean vivoDevice = SystemUtils.isDeviceModelKnown();
    /**
     * Read once per instance at construction, combining the exposure gate with USE_VTURBO, which
     * defaults to true.
     */
    private boolean boostEnabled = TranslateExposureGate.isEnabled() && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.USE_VTURBO, true);

    @Override
    public void loadConfig() {
        super.loadConfig();
        String configs = ConfigManager2.getInstance().getString(KGConfigKeysBase.WHITELIST_VTURBO);
        boolean isEmpty = StringUtils2.isEmpty(configs);
        try {
            // fall back to the built-in fragment list when nothing is configured
            if (isEmpty)
                configs = "799436086,383664766,593155727,594585196,552329115,292904745,839885974,417305679";
            if (StringUtils2.isNotEmpty(configs)) {
                final String[] configsAll = configs.split(",");
                if (configsAll != null && configsAll.length > 0) {
                    for (final String config : configsAll) {
                        // A blank or non-numeric token throws here before the emptiness check; the
                        // catch logs it, and the ids added before it remain.
                        final int id = Integer.parseInt(config);
                        if (StringUtils2.isNotEmpty(config) && !fragmentIds.contains(id)) {
                            fragmentIds.add(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logErrorWithTrace("lzk_VivoHardwareInterceptor", e);
        }
    }

    @Override
    public void apply() {
        if (isVivoDevice()) {
            TurboController.getInstance().resetTurbo();
        } else {
            nextInterceptor.apply();
        }
    }

    @Override
    public boolean isActive() {
        if (isVivoDevice()) {
            // The debug line that follows is logged whatever checkPermission returned.
            enabled = TurboController.getInstance().checkPermission("YOUR_VIVO_APP_KEY");
            DebugLog.logDebugPair("lzk_VivoHardwareInterceptor", "vivo Register Success");
        }
        return super.isActive();
    }

    @Override
    public boolean canSchedule(@IntRange(from = Integer.MIN_VALUE) int fragmentId) {
        if (isVivoDevice() && isFragmentAllowed(fragmentId)) {
            // On an allowed fragment this branch returns true and reports true as the last
            // argument, even when boostEnabled is false and no level is set.
            if (boostEnabled) {
                TurboController.getInstance().setLevel(1000, 3);
            }
            VendorSchedulerReporter.getInstance().report(VendorSchedulerReporter.HardwareVendor.VIVO, boostEnabled, true);
            return true;
        } else {
            // With no next interceptor, fragments outside the whitelist and non-matching devices
            // get false.
            return nextInterceptor != null && nextInterceptor.canSchedule(fragmentId);
        }
    }

    /**
     * Logs a debug line on every call while the cached flag is false, then returns the flag.
     */
    public boolean isVivoDevice() {
        if (!vivoDevice) {
            DebugLog.logDebugPair("lzk_VivoHardwareInterceptor", "非Vivo机型");
        }
        return vivoDevice;
    }
}
