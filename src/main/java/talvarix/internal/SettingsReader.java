package talvarix.internal;

import android.content.Context;
import android.os.Bundle;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.ISimInterface;
import dualsim.common.KcConfig;
import dualsim.common.PhoneInfoBridge;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Singleton behind TalvaRixManager: keeps the host's settings (config, bridge, log sink) and starts
 * the SDK the same way KcBaseService does in its own process.
 */
@SdkMark(code = 58)
public final class SettingsReader {
    private static volatile SettingsReader instance;
    private static Bundle bundleConfig;

    private KcConfig config;
    private PhoneInfoBridge phoneInfoBridge;
    private boolean cloudSwitch = true;

    static {
        SdkLoadIndicator_58.trigger();
    }

    private SettingsReader() {
    }

    public static SettingsReader getInstance() {
        if (instance == null) {
            synchronized (SettingsReader.class) {
                if (instance == null) {
                    instance = new SettingsReader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false without a context or when starting the SDK throws. Permission defaults to
     * granted, as in KcBaseService; onPermissionStateChanged changes it later.
     */
    public final boolean init(Context context, boolean cloudSwitch, PhoneInfoBridge phoneInfoBridge) {
        if (context == null) {
            return false;
        }
        this.cloudSwitch = cloudSwitch;
        this.phoneInfoBridge = phoneInfoBridge;
        try {
            AppContext.initContext(context.getApplicationContext(), true);
            AppContext.setInitialized(true);
            SdkBootstrap.getInstance().initialize();
            JalmeRexManager.getInstance().registerReceivers(AppContext.isMainProcess());
            return true;
        } catch (Throwable e) {
            Logger2.logError("SettingsReader", e);
            return false;
        }
    }

    public final void setConfig(KcConfig kcConfig) {
        this.config = kcConfig;
    }

    public static void setBundleConfig(Bundle bundle) {
        bundleConfig = bundle;
    }

    /**
     * The sink only takes effect while logging is enabled (see Logger2.setLogger).
     */
    public final void setLogPrint(final ILogPrint logPrint) {
        if (logPrint == null) {
            return;
        }
        Logger2.setLogger(new ReportCallback2() {
            @Override
            public void onReport(int code, String tag, String message) {
                logPrint.print(tag + ": " + message);
            }
        });
    }

    public final void onPermissionStateChanged(boolean grant) {
        AppContext.setPermissionGranted(grant);
    }

    public final void release() {
        this.phoneInfoBridge = null;
        AppContext.setInitialized(false);
    }

    public static void setLogEnable(boolean enable) {
        Logger2.setEnabled(enable);
    }

    public final void setPhoneInfoBridge(PhoneInfoBridge bridge) {
        this.phoneInfoBridge = bridge;
    }

    public final PhoneInfoBridge getPhoneInfoBridge() {
        return this.phoneInfoBridge;
    }

    static Bundle getBundleConfig() {
        return bundleConfig;
    }

    /**
     * Null until init has registered the services (SdkBootstrap.initBase).
     */
    public final ISimInterface getDualSimManager(Context context) {
        return ServiceRegistry.getService(ISimInterface.class);
    }

    public final IKingCardInterface getJalmeRexManager(Context context) {
        return ServiceRegistry.getService(IKingCardInterface.class);
    }
}
