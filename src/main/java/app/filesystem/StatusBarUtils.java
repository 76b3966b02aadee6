/*
 * Works out a status bar height in pixels for a few device kinds with special screens. It tests
 * them in a fixed order and takes the first match. Other devices, and any exception, give 0. The
 * resource-based lookup reads the platform status_bar_height dimension through the application
 * context.
 */
package app.filesystem;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import app.context2.AppState;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StatusBarUtils {

  /**
   * @return 适配机型的状态栏高度，其他机型或出错时返回 0.
   */
  public static int getStatusBarHeight(Context context) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 99153616472589L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    try {
      // The manufacturer test lowercases Build.MANUFACTURER and also requires the config flag
      // before the platform dimension is used.
      if ("xiaomi".equals(Build.MANUFACTURER.toLowerCase()) && DeviceInfoUtils.isConfigFlagEnabled()) {
        return getStatusBarHeightFromResources();
      }
      if (DeviceInfoUtils.isOppoHeteromorphismScreen(context)) {
        return DeviceInfoUtils.getStatusBarHeight(context);
      }
      if (DeviceInfoUtils.isFtFeatureSupported(context)) {
        // This device kind gets a fixed 27 dp converted to pixels; the notch case below takes the
        // second element of the notch size array.
        return DeviceInfoUtils.dpToPx(context, 27.0F);
      }
      if (DeviceInfoUtils.hasHuaweiNotch(context)) {
        return DeviceInfoUtils.getNotchSize(context)[1];
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static int getStatusBarHeightFromResources() {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 99157911439886L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    Resources resources = AppState.getContext().getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    int statusBarHeight = resources.getDimensionPixelSize(resourceId);
    return statusBarHeight;
  }

}
