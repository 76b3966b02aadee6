/*
 * Decides whether a screen reader is active. The system accessibility manager must be enabled, and
 * at least one installed service declaring spoken feedback must appear in the secure setting that
 * lists enabled accessibility services. hasSpokenFeedbackService queries the package manager for
 * such services. For each one it builds a long "package/class" name and, when the class sits under
 * its package, a short "package/.Class" name, then checks both with isServiceEnabled. Each method
 * first defers to SwordProxy when it reports support.
 */
package app.accessibility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class AccessibilityUtils {
    public AccessibilityUtils() {
    }

    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 530978217101875L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A null context gives false before any system service is touched.
        if (context == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        boolean enabled = accessibilityManager.isEnabled();
        // The spoken-feedback scan runs even when the manager is disabled, because both values are
        // computed before the conjunction.
        boolean hasTalkback = hasSpokenFeedbackService(context);
        return enabled && hasTalkback;
    }

    private static boolean isServiceEnabled(Context context, String fullName, String shortName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, fullName, shortName, null, 530986807036469L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The secure setting stores enabled services as one colon-separated string, e.g.
        // "a/.X:b/.Y".
        TextUtils.SimpleStringSplitter stringSplitter = new TextUtils.SimpleStringSplitter(':');
        String enabledServicesList = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
        // A null setting, meaning nothing is recorded as enabled, falls through to false.
        if (enabledServicesList != null) {
            stringSplitter.setString(enabledServicesList);
            while (stringSplitter.hasNext()) {
                String serviceName = stringSplitter.next();
                // Matching ignores case and accepts either form; when shortName is null,
                // equalsIgnoreCase returns false, so only the long form can match.
                if (serviceName.equalsIgnoreCase(fullName) || serviceName.equalsIgnoreCase(shortName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasSpokenFeedbackService(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 530982512069172L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        PackageManager pm = context.getPackageManager();
        boolean hasSpokenFeedbackService = false;
        List<ResolveInfo> intentServicesList = pm.queryIntentServices(intent, 0);
        // A null or empty query result leaves the answer false.
        if (intentServicesList != null && intentServicesList.size() > 0) {
            for (ResolveInfo resolveInfo : intentServicesList) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                String fullServiceName = serviceInfo.name;
                String packageName = serviceInfo.packageName;
                String packageServiceName = packageName + "/" + fullServiceName;
                // Short form "package/.Service" when the service class lives under its package
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(fullServiceName) || !fullServiceName.startsWith(packageName)) {
                    // A null short name means only the long "package/class" form is compared for
                    // this service.
                    fullServiceName = null;
                } else {
                    // For example, package "com.example.tts" with class
                    // "com.example.tts.SpeakService" gives "com.example.tts/.SpeakService".
                    fullServiceName = packageName + "/" + fullServiceName.replace(packageName, "");
                }
                // The OR-assignment keeps scanning every service, and the result stays true once
                // any one of them is enabled.
                hasSpokenFeedbackService |= isServiceEnabled(context, packageServiceName, fullServiceName);
            }
        }
        return hasSpokenFeedbackService;
    }
}
