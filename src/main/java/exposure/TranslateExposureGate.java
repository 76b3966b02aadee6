package exposure;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.context2.AppState;
import debug.DebugConfig;
import app.hardware.BaseHardwareInterceptor;
import app.hardware.HardwareInterceptorChain;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

/**
 * Decides, from remote config and the last two characters of the app identifier, whether a
 * hardware-related feature is enabled for this device, and manages a HardwareInterceptorChain
 * registrar. getInstance lazily creates the singleton through a holder class and runs register on
 * its first call. updateRegistration asks the registrar whether it can schedule for a view hash
 * and remembers the answer; release acts on the registrar only when that answer was true.
 */
public class TranslateExposureGate {

    private BaseHardwareInterceptor registrar;
    /**
     * Result of the last canSchedule call; release acts only while it is true.
     */
    private boolean registered = false;
    /**
     * Set by getInstance after register runs; isRegistered reports this flag.
     */
    private boolean initialized = false;

    private static class SingletonHolder {
        public static TranslateExposureGate INSTANCE = new TranslateExposureGate();
    }

    public static TranslateExposureGate getInstance() {
        TranslateExposureGate gate = SingletonHolder.INSTANCE;
        if (!gate.initialized) // 保证只执行一次
        {
            gate.register();
            gate.initialized = true;
        }
        return gate;
    }

    public static boolean isEnabled() {
        // Needs both the sampling check, with a default of "50" when the config is empty, and the
        // USE_HARDWARE switch, which defaults to true.
        return isExposureAllowed(KGConfigKeysBase.FEATURESAMPLE_PERCENT_HARDWARE, "50") && ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.USE_HARDWARE, true);
    }

    public static boolean isRegistered() {
        return SingletonHolder.INSTANCE.initialized;
    }

    public static boolean isExposureAllowed(ConfigKey key, String defaultVal) {
        // Every device is excluded while DebugConfig is disabled.
        if (!DebugConfig.isEnabled())
            return false;

        try {
            String val = ConfigManager2.getInstance().getString(key);
            if (TextUtils.isEmpty(val))
                val = defaultVal == null ? "0" : defaultVal;

            String appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext());
            String mantissa;
            // Takes the last two characters of the app identifier as the sampling bucket.
            if (!TextUtils.isEmpty(appIdentifier))
                mantissa = appIdentifier.substring(appIdentifier.length() - 2);
            else
                mantissa = "";

            DebugLog.logDebugPair("test_xyz_translate_exposure", "\t config:" + val + "\t 当前手机mid末两位: " + mantissa);
            // A config of "50" admits an identifier ending in "37" (50 > 37) and rejects one
            // ending in "73". A non-numeric ending, an empty identifier, or one shorter than two
            // characters throws, which is caught below, and the method returns false.
            if (Integer.valueOf(val).compareTo(Integer.valueOf(mantissa)) > 0) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void release() {
        // Does nothing unless the last updateRegistration reported that scheduling is possible.
        if (registered && registrar != null) {
            registrar.apply();
        }
    }

    public void register() {
        // Reuses an existing registrar, so repeated calls create at most one chain.
        if (registrar == null) {
            registrar = new HardwareInterceptorChain();
        }
        Log.d("test_xyz", "是否注册成功: " + registrar.isActive());
    }

    public void unregister() {
        // Keeps the registrar reference after releasing it.
        if (registrar != null) {
            registrar.release();
        }

    }


    public void updateRegistration(@IntRange(from = Integer.MIN_VALUE) int viewHashCode) {
        if (registrar == null) {
            registrar = new HardwareInterceptorChain();
        }
        // Replaces any earlier result, so the last view hash checked decides what release does.
        registered = registrar.canSchedule(viewHashCode);
        TopFragmentProvider.getCurrentFragment();
    }
}
