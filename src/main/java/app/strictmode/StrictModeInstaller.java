/*
 * Reads a JSON array of names from strict_mode.json under the monitor config root. Each name
 * becomes a StrictMode detection on a thread-policy builder or a VM-policy builder, and both
 * policies are then installed. Known names call builder methods directly, while the other names go
 * through invokeMethodByName as no-argument methods. Empty text or an empty array leaves the
 * policies unchanged. Any exception while reading or parsing is printed, and nothing more is
 * installed. Both methods may be taken over by SwordProxy when SwordSwitches.switches6 is set.
 */
package app.strictmode;

import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;

import com.zaltatro.common.utils.FileUtil;
import app.monitor8.MonitorManager;
import app.monitor8.MonitorUtils;

public class StrictModeInstaller {

    /**
     * getDeclaredMethod finds only methods declared on clazz itself. A missing method, an access
     * failure or an exception thrown by the call is printed and ignored, so one bad name does not
     * stop the other entries.
     */
    private static void invokeMethodByName(Object obj, Class<?> clazz, String name) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(obj, clazz, name, null, 585116280674864L).isSupported)
            return;
        try {
            Method method = clazz.getDeclaredMethod(name);
            method.invoke(obj);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void install() {

        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(null, 585111985707063L).isSupported)
            return;
        try {
            String config = FileUtil.readText(new File(MonitorManager.getInstance().getMonitorConfig().getRootPath(), "strict_mode.json").getAbsolutePath());
            // Null or empty text means there is no config, and the method returns before
            // StrictMode is touched.
            if (TextUtils.isEmpty(config))
                return;
            JSONArray jsonArray = new JSONArray(config);
            int length = jsonArray.length();
            // "[]" shows no toast and installs no policy.
            if (length > 0) {
                Toast.makeText(MonitorManager.getInstance().getContext(), "StrictMode应用", Toast.LENGTH_SHORT).show();
                StrictMode.ThreadPolicy.Builder threadPolicyBuilder =
                        new StrictMode.ThreadPolicy.Builder();
                StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
                for (int i = 0; i < length; i++) {
                    // For example, ["detectDiskReads","detectActivityLeaks"] adds disk-read
                    // detection to the thread policy and activity-leak detection to the VM policy.
                    String jsonObj = jsonArray.getString(i);
                    MonitorUtils.logDebug("zlx_monitor", "stickMode: " + jsonObj);
                    switch (jsonObj) {
                        case "detectCustomSlowCalls":
                            threadPolicyBuilder.detectCustomSlowCalls();
                            break;
                        case "detectDiskReads":
                            threadPolicyBuilder.detectDiskReads();
                            break;
                        case "detectDiskWrites":
                            threadPolicyBuilder.detectDiskWrites();
                            break;
                        case "detectNetwork":
                            threadPolicyBuilder.detectNetwork();
                            break;
                        // not available on every API level, so looked up by name
                        case "detectResourceMismatches":
                        case "detectUnbufferedIo":
                            // The JSON entry is used as the name of the builder method to call.
                            invokeMethodByName(threadPolicyBuilder,
                                    threadPolicyBuilder.getClass(),
                                    jsonObj);
                            break;
                        case "detectActivityLeaks":
                            vmPolicyBuilder.detectActivityLeaks();
                            break;
                        case "detectFileUriExposure":
                            vmPolicyBuilder.detectFileUriExposure();
                            break;
                        case "detectLeakedClosableObjects":
                            vmPolicyBuilder.detectLeakedClosableObjects();
                            break;
                        case "detectLeakedRegistrationObjects":
                            vmPolicyBuilder.detectLeakedRegistrationObjects();
                            break;
                        case "detectLeakedSqlLiteObjects":
                            vmPolicyBuilder.detectLeakedSqlLiteObjects();
                            break;
                        case "detectCleartextNetwork":
                        case "detectContentUriWithoutPermission":
                        case "detectUntaggedSockets":
                            invokeMethodByName(vmPolicyBuilder, vmPolicyBuilder.getClass(), jsonObj);
                            break;
                        // An unknown name is tried on both builders. A builder that lacks it
                        // prints NoSuchMethodException and stays as it was, so "detectAll" turns
                        // on every detection on both builders.
                        default:
                            invokeMethodByName(threadPolicyBuilder,
                                    threadPolicyBuilder.getClass(),
                                    jsonObj);
                            invokeMethodByName(vmPolicyBuilder, vmPolicyBuilder.getClass(), jsonObj);
                            break;
                    }
                }
                // Penalties are added after all detections: a thread violation shows a dialog,
                // flashes the screen and logs.
                threadPolicyBuilder.penaltyDialog().penaltyFlashScreen().penaltyLog();
                // A VM violation is logged and then penaltyDeath ends the process.
                vmPolicyBuilder.penaltyLog().penaltyDeath();
                StrictMode.setThreadPolicy(threadPolicyBuilder.build());
                StrictMode.setVmPolicy(vmPolicyBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
