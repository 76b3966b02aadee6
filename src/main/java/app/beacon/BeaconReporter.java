/*
 * Registers a reporting tunnel with the UserAction SDK once, when the class loads, and only if the
 * SDK version string compares at least "3.1.2". reportUserAction then sends events through that
 * tunnel. If the direct version call throws, the static block reads a class and method name from
 * the exception message and calls them by reflection to get the version. tunnelReady is written
 * only in that block, so a failed check leaves reporting off for the whole process.
 */
package app.beacon;

import android.app.Application;
import android.content.Context;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.TunnelInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;

import galderel.GaldeRelKt;

class BeaconReporter {
    private static boolean tunnelReady = false;

    static {
        String cmd;
        try {
            cmd = UserAction.getSDKVersion();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message names the class and method that report the version instead
            try {
                Application application = GaldeRelKt.getApplication();
                String str = e.getMessage();
                // Takes the text from the first "com" up to the first "(". For a message holding
                // "com.a.B.ver(" this gives "com.a.B.ver", which is split at the last dot into
                // class "com.a.B" and method "ver".
                String reflectTarget = str.substring(str.indexOf("com"), str.indexOf("("));
                cmd = reflectTarget.substring(0, reflectTarget.lastIndexOf('.'));
                String tmp = reflectTarget.substring(reflectTarget.lastIndexOf('.') + 1);
                Class cls = Class.forName(cmd);
                Object obj = null;
                try {
                    Constructor cons = cls.getConstructor(Context.class);
                    cons.setAccessible(true);
                    obj = cons.newInstance(application);
                } catch (Exception ex) {
                    Method m = cls.getDeclaredMethod("a", Context.class);
                    obj = m.invoke(null, application);
                }
                Method method = cls.getMethod(tmp);
                cmd = (String) method.invoke(obj);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A null version makes isVersionAtLeast return false, so no tunnel is registered.
                cmd = null;
            }
        }
        if (isVersionAtLeast(cmd, "3.1.2")) {
            tunnelReady = true;
            UserAction.registerTunnel(new TunnelInfo("0AND0SOBHI4GADI0", "", ""));
        }
    }
    private static boolean isVersionAtLeast(String current, String required) {
        return current != null && current.compareTo(required) >= 0;
    }

    public static boolean reportUserAction(String eventCode, Map<String, String> params, boolean isDirectReport, boolean isRealReport) {
        if (!tunnelReady) {
            return false;
        }
        return UserAction.onUserActionToTunnel("0AND0SOBHI4GADI0", eventCode, params, isDirectReport, isRealReport);
    }

}
