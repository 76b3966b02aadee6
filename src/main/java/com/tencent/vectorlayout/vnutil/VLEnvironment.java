/*
 * Holds process-wide SDK state: a lazily resolved application Context, a debug flag, and version
 * lookups forwarded to RDMCIConfigs. getApplicationContext calls initWithContext with null, so
 * unless a Context was injected earlier, the value comes only from the reflective ActivityThread
 * lookup and may stay null.
 */
package com.tencent.vectorlayout.vnutil;

import android.content.Context;

import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

/**
 * 环境类
 *
 */
@SdkMark(code = 111)
public class VLEnvironment {

  static {
    SdkLoadIndicator_111.trigger();
  }

  private static volatile boolean sDebug = false;

  /**
   * 全局 Context
   */
  private static volatile Context sApplicationContext;

  /**
   * 标记是否使用 currentApplication() 获取过 applicationContext
   */
  private static volatile boolean sGetCurrentApplicationChecked;

  public static Context getApplicationContext() {

    initWithContext(null);

    return sApplicationContext;
  }

  /**
   * 获取 SDK 的版本号
   */
  public static int getSDKVersionCode() {
    return RDMCIConfigs.getCIVersionCode();
  }

  /**
   * 获取 SDK 的版本名称
   */
  public static String getSDKVersionName() {
    return RDMCIConfigs.getCIVersionName();
  }

  /**
   * 注入 ApplicationContext，内部调用 getApplicationContext 进行初始化
   */
  public static void initWithContext(Context context) {

    // Unlocked fast path. The volatile field and the re-check inside the lock make this
    // double-checked initialization, so the first non-null Context wins and later calls, injected
    // or not, change nothing.
    if (sApplicationContext != null) {
      return;
    }

    synchronized (VLEnvironment.class) {
      if (sApplicationContext != null) {
        return;
      }

      // 赋上默认值
      if (context != null) {
        sApplicationContext = context.getApplicationContext();
      }

      // 利用反射获取 application，不一定能获取到
      if (sApplicationContext == null && !sGetCurrentApplicationChecked) {

        // Set before the attempt so the reflective lookup runs at most once, even if it fails; a
        // later call with a non-null context argument can still fill the field.
        sGetCurrentApplicationChecked = true;

        try {

          Class<?> cls = Class.forName("android.app.ActivityThread");
          Method method = cls.getMethod("currentApplication");
          sApplicationContext = (Context) method.invoke(null);

        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static boolean isDebug() {
    return sDebug;
  }

  public static void setDebug(boolean debug) {
    sDebug = debug;
  }

}
