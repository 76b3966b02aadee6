/*
 * Reports the device screen size in pixels: height from the default display's real metrics, width
 * from the context's resource metrics. Each method first passes its argument to SwordProxy and,
 * when SwordSwitches.switches6 is set and the result reports isSupported, returns that result
 * instead of measuring.
 */
package device.profile;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DisplayInfo {
    public static int getScreenHeight(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context, null, 601338372393521L);
            if(swordProxyResult.isSupported){
                return (int) swordProxyResult.result;
            }
        }

        int getRealMetrics = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            // getRealMetrics fills in the metrics of the whole display; if it throws, the catch
            // falls back to Display.getHeight.
            display.getRealMetrics(displayMetrics);
            getRealMetrics = displayMetrics.heightPixels;
        } catch (Exception e) {
            getRealMetrics = display.getHeight();
        }
        return getRealMetrics;
    }

    public static int getScreenWidth(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context, null, 601359847230006L);
            if(swordProxyResult.isSupported){
                return (int) swordProxyResult.result;
            }
        }
        // Width comes from resource metrics rather than real metrics, so it is not measured the
        // same way as getScreenHeight.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
