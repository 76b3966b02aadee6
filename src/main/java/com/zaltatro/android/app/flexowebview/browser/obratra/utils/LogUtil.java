/*
 * Routes debug, info and error messages through a replaceable LogProxy. The static debug, info and
 * error methods fetch the current proxy with getLogProxy and call its d, i or e. The default proxy
 * writes to DebugLog only when report logging is enabled, and it uses a different DebugLog call
 * for each level. Each method first asks SwordProxy, when SwordSwitches.switches1 is set, whether
 * it handles the call. If so, the method returns early, or returns the proxy's result.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra.utils;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LogUtil {

  /**
   * Fallback that getLogProxy returns whenever logProxy is null. Info goes through
   * logInfoWithStack, while debug and error use logDebugPair and logError.
   */
  public static final LogProxy defaultProxy = new LogProxy() {
    @Override
    public void d(String tag, String msg) {
      if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(tag, msg, this, 68788197237263L).isSupported) {
        return;
      }
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logDebugPair(tag, msg);
      }
    }

    @Override
    public void i(String tag, String msg) {
      if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(tag, msg, this, 68792492205064L).isSupported) {
        return;
      }
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logInfoWithStack(tag, msg);
      }
    }

    @Override
    public void e(String tag, String msg) {
      if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(tag, msg, this, 68801082139658L).isSupported) {
        return;
      }
      if (DebugLog.getReportLogEnabled()) {
        DebugLog.logError(tag, msg);
      }
    }
  };

  /**
   * Volatile, so the read in getLogProxy sees the latest value assigned from any thread.
   */
  private static volatile LogProxy logProxy = defaultProxy;

  public interface LogProxy {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);
  }

  public static void debug(String tag, String msg) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(tag, msg, null, 68728067694601L).isSupported) {
      return;
    }
    getLogProxy().d(tag, msg);
  }

  public static void info(String tag, String msg) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(tag, msg, null, 68736657629195L).isSupported) {
      return;
    }
    getLogProxy().i(tag, msg);
  }

  public static void error(String tag, String msg) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(tag, msg, null, 68758132466184L).isSupported) {
      return;
    }
    getLogProxy().e(tag, msg);
  }

  public static LogProxy getLogProxy() {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 68775312335372L);
      if (result.isSupported) {
        return (LogProxy) result.result;
      }
    }
    // Read once into a local so the null check and the return use the same value, even if the
    // field changes in between.
    LogProxy proxy = logProxy;
    return proxy == null ? defaultProxy : proxy;
  }
}
