/*
 * Detects the device maker and ROM, and opens vendor power or auto-start settings screens for this
 * app. Maker checks match substrings of Build.MANUFACTURER, while ROM checks run getprop in a
 * shell process. getOppoRomVersion caches its result in the static oppoRomVersion, which
 * getRomMajorVersion then parses. The two open methods pick candidate activities by maker and keep
 * the first that resolvesToExportedActivity accepts; otherwise they fall back to the app's details
 * settings page before calling startActivity. Each method first offers its call to SwordProxy and
 * returns the proxy's result when it reports isSupported.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemAppHelper {

    /**
     * Cache for getOppoRomVersion, where null means not yet read. runShellForLine returns either a
     * non-empty line or "UNKNOWN", so after the first unproxied read this field is non-null and
     * the shell is not run again.
     */
    static String oppoRomVersion;

    public static boolean isQihooDevice() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79233557856783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Case-sensitive: "QiKU" must match exactly, and any maker name containing "360" also
        // counts.
        return Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360");
    }

    public static boolean isHonorDevice() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79220672954892L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Case-sensitive, so only a maker name containing the upper-case form matches.
        return Build.MANUFACTURER.contains("HONOR");
    }

    public static boolean isHuaweiDevice() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79216377987595L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean isFlymeRom() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79229262889486L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String systemProperty = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(systemProperty)) {
            return false;
        }
        // The lower-cased check alone decides the result, so the match ignores case.
        return systemProperty.contains("flyme") || systemProperty.toLowerCase().contains("flyme");
    }

    public static boolean isMiuiRom() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79224967922189L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any non-empty value counts; a null from getSystemProperty, as on an IOException, gives
        // false.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isOppoDevice() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79237852824584L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the all-upper and all-lower spellings match, not mixed case.
        return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
    }

    public static boolean isVivoDevice() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79242147791881L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return Build.MANUFACTURER.contains("VIVO") || Build.MANUFACTURER.contains("vivo");
    }

    public static int getRomMajorVersion() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79199198117903L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        String romVersion = getOppoRomVersion();
        try {
            // A property that could not be read comes back as "UNKNOWN" from getOppoRomVersion and
            // maps to 0 here, like an empty value.
            if (TextUtils.isEmpty(romVersion) || romVersion.equals("UNKNOWN")) {
                return 0;
            }
            int length = romVersion.length();
            if (romVersion.contains(".")) {
                length = romVersion.indexOf(".");
            }
            // The first character is skipped and digits run up to the first dot. Example: "V5.2"
            // gives length 2 and substring "5", so 5; "V11" has no dot and gives "11", so 11.
            // "5.2" gives an empty substring, parseInt throws, and the result is 0.
            return Integer.parseInt(romVersion.substring(1, length));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getOppoRomVersion() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79203493085704L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = oppoRomVersion;
        if (str != null) {
            return str;
        }
        // The opporom property is read first; oplusrom is tried only when that gives an empty line
        // or "UNKNOWN", and its answer is cached whatever it is.
        String version = runShellForLine("getprop ro.build.version.opporom");
        oppoRomVersion = version;
        if (TextUtils.isEmpty(version) || oppoRomVersion.equals("UNKNOWN")) {
            oppoRomVersion = runShellForLine("getprop ro.build.version.oplusrom");
        }
        return oppoRomVersion;
    }

    // Runs the command and returns the first line of its output, or "UNKNOWN" when there is none.
    private static String runShellForLine(String s) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(s, null, 79207788053001L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only IOException is caught. The reader is closed in finally on every path, and 1024 is
        // its buffer size in chars.
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(s).getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                return readLine;
            }
            return "UNKNOWN";
        } catch (IOException e) {
            e.printStackTrace();
            return "UNKNOWN";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getSystemProperty(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 79212083020298L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        BufferedReader bufferedReader = null;
        try {
            // Unlike runShellForLine, the raw first line is returned, so callers get null when
            // there is no output or the read fails.
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + str).getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            // The finally block closes the reader again; a second close of a BufferedReader has no
            // effect.
            bufferedReader.close();
            return readLine;
        } catch (IOException e) {
            Log.e("SystemAppHelper", "Unable to read sysprop " + str, e);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("SystemAppHelper", "Exception while closing InputStream", e);
                }
            }
        }
    }

    public static boolean resolvesToExportedActivity(Context context, Intent intent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, intent, null, 79190608183309L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (intent == null) {
            return false;
        }
        // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY. The default match uses the package
        // manager from AppState.getContext(), while the query below uses the passed context's.
        ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(AppState.getContext().getPackageManager(), 65536);
        // An activity counts only if it is exported and declares no permission, so it can be
        // started without holding one.
        if (resolveActivityInfo != null && resolveActivityInfo.exported && TextUtils.isEmpty(resolveActivityInfo.permission)) {
            return true;
        }
        // When the default choice fails, any other matching activity that meets the same rule is
        // enough.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 65536)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null && activityInfo.exported && TextUtils.isEmpty(activityInfo.permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSamsungDevice() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 79194903150606L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Reads MANUFACTURER by reflection and compares it ignoring case; any exception gives
            // false.
            return ((String) Build.class.getField("MANUFACTURER").get(new Build())).equalsIgnoreCase("samsung");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openPowerManagerSettings(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 79177723281418L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Oppo: from ROM major version 5 the app details page is tried first. Below 5 the intent
        // still has nothing set when it is checked, and POWER_USAGE_SUMMARY is used whenever the
        // check fails.
        if (isOppoDevice()) {
            if (getRomMajorVersion() >= 5) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.setComponent(null);
            }
            if (!resolvesToExportedActivity(context, intent)) {
                intent.setAction("android.intent.action.POWER_USAGE_SUMMARY");
                intent.setData(null);
                intent.setComponent(null);
            }
        } else if (isVivoDevice()) {
            // Vivo: the second component is tried only when the first does not resolve.
            intent.setComponent(ComponentName.unflattenFromString("com.vivo.abe/com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
            if (!resolvesToExportedActivity(context, intent)) {
                intent.setComponent(ComponentName.unflattenFromString("com.iqoo.powersaving/.PowerSavingManagerActivity"));
            }
        }
        // Last resort for every maker, including those not handled above, whose intent is still
        // empty. The details page is then started without a further check.
        if (!resolvesToExportedActivity(context, intent)) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setComponent(null);
        }
        context.startActivity(intent);
    }

    public static void openAutoStartSettings(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 79182018248715L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        String str = Build.MANUFACTURER;
        try {
            // Branch order matters: the MIUI property is checked before any maker test, and the
            // first branch that matches wins.
            if (isMiuiRom()) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if (str.equals("Letv")) {
                intent.setAction("com.letv.android.permissionautoboot");
                intent.setComponent(null);
            } else if (isSamsungDevice()) {
                intent.setComponent(ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity"));
            } else if (isHuaweiDevice()) {
                // Candidates are tried in order, each only if the one before does not resolve; the
                // last is a stock Settings screen.
                intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.bootstart.BootStartActivity"));
                }
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity"));
                }
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings$AppAndNotificationDashboardActivity"));
                }
            } else if (isHonorDevice()) {
                intent.setComponent(ComponentName.unflattenFromString("com.hihonor.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.hihonor.systemmanager/.optimize.bootstart.BootStartActivity"));
                }
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.hihonor.systemmanager/.appcontrol.activity.StartupAppControlActivity"));
                }
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings$AppAndNotificationDashboardActivity"));
                }
            } else if (isVivoDevice()) {
                intent.setComponent(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.setComponent(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.BgStartUpManagerActivity"));
                }
                if (!resolvesToExportedActivity(context, intent)) {
                    // The packagename extra stays on the intent for the later candidate as well.
                    intent.putExtra("packagename", context.getPackageName());
                    intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
                }
                if (!resolvesToExportedActivity(context, intent)) {
                    intent.putExtra("packagename", context.getPackageName());
                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
                }
            } else if (isFlymeRom()) {
                intent.setComponent(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));
            } else if (isOppoDevice()) {
                // Replaces the whole intent with the one from buildOppoAutoStartIntent, which is
                // checked again below.
                intent = buildOppoAutoStartIntent(context);
            } else if (isQihooDevice()) {
                intent.setComponent(new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.debugEnabled) {
            // Runs an extra resolution query only when debug logging is on.
            DebugLog.logInfoWithStack("SystemAppHelper", "hasActivity:" + resolvesToExportedActivity(context, intent));
        }
        // Any intent that does not resolve, including an empty one for an unmatched maker, is
        // swapped for the app details page.
        if (!resolvesToExportedActivity(context, intent)) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setComponent(null);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the first candidate that resolvesToExportedActivity accepts, or else the last one
     * unchecked, which openAutoStartSettings checks again. The packageName extra stays on every
     * candidate, and from version 5 so do the action and data, because setClassName only changes
     * the component.
     */
    private static Intent buildOppoAutoStartIntent(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 79186313216012L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("packageName", context.getPackageName());
        if (getRomMajorVersion() >= 5) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setComponent(null);
            if (resolvesToExportedActivity(context, intent)) {
                return intent;
            }
        }
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.PermissionTopActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.PermissionTopActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.color.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
        if (resolvesToExportedActivity(context, intent)) {
            return intent;
        }
        intent.setClassName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
        return intent;
    }
}
