/*
 * Reads the loading view's timing and text settings from the remote config key
 * "listen.otherparam.vm.loading", with built-in fallbacks. From them it derives the delay before
 * loading shows and the further time until it is treated as slow. Each getter except
 * isOptimizationEnabled calls loadConfig first, so whichever getter runs first fixes the values
 * for the process. A positive AB-test loading time replaces the configured delay.
 */
package com.zaltatro.common.widget.loading;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import codec.VideoCodecUtils;

import com.zaltatro.common.config.ConfigKey;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class LoadingConfig {

  private static String slowMessage;

  private static long delayedMs;

  private static long slowMs;

  private static boolean showEllipsis = true;

  private static volatile boolean initialized;

  /**
   * [延迟，慢 - 延迟]
   */
  public static long[] getTimeBudgets(boolean onShowOnly) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(onShowOnly, null, 553934817641012L);
      if (result.isSupported) {
        return (long[]) result.result;
      }
    }
    loadConfig();
    // Slow is at least 3000. The default config gives delay 800 and span 4200. onShowOnly gives
    // 200 and 4800. delayedMs 4000 with slowMs 3500 clamps the delay to 3500, leaving a span of 0.
    long slow = Math.max(3000, slowMs);
    long delay;
    if (onShowOnly) {
      // Fixed at 200 ms whatever delayedMs holds.
      delay = Math.max(200, 0);
    } else {
      delay = Math.max(delayedMs, 0);
    }
    if (delay > slow) {
      delay = slow;
    }
    long slowSpan = slow - delay;
    return new long[]{delay, slowSpan};
  }

  public static boolean isOptimizationEnabled() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 553930522673715L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return LoadingViewOptimizationAbTest.INSTANCE.isEnabled();
  }

  public static String getSlowMessage() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 553939112608309L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    loadConfig();
    return slowMessage;
  }

  /** Whether the loading text ends in "..." ("showEllipsis:0" in the config turns it off). */
  public static boolean isShowEllipsis() {
    loadConfig();
    return showEllipsis;
  }

  private static void loadConfig() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 553926227706418L).isSupported) {
      return;
    }
    if (initialized) {
      return;
    }
    // Set before reading, so the config is parsed only once and every later call returns at once.
    initialized = true;
    String config = ConfigManager2.getInstance()
        .getConfig(new ConfigKey("listen.otherparam.vm.loading"));
    if (TextUtils.isEmpty(config)) {
      // The fallback uses the same key:value pairs joined by # as the remote value.
      config = "delayedMs:800#slowMsg:网络较慢，请稍候#slowMs:5000";
    }
    Map<String, String> configMap = VideoCodecUtils.parseKeyValues(config);
    delayedMs = VideoCodecUtils.parseNumber(configMap.get("delayedMs"), 800);
    slowMs = VideoCodecUtils.parseNumber(configMap.get("slowMs"), 5000);
    showEllipsis = VideoCodecUtils.parseNumber(configMap.get("showEllipsis"), 1) != 0;
    LoadingViewOptimizationAbTest abTest = LoadingViewOptimizationAbTest.INSTANCE;
    // Applied after parsing, so a positive AB-test value wins over delayedMs from either the
    // remote config or the fallback.
    if (abTest.getLoadingTime() > 0) {
      delayedMs = abTest.getLoadingTime();
    }
    String slowMsg = configMap.get("slowMsg");
    // An absent or empty slowMsg falls back to the same default text as the fallback config.
    if (TextUtils.isEmpty(slowMsg)) {
      slowMsg = "网络较慢，请稍候";
    }
    slowMessage = slowMsg;
  }
}
