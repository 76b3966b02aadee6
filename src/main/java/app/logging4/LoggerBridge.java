/*
 * Supplies one shared implementation of the third-party e_2 logging interface, held in the static
 * logger field. Each of its five overrides formats the message with String.format, then passes the
 * message and the throwable's stack trace, as two separate entries under the same tag, to a
 * WLogger method.
 */
package app.logging4;

import android.util.Log;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

/**
 * 桥接第三方库的 Logger，<br/>
 * 聚合logger
 */
public class LoggerBridge {

  /**
   * 第三方库的 Log 实例
   */
  public static com.tencent.cloud.huiyansdkface.wecamera.log.a_2.e_2 logger =
      new com.tencent.cloud.huiyansdkface.wecamera.log.a_2.e_2() {
        @Override
        public void f(String tag, Throwable throwable, String format, Object... args) {
          // String.format throws IllegalFormatException when format and args disagree, and then
          // neither entry is written.
          WLogger.k(tag, String.format(format, args));
          // Log.getStackTraceString returns an empty string for a null throwable, so a second,
          // empty entry is still written.
          WLogger.k(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void e(String tag, Throwable throwable, String format, Object... args) {
          WLogger.j(tag, String.format(format, args));
          WLogger.j(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void d(String tag, Throwable throwable, String format, Object... args) {
          WLogger.f(tag, String.format(format, args));
          WLogger.f(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void c(String tag, Throwable throwable, String format, Object... args) {
          WLogger.c(tag, String.format(format, args));
          WLogger.c(tag, Log.getStackTraceString(throwable));
        }

        @Override
        public void b(String tag, Throwable throwable, String format, Object... args) {
          WLogger.b(tag, String.format(format, args));
          WLogger.b(tag, Log.getStackTraceString(throwable));
        }
      };
}
