/*
 * Routes the player's log calls either straight to android.util.Log or to an externally registered
 * IPlayerLog, chosen on each call by the static isDebug flag. In debug mode tags get the SVPL_
 * prefix; otherwise the raw tag goes to the registered logger, and when none is registered the
 * message is dropped. The six-argument e and i overloads format video-cache details into one line
 * and pass it to the matching two-argument method, so they follow the same routing. All state is
 * static and shared process-wide, and each method can be taken over by SwordProxy before its body
 * runs.
 */
package com.zaltatro.svplayer.log;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.svplayer.VideoCacheConfigure;
import com.zaltatro.svplayer.videocache.RequestCountCheck;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 日志辅助类
 */
public class PlayerLog {
    /**
     * Ends in a space, and the cache formatters append SEPARATOR after it, so cache lines have two
     * spaces between C_H and the message.
     */
    public static final String VIDEO_CACHE_TAG = "C_H ";
    /**
     * 设置外部日志记录器，将日志转给外层统一管理
     */
    private static IPlayerLog mLogger;
    /**
     * 为true时日志直接输出到Log，否则转给外部日志记录器
     */
    public static boolean isDebug;
    private static final String TAG = "SVPL_";
    private static final String SEPARATOR = " ";

    /**
     * Always writes at error level to Log, ignoring both isDebug and mLogger, with the caller's
     * stack appended after a newline.
     */
    public static void s(String tag, String message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, message, null, 593388387809846L).isSupported) {
            return;
        }
        // The exception is never thrown; it is built only so Log can render the current call stack
        // as text.
        String stackTrace = Log.getStackTraceString(new RuntimeException("KGLog_StackTrace"));
        Log.e(TAG + tag, message +" \n" + stackTrace);
    }

    public static void v(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 593384092842549L).isSupported) {
            return;
        }
        // isDebug takes priority over a registered logger; with isDebug false and no logger
        // registered the message is discarded.
        if (isDebug) {
            Log.v(TAG + tag, msg);
        } else if (mLogger != null) {
            mLogger.v(tag, msg);
        }
    }

    /**
     * VideoCache内部日志输出接口
     * @param tag
     * @param msg 日志内容
     * @param threadName 当前线程名称
     * @param cacheOffset 缓存偏移
     * @param cacheSize 缓存大小
     * @param cacheKey 缓存文件KEY
     */
    public static void e(String tag,String msg,String threadName, long cacheOffset, long cacheSize, String cacheKey)  {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy6Arg(tag, msg, threadName, cacheOffset, cacheSize, cacheKey, null, 593396977744944L).isSupported) {
            return;
        }
        // For msg read, threadName T1, offset 0, size 1024 and key k this builds C_H, two spaces,
        // then read s=0 L=1024 T1 c=N k, where N is the count RequestCountCheck holds for k.
        StringBuilder sb = new StringBuilder();
        sb.append(VIDEO_CACHE_TAG);
        sb.append(SEPARATOR);
        sb.append(msg);
        sb.append(SEPARATOR);
        // The offset is printed only alongside a positive size; a size of zero or less drops both
        // the s= and L= fields.
        if (cacheSize > 0) {
            sb.append("s=");
            sb.append(cacheOffset);
            sb.append(SEPARATOR);
            sb.append("L=");
            sb.append(cacheSize);
            sb.append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(threadName)) {
            sb.append(threadName);
            sb.append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            sb.append("c=");
            // The request count is looked up on every cache log call that carries a non-empty key.
            sb.append(RequestCountCheck.getInstance().getRequestCount(cacheKey));
            sb.append(SEPARATOR);
            sb.append(cacheKey);
        }

        // Unlike the cache i overload, no VideoCacheConfigure gate applies, so cache errors are
        // always formatted and then routed by isDebug.
        e(tag, sb.toString());
    }


    public static void e(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 593366912973361L).isSupported) {
            return;
        }
        if (isDebug) {
            Log.e(TAG + tag, msg);
        } else if (mLogger != null) {
            mLogger.e(tag, msg);
        }
    }

    public static void i(String tag, String msg)  {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 593375502907955L).isSupported) {
            return;
        }
        if (isDebug) {
            Log.i(TAG + tag, msg);
        } else if (mLogger != null) {
            mLogger.i(tag, msg);
        }
    }

    /**
     * VideoCache内部日志输出接口
     * @param tag
     * @param msg 日志内容
     * @param threadName 当前线程名称
     * @param cacheOffset 缓存偏移
     * @param cacheSize 缓存大小
     * @param cacheKey 缓存文件KEY
     */
    public static void i(String tag, String msg, String threadName, long cacheOffset, long cacheSize, String cacheKey)  {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy6Arg(tag, msg, threadName, cacheOffset, cacheSize, cacheKey, null, 593392682777143L).isSupported) {
            return;
        }
        // Cache info lines are skipped before any string is built unless VideoCacheConfigure
        // reports debug; after that the two-argument i still applies the isDebug routing.
        if(!VideoCacheConfigure.isDebug()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(VIDEO_CACHE_TAG);
        sb.append(SEPARATOR);
        sb.append(msg);
        sb.append(SEPARATOR);
        if (cacheSize > 0) {
            sb.append("s=");
            sb.append(cacheOffset);
            sb.append(SEPARATOR);
            sb.append("L=");
            sb.append(cacheSize);
            sb.append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(threadName)) {
            sb.append(threadName);
            sb.append(SEPARATOR);
        }
        if (!TextUtils.isEmpty(cacheKey)) {
            sb.append("c=");
            sb.append(RequestCountCheck.getInstance().getRequestCount(cacheKey));
            sb.append(SEPARATOR);
            sb.append(cacheKey);
        }
        i(tag, sb.toString());
    }

    public static void d(String tag, String msg)  {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 593371207940658L).isSupported) {
            return;
        }
        if (isDebug) {
            Log.d(TAG + tag, msg);
        } else if (mLogger != null) {
            mLogger.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(tag, msg, null, 593379797875252L).isSupported) {
            return;
        }
        if (isDebug) {
            Log.w(TAG + tag, msg);
        } else if (mLogger != null) {
            mLogger.w(tag, msg);
        }
    }

    public static void registerLogger(Object logger) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(logger, null, 593362618006064L).isSupported) {
            return;
        }
        // Throws ClassCastException if the object does not implement IPlayerLog; passing null
        // clears the logger, so non-debug calls are then dropped.
        mLogger = (IPlayerLog) logger;
    }
}
