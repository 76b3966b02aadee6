/*
 * Asks for storage permission on behalf of an activity by invoking a static method through
 * reflection. The permission request is handed the grant action and request type.
 */
package app.permission.bridge;

import android.app.Activity;

import com.zaltatro.welvanix.utils.KGSvPermissionImpl;
import com.zaltatro.permission.SvGrantAction;

import java.lang.reflect.Method;

public class PermissionBridge {
    public static void checkStorage(Activity context, SvGrantAction action, int type) {
        // A null activity ends the call silently, and no permission check is made.
        if (context == null)
            return;
        try {
            Class cs = KGSvPermissionImpl.class;
            Method method = cs.getMethod("checkStoragePermission", Activity.class, SvGrantAction.class, int.class);
            // The first argument, null, means the method is called as a static method. The int is
            // boxed to match the int.class signature. Any failure is printed and then swallowed.
            method.invoke(null, context, action, Integer.valueOf(type));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
