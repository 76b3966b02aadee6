/*
 * Static Android helpers used across the SDK: theme dimension lookup, cached Typeface loading,
 * dp-to-pixel conversion, process and app version queries, orientation and night mode, headset and
 * status bar probes, and WebView cleanup. Context-needing helpers fall back to the application
 * context from VLEnvironment when given null (orientation, night mode), or always use it
 * (density). The Typeface cache and the density value are shared static state. Every hasX version
 * check returns true.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.tencent.vectorlayout.vnutil.VLEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class AndroidUtils {

  static {
    SdkLoadIndicator_111.trigger();
  }

  final static private LogFactory.ClassLogger logger = LogFactory.INSTANCE.getLogger("AndroidUtils");

  /**
   * 从 theme 中读取 attrs 偏移 0 处的尺寸资源
   */
  public static int getCurrentDimensionPixelSize(
      Resources.Theme theme, int[] attrs, int defaultValue) {
    return getCurrentDimensionPixelSize(theme, attrs, 0, defaultValue);
  }


  public static int getCurrentDimensionPixelSize(
      Resources.Theme theme, int[] attrs, int offset, int defaultValue) {
    // With a null theme or attrs, or when obtainStyledAttributes returns null, defaultValue comes
    // back unchanged.
    if (attrs != null && theme != null) {
      TypedArray arr = theme.obtainStyledAttributes(attrs);
      if (arr != null) {
        defaultValue = arr.getDimensionPixelSize(offset, defaultValue);
        // The TypedArray is recycled right after the single read so it returns to the framework's
        // pool.
        arr.recycle();
      }
    }
    return defaultValue;
  }

  private static final String RESOURCE_NAME_STATUS_BAR_HEIGHT = "status_bar_height";

  private static final String CLASS_ANDROID_INTERNAL_RESOURCE = "com.android.internal.R$dimen";

  private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);



  public static Typeface createTypeface(Context context, String assertName) {
    // The map itself is the lock for both typeface loaders, so concurrent callers load a name at
    // most once. Assets and file paths share one map, so a file path equal to an asset name hits
    // the same entry.
    synchronized (cachedTypefaces) {
      Typeface typeface = cachedTypefaces.get(assertName);
      if (typeface == null) {
        typeface = Typeface
            .createFromAsset(context.getAssets(), assertName);
        cachedTypefaces.put(assertName, typeface);
      }

      return typeface;
    }
  }

  public static Typeface createTypefaceFromFile(String path) {
    synchronized (cachedTypefaces) {
      Typeface typeface = cachedTypefaces.get(path);
      if (typeface == null) {
        // A failing file load leaves typeface null and uncached, so the next call with the same
        // path tries again, and callers must handle null.
        try {
          typeface = Typeface
              .createFromFile(path);
          cachedTypefaces.put(path, typeface);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      return typeface;
    }
  }

  private static final HashMap<String, Typeface> cachedTypefaces = new HashMap<String, Typeface>();

  public static boolean hasFroyo() {
    return true;
  }

  public static boolean hasGingerbread() {
    return true;
  }

  public static boolean hasHoneycomb() {
    return true;
  }

  public static boolean hasHoneycombMR1() {
    return true;
  }

  public static boolean hasHoneycombMR2() {
    return true;
  }

  public static boolean hasIceCreamSandwich() {
    return true;
  }

  public static boolean hasJellyBean() {
    return true;
  }

  public static boolean hasJellyBeanMR1() {
    return true;
  }

  public static boolean hasJellyBeanMR2() {
    return true;
  }


  public static boolean hasKitKat() {
    return true;
  }

  public static boolean hasLollipop() {
    return true;
  }

  public static boolean hasMarshmallow() {
    return true;
  }

  public static boolean hasNougat() {
    return true;
  }

  public static boolean hasOreo() {
    return true;
  }

  /**
   * -1 marks the density as not yet read; it is filled from the application context's display
   * metrics on first use and kept for the life of the process.
   */
  private static volatile float sDensity = -1f;

  public static float getDensity() {
    if (sDensity < 0) {
      Context context = AndroidUtils.getCurrentApplication();
      sDensity = context.getResources().getDisplayMetrics().density;
    }
    return sDensity;
  }

  public static int dip2px(float value) {
    // Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 10 dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    return (int) (value * getDensity() + 0.5F);
  }

  @TargetApi(17)
  public static int generateViewId() {

    if (hasJellyBeanMR1()) {
      return View.generateViewId();
    }

    // View.generateViewId 在低版本没有
    for (; ; ) {
      final int result = sNextGeneratedId.get();
      // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
      int newValue = result + 1;
      if (newValue > 0x00FFFFFF) {
        newValue = 1; // Roll over to 1, not 0.
      }
      if (sNextGeneratedId.compareAndSet(result, newValue)) {
        return result;
      }
    }
  }

  public static String getAppVersionName(Context context) {
    String versionName = null;
    // A null context returns null, as does any lookup failure, because the exception is swallowed.
    if (context == null) return null;

    try {
      context = context.getApplicationContext();
      versionName = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0).versionName;
    } catch (Exception e) {
    }

    return versionName;
  }

  /**
   * 获取 Application Context
   */
  public static Context getCurrentApplication() {

    return VLEnvironment.getApplicationContext();
  }

  public static String getProcessName(Context context) {
    // The ActivityManager lookup is tried first; the /proc fallback runs only when that lookup
    // produced an empty string.
    String processName = getProcessNameByService(context);

    if (processName.length() == 0) {
      BufferedReader reader = null;
      try {
        // /proc/<pid>/cmdline holds the process name followed by NUL separators; trim removes
        // those trailing NULs because String.trim strips every char up to U+0020.
        File cmdlineFile = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
        reader = new BufferedReader(new FileReader(cmdlineFile));
        String line = reader.readLine();
        if (!TextUtils.isEmpty(line)) {
          processName = line.trim();
        }
      } catch (Throwable e) {
        e.printStackTrace();
      } finally {
        try {
          if (reader != null) reader.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return processName;
  }

  private static String getProcessNameByService(Context context) {
    if (context != null) {
      int myPid = android.os.Process.myPid();
      // "activity" is the value of Context.ACTIVITY_SERVICE.
      List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
      if (processes != null) {
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
          ActivityManager.RunningAppProcessInfo processInfo = iterator.next();
          // Only the first entry with this pid is examined; if its name is null, the loop stops
          // and an empty string is returned.
          if (processInfo.pid == myPid) {
            if (processInfo.processName != null) {
              return processInfo.processName;
            }
            break;
          }
        }
      }
    }
    return "";
  }

  /**
   * 获取当前屏幕方向
   */
  public static int getScreenOrientation(Context context) {

    // A null context falls back to the application context; the result is one of the
    // Configuration.ORIENTATION_* constants.
    context = context != null ? context : AndroidUtils.getCurrentApplication();

    return context.getResources().getConfiguration().orientation;
  }

  /**
   * 获取当前深色模式
   */
  public static int getUiNightMode(Context context) {
    context = context != null ? context : AndroidUtils.getCurrentApplication();
    // Masking keeps only the night bits, giving UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
    // UI_MODE_NIGHT_UNDEFINED.
    return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
  }

  /**
   * 判断是否有耳机连接
   */
  public static boolean isHeadsetExists() {

    boolean headsetExists = false;

    try {
    /*
      通过文件/sys/class/switch/h2w/state来检测状态，0为无，非0为有
    */
      char[] buffer = new char[1024];
      Reader reader = null;
      try {
        reader = new FileReader("/sys/class/switch/h2w/state");
        // Reads at most 1024 chars. An empty file makes read return -1, so the String constructor
        // throws and the result stays false, as with a missing file or non-numeric content.
        int size = reader.read(buffer, 0, 1024);
        String str = new String(buffer, 0, size).trim();
        int state = Integer.parseInt(str);
        headsetExists = state != 0;
      } catch (Exception e) {
        logger.e("isHeadsetExists error", e);
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

    } catch (Throwable e) {
      throw e;
    }

    return headsetExists;
  }

  public static int getStatusBarHeight(final Context context) {
    int statusBarHeight = 0;
    try {
      // The internal dimen class exposes the status_bar_height resource id as a field. That id is
      // read reflectively and converted to pixels with this context's resources, leaving 0 on any
      // failure.
      final Class<?> resourceCls = Class.forName(CLASS_ANDROID_INTERNAL_RESOURCE);
      final Object resource = resourceCls.newInstance();
      final Field field = resourceCls.getField(RESOURCE_NAME_STATUS_BAR_HEIGHT);
      final int height = Integer.parseInt(field.get(resource).toString());
      statusBarHeight = context.getResources().getDimensionPixelSize(height);
    } catch (Exception e) {
      logger.e("getStatusBarHeight error" + Log.getStackTraceString(e));
    }
    return statusBarHeight;
  }

  /**
   * 当前是否处于分屏模式，仅对 API >= 24 有效
   */
  public static boolean isInMultiWindowMode(Activity activity) {

    // A null activity reports false; otherwise the platform answer is returned directly.
    if (activity == null || !hasNougat()) {
      return false;
    }

    return activity.isInMultiWindowMode();
  }

  /**
   * 移除 JavascriptInterface
   */
  @SuppressLint("NewApi")
  public static void removeJavascriptInterface(WebView webView) {

    // A null WebView is ignored, and any exception from the removal is printed and swallowed.
    if (!hasHoneycomb() || webView == null) {
      return;
    }

    try {
      webView.removeJavascriptInterface("searchBoxJavaBridge_");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
