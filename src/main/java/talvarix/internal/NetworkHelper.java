/*
 * Clears cached records after a network change, after a SIM slot change, and once at startup when
 * no active SIM is found. checkNetChangeClear first calls ConfigManager2.fetchSoluAndSaveSafely
 * when connected. On a mobile network it then wipes the store cache and the single ICCID and, if
 * there is no active SIM and clearing is enabled, clears records at most once per configured
 * interval. The volatile clearing flag, set by markClearing, makes the next mobile-network check
 * skip its clear once. onSimChanged and clearOnInit use the same apply, clear, put, commit
 * sequence on the config store.
 */
package talvarix.internal;

import android.content.Intent;
import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class NetworkHelper {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Set only by markClearing and read by isClearing; checkNetChangeClear resets it on every
     * exit.
     */
    private static volatile boolean clearing = false;

    public static void checkNetChangeClear() {
        try {
            if (AccountUtils.isNetworkConnected(AppContext.getContext())) {
                ConfigManager2.getInstance().fetchSoluAndSaveSafely();
            }
            if (!AccountUtils.isMobileNetwork(AppContext.getContext())) {
                clearing = false;
            } else if (clearing) {
                clearing = false;
            } else {
                ServiceRegistry.getService(StoreService.class).clearCache();
                ConfigManager2.getInstance().clearSingleIccid();
                boolean hasSim = hasActiveSim();
                ConfigService configService = ServiceRegistry.getService(ConfigService.class);
                KvStore store = configService.getStore();
                // An active SIM, or CLEAR_ENABLED stored as false, ends the check here; a missing
                // key counts as enabled.
                if (hasSim || !store.getBoolean(SpKeys.CLEAR_ENABLED, true)) {
                    clearing = false;
                    return;
                }
                // -1 means no override is stored, so the default interval is used, which is 5000
                // ms when that key is also missing. Example: a change stored 3000 ms ago with a
                // 5000 ms interval logs the message and returns without clearing.
                long interval = store.getLong(CloudKeys.INTERVAL_OVERRIDE, -1L);
                if (interval == -1) {
                    interval = store.getLong(CloudKeys.DEFAULT_INTERVAL, 5000L);
                }
                long lastChange = store.getLong(SpKeys.LAST_NET_CHANGE_TIME);
                if (System.currentTimeMillis() - lastChange < interval) {
                    Logger2.logInfo("kccache", "[MSG_NET_CHANGE_CLEAR] - Insufficient time interval between changes. min:"
                            + String.valueOf(interval));
                    clearing = false;
                    return;
                }
                store.apply();
                SettingsManager.getInstance().clearRecords(false);
                store.putLong(SpKeys.LAST_NET_CHANGE_TIME, System.currentTimeMillis());
                store.commit();
                Logger2.logInfo("kccache", "[MSG_NET_CHANGE_CLEAR] - cache cleared from net.");
                clearing = false;
            }
        } catch (Throwable th) {
            Logger2.logError("kccache", th);
        } finally {
            // Runs on every path, including the early returns and caught throwables, so the flag
            // is never left true after this call.
            clearing = false;
        }
    }

    public static void onSimChanged(Intent intent) {
        try {
            ConfigService configService = ServiceRegistry.getService(ConfigService.class);
            KvStore store = configService.getStore();
            int simSlot = store.getInt(SpKeys.SIM_SLOT);
            // A null intent or a missing extra gives slot -1, which still counts as a change when
            // the stored slot differs.
            int intExtra = intent != null ? intent.getIntExtra("slot", -1) : -1;
            if (intExtra != simSlot) {
                store.apply();
                SettingsManager.getInstance().clearRecords(false);
                store.putInt(SpKeys.SIM_SLOT, intExtra);
                store.commit();
                Logger2.logInfo("kccache", "[MSG_SIM_CHANGED] - cache cleared.");
            }
        } catch (Throwable th) {
            Logger2.logError("kccache", th);
        }
    }

    public static void clearOnInit() {
        if (!hasActiveSim()) {
            ConfigService configService = ServiceRegistry.getService(ConfigService.class);
            KvStore store = configService.getStore();
            store.apply();
            SettingsManager.getInstance().clearRecords(false);
            store.putLong(SpKeys.LAST_NET_CHANGE_TIME, System.currentTimeMillis());
            store.commit();
            Logger2.logInfo("kccache", "[MSG_NET_CHANGE_CLEAR] - cache cleared from init.");
        }
    }

    private static boolean hasActiveSim() {
        boolean dualSimAdapter = ConfigManager2.getInstance().isDualSimAdapter();
        // A dual-SIM adapter counts as active only when the active data-traffic slot reports a
        // non-empty IMSI.
        if (dualSimAdapter && TextUtils.isEmpty(ConfigManager2.getInstance().getSlotIMSI(ConfigManager2.getInstance().getActiveDataTrafficSimSlot(AppContext.getContext()), AppContext.getContext()))) {
            dualSimAdapter = false;
        }
        String singleIccId = ConfigManager2.getInstance().getSingleIccId(AppContext.getContext());
        return (SettingsManager.getInstance().isEnabledFlag() && !TextUtils.isEmpty(singleIccId)) || dualSimAdapter;
    }

    public static void markClearing() {
        clearing = true;
    }

    public static boolean isClearing() {
        return clearing;
    }
}
