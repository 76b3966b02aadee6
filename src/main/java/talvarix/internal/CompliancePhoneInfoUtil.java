/*
 * Holds device model and SDK-level values that callers set once and read later, and forwards
 * device-info requests to the host's IPhoneInfoBridge when one is registered in AppContext. The
 * model and version live in static fields, so setBuildModel and setBuildVersion must run before
 * the getters return anything but the initial null and 0. Bridge calls are wrapped so that any
 * Throwable from the host is printed rather than passed to the caller.
 */
package talvarix.internal;

import android.os.Build;

import dualsim.common.IPhoneInfoBridge;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class CompliancePhoneInfoUtil {
    private static String modelName;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    static final class SameThreadRunnable implements Runnable {
        public final int act;
        public final String val;

        public SameThreadRunnable(int i, String str) {
            this.act = i;
            this.val = str;
        }

        @Override
        public final void run() {
            try {
                IPhoneInfoBridge phoneInfoBridge = AppContext.getPhoneInfoBridge();
                if (phoneInfoBridge != null) {
                    phoneInfoBridge.onCalledOnThreadInner(this.act, this.val);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static String getModelName() {
        Logger2.logInfo("CompliancePhoneInfoUtil", "getModelName:" + modelName);
        return modelName;
    }

    /**
     * The runnable is not run on the caller's thread but submitted to the AccountService executor
     * under the task name shown.
     */
    public static void notifyPhoneInfoCalled(int i, String str) {
        ServiceRegistry.getService(AccountService.class).execute(new SameThreadRunnable(i, str), "talvarix_phoneinfo_called");
    }

    /**
     * Falls back to "unknown" when no bridge is registered or the bridge throws; a bridge that
     * returns null passes null through.
     */
    public static String getManufacturer() {
        try {
            IPhoneInfoBridge phoneInfoBridge = AppContext.getPhoneInfoBridge();
            if (phoneInfoBridge != null) {
                return phoneInfoBridge.onGetInfo("manufacturer");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "unknown";
    }

    public static int getBuildVersion() {
        Logger2.logInfo("CompliancePhoneInfoUtil", "getBuildVersion:" + buildVersion);
        return buildVersion;
    }

    /**
     * Null or empty input stores "unknown", so after this call getModelName never returns null or
     * empty.
     */
    public static void setBuildModel(String str) {
        if (str == null || str.isEmpty()) {
            Logger2.logInfo("CompliancePhoneInfoUtil", "setBuildModel BUILD MODEL");
            str = "unknown";
        } else {
            Logger2.logInfo("CompliancePhoneInfoUtil", "setBuildModel getInfo:" + str);
        }
        modelName = str;
    }

    private static int buildVersion = 0;

    /**
     * Null or empty input uses the running device's Build.VERSION.SDK_INT; otherwise the string
     * must be a decimal integer, e.g. "29" stores 29, and a non-numeric string makes parseInt
     * throw NumberFormatException before the field is written.
     */
    public static void setBuildVersion(String str) {
        int buildVersion2;
        if (str == null || str.isEmpty()) {
            Logger2.logInfo("CompliancePhoneInfoUtil", "setBuildVersion VERSION.SDK_INT");
            buildVersion2 = Build.VERSION.SDK_INT;
        } else {
            Logger2.logInfo("CompliancePhoneInfoUtil", "setBuildVersion getInfo:" + str);
            buildVersion2 = Integer.parseInt(str);
        }
        buildVersion = buildVersion2;
    }
}
