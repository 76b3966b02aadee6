/*
 * Reports whether the app may post notifications by asking AppOpsManager, through reflection, for
 * the current mode of the notification-posting op for this app's uid and package.
 * isNotificationAllowed reads the op code from a declared field and passes it, with the uid and
 * package, to checkOpNoThrow. A reflection failure is treated as not allowed.
 */
package app.permission.notify;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.zaltatro.common.utils.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppOpsChecker {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationAllowed(Context context) {
        AppOpsManager man = (AppOpsManager) context.getSystemService("appops");

        Object[] args = new Object[3];
        ApplicationInfo ai = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = ai.uid;
        Class appOpsClass;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod;
            checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPost = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is a static field, so the argument passed to get is ignored and
            // the boxed op code is just unboxed.
            int value = (Integer)opPost.get(Integer.class);
            int uidQQMusic = uid;
            args[0] = Integer.valueOf(value);
            args[1] = Integer.valueOf(uidQQMusic);
            args[2] = pkg;
            int mode = ((Integer)checkOpNoThrowMethod.invoke(man, args));
            // Only mode 0, AppOpsManager.MODE_ALLOWED, counts as allowed; ignored, errored and
            // default modes all give false.
            return (mode == 0);

        } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
        } catch (NoSuchMethodException e) {
                DebugLog.reportException(e);
        }catch (NoSuchFieldException e){
                DebugLog.reportException(e);
        }catch (InvocationTargetException e) {
                DebugLog.reportException(e);
        } catch (IllegalAccessException e) {
                DebugLog.reportException(e);
        }

    // Reached only after one of the five caught reflection exceptions has been reported, so an
    // unchecked result counts as not allowed.
    return false;
    }

}
