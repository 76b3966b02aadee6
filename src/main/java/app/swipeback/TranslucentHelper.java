/*
 * Turns an Activity's window translucent. On API 35 and above it calls Activity.setTranslucent
 * directly. Below that it looks up the non-public convertToTranslucent through reflection and
 * calls it with a null listener and the activity's current options.
 */
package app.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

public class TranslucentHelper {
    public static void makeTranslucent(Activity activity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(activity, null, 398190714304550L).isSupported) {
            return;
        }
        // Only API 35 and above takes setTranslucent; every lower level, including 30 to 34, uses
        // the reflective path.
        if (Build.VERSION.SDK_INT >= 35)
            makeTranslucentApi30(activity);
        else
            makeTranslucentLegacy(activity);
    }

    /**
     * Calls the hidden Activity methods through reflection; any failure is ignored.
     */
    private static void makeTranslucentLegacy(Activity activity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(activity, null, 398199304239648L).isSupported) {
            return;
        }
        try {
            @SuppressWarnings("rawtypes")
            Class translucentListener = null;
            // getActivityOptions is not public API, so it is found by name and made accessible; an
            // exception at any step is swallowed by the catch below.
            Method getOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getOptions.setAccessible(true);
            Object options = getOptions.invoke(activity);
            Class[] classes = Activity.class.getDeclaredClasses();
            // The loop keeps the last nested class whose simple name contains
            // TranslucentConversionListener; if none matches, translucentListener is still null
            // when passed to getDeclaredMethod.
            for (Class cl : classes) {
                if (cl.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentListener = cl;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentListener,
                    ActivityOptions.class);
            method.setAccessible(true);
            // Passes a null listener together with the options read above.
            method.invoke(activity, null, options);
        } catch (Throwable ignore) {

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static void makeTranslucentApi30(Activity activity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(activity, null, 398203599206945L).isSupported) {
            return;
        }
        activity.setTranslucent(true);
    }
}
