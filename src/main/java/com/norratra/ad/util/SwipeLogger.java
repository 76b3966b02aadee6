/*
 * Shares one static SwipeLogDelegate that prefixes each tag with TMA_Swipe: and drops messages
 * below a level threshold. Output goes to the LogPrinter in delegate when one is set, otherwise to
 * android.util.Log. The threshold is the delegate's getLogLevel, or 4 when none is set. By default
 * d calls are dropped while i, w and e are written. The levels 3 to 6 match Log.DEBUG, INFO, WARN
 * and ERROR.
 */
package com.norratra.ad.util;

import android.util.Log;

import com.norratra.ad.image2.LogPrinter;

public final class SwipeLogger {
    public static final SwipeLogDelegate logger = new SwipeLogDelegate();

    public static final class SwipeLogDelegate implements LogPrinter {
        /**
         * Null means messages go straight to android.util.Log at the default threshold of 4.
         */
        public LogPrinter delegate = null;

        /**
         * For example, Util becomes TMA_Swipe:Util. A custom delegate also receives the prefixed
         * tag.
         */
        public static String prefixTag(String str) {
            return "TMA_Swipe:" + str;
        }

        @Override
        public final int getLogLevel() {
            LogPrinter logPrinter = this.delegate;
            if (logPrinter == null) {
                return 4;
            }
            return logPrinter.getLogLevel();
        }

        @Override
        public final void d(String str, String str2) {
            // Debug output needs a threshold of 3 or lower, so it only appears when a delegate
            // reports DEBUG or VERBOSE.
            if (getLogLevel() <= 3) {
                LogPrinter logPrinter = this.delegate;
                if (logPrinter == null) {
                    Log.d(prefixTag(str), str2);
                } else {
                    logPrinter.d(prefixTag(str), str2);
                }
            }
        }

        @Override
        public final void e(String str, String str2, Throwable th) {
            // Errors pass at any threshold up to 6, including the default, so they are written
            // unless a delegate reports a level above ERROR.
            if (getLogLevel() <= 6) {
                LogPrinter logPrinter = this.delegate;
                if (logPrinter == null) {
                    Log.e(prefixTag(str), str2, th);
                } else {
                    logPrinter.e(prefixTag(str), str2, th);
                }
            }
        }

        @Override
        public final void i(String str, String str2) {
            if (getLogLevel() <= 4) {
                LogPrinter logPrinter = this.delegate;
                if (logPrinter == null) {
                    Log.i(prefixTag(str), str2);
                } else {
                    logPrinter.i(prefixTag(str), str2);
                }
            }
        }

        @Override
        public final void w(String str, String str2) {
            if (getLogLevel() <= 5) {
                LogPrinter logPrinter = this.delegate;
                if (logPrinter == null) {
                    Log.w(prefixTag(str), str2);
                } else {
                    logPrinter.w(prefixTag(str), str2);
                }
            }
        }
    }
}
