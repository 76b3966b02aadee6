/*
 * Finds the name of the current process by trying three sources in turn. It uses
 * Application.getProcessName on API 28 and later, then ActivityThread's getProcessName through
 * reflection, then the text of /proc/<pid>/cmdline. A later source is tried only while the name is
 * still null or empty. getShortProcessName keeps the text after the last dot and returns "invalid"
 * when nothing can be taken.
 */
package process2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProcessNameUtils {

    /**
     * 返回当前 ActivityThread 对象
     */
    private static Object getActivityThread(Context context) {
        Object currentActivityThread;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is a static method, so it is invoked with a null receiver.
            Method m = activityThreadClass.getMethod("currentActivityThread");
            m.setAccessible(true);
            currentActivityThread = m.invoke(null);
            // Only when the static lookup gives null and a context is available does it read
            // mLoadedApk from the application and then that object's mActivityThread.
            if (currentActivityThread == null && context != null) {
                Application app = (Application) context.getApplicationContext();
                // getField finds public fields only, so a non-public mLoadedApk throws and the
                // method returns null.
                Field mLoadedApkField = app.getClass().getField("mLoadedApk");
                mLoadedApkField.setAccessible(true);
                Object apk = mLoadedApkField.get(app);
                Field mActivityThreadField = apk.getClass().getDeclaredField("mActivityThread");
                mActivityThreadField.setAccessible(true);
                currentActivityThread = mActivityThreadField.get(apk);
            }
        } catch (Exception ignore) {
            // Any reflection failure is turned into null, so callers check for null instead of
            // catching exceptions.
            currentActivityThread = null;
        }
        return currentActivityThread;
    }

    /**
     * 获取当前进程名称。
     */
    public static String getProcessName(Context context) {
        String processName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (TextUtils.isEmpty(processName)) {
            try {
                Object activityThread = getActivityThread(context);
                if (activityThread != null) {
                    // Any exception here is printed and the empty or null name falls through to
                    // the /proc fallback.
                    Method m = activityThread.getClass().getDeclaredMethod("getProcessName");
                    m.setAccessible(true);
                    processName = (String) m.invoke(activityThread);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(processName)) {
            int pid = android.os.Process.myPid();
            BufferedReader reader = null;
            try {
                // ISO-8859-1 maps each byte to exactly one char, so the bytes are copied without
                // decoding errors.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
                int c;
                StringBuilder processNameSB = new StringBuilder();
                // Stops at the first NUL byte (read returns 0) or at end of file (-1), so only the
                // first cmdline argument is kept.
                while ((c = reader.read()) > 0) {
                    processNameSB.append((char) c);
                }
                // If reading fails, processName keeps its earlier value, which may be empty or
                // null.
                processName = processNameSB.toString().trim();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
        return processName;
    }

    public static String getShortProcessName(Context context) {
        try {
            String processName = getProcessName(context);
            // For example, "a.b.c:push" gives "c:push". An empty name splits into one empty
            // element, so "" is returned.
            String[] split = processName.split("\\.");
            // A name made only of dots splits into an empty array, so "invalid" is returned.
            if (split.length > 0) return split[split.length - 1];
        } catch (Exception e) {
            // A null name throws NullPointerException on split, which is caught here and gives
            // "invalid".
            return "invalid";
        }
        return "invalid";
    }

}
