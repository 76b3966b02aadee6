/*
 * A static facade that forwards every logging call to one IVLLog instance kept in a static field.
 * By default that instance is VLLogImpl, which writes to android.util.Log only while
 * VLEnvironment.isDebug() returns true and treats upload as a no-op. setLogInstance swaps the sink
 * for all later calls made through these static methods.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.util.Log;

import com.tencent.vectorlayout.vnutil.VLEnvironment;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLLogger {
    /**
     * This is never null, because the static initializer sets it and setLogInstance rejects null.
     */
    private static IVLLog VL_LOG_INSTANCE;

    /**
     * Severity grows from 0 to 5, and these numbers match the levels given in the IVLLog docs: v
     * 0, d 1, i 2, w 3, e 4.
     */
    public static final int VL_LOG_LEVEL_V = 0;
    public static final int VL_LOG_LEVEL_D = 1;
    public static final int VL_LOG_LEVEL_I = 2;
    public static final int VL_LOG_LEVEL_W = 3;
    public static final int VL_LOG_LEVEL_E = 4;
    public static final int VL_LOG_LEVEL_E_PLUS = 5;
    public static int VL_LOG_LEVEL = VL_LOG_LEVEL_I;

    static {
        SdkLoadIndicator_111.trigger();
        // Installed during class initialization, so log calls made before any setLogInstance still
        // have a working sink.
        VL_LOG_INSTANCE = new VLLogImpl();
    }

    public static void d(String tag, String info) {
        VL_LOG_INSTANCE.d(tag, info);
    }

    public static void e(String tag, String info) {
        VL_LOG_INSTANCE.e(tag, info);
    }

    public static void w(String tag, String info) {
        VL_LOG_INSTANCE.w(tag, info);
    }

    public static void e(String tag, String error, Throwable throwable) {
        VL_LOG_INSTANCE.e(tag, error, throwable);

    }

    public static void w(String tag, String error, Throwable throwable) {
        VL_LOG_INSTANCE.w(tag, error, throwable);
    }

    public static void i(String tag, String info) {
        VL_LOG_INSTANCE.i(tag, info);
    }

    /**
     * A null argument is ignored and the current sink is kept. A non-null one replaces it for
     * every thread from the next call on.
     */
    public static void setLogInstance(IVLLog instance) {
        if (instance != null) {
            VL_LOG_INSTANCE = instance;
        }
    }

    /**
     * With the default sink this does nothing, and only a custom IVLLog gives it an effect.
     */
    public static void upload() {
        VL_LOG_INSTANCE.upload();
    }

    public static void v(String tag, String info) {
        VL_LOG_INSTANCE.v(tag, info);
    }

    @SdkMark(code = 111)
    private static class VLLogImpl implements IVLLog {

        @Override
        public void d(String tag, String log) {
            if (isDebug()) {
                Log.d(tag, log);
            }
        }

        @Override
        public void e(String tag, String log) {
            if (isDebug()) {
                Log.e(tag, log);
            }
        }

        @Override
        public void w(String tag, String log) {
            if (isDebug()) {
                Log.w(tag, log);
            }
        }

        @Override
        public void e(String tag, String log, Throwable throwable) {
            if (isDebug()) {
                Log.e(tag, log, throwable);
            }
        }

        @Override
        public void w(String tag, String log, Throwable throwable) {
            if (isDebug()) {
                Log.w(tag, log, throwable);
            }
        }

        @Override
        public void i(String tag, String log) {
            if (isDebug()) {
                Log.i(tag, log);
            }
        }

        private boolean isDebug() {
            return VLEnvironment.isDebug();
        }

        @Override
        public void upload() {

        }

        @Override
        public void v(String tag, String log) {
            if (isDebug()) {
                Log.v(tag, log);
            }
        }
    }

    @SdkMark(code = 111)
    public interface IVLLog {

        /**
         * 输出调试信息，输出级别1
         *
         * @param tag  过滤关键字，比如类名
         * @param info 要输出的调试信息
         */
        void d(String tag, String info);

        /**
         * 输出调试信息，输出级别4
         *
         * @param tag  过滤关键字，比如类名
         * @param info 要输出的调试信息
         */
        void e(String tag, String info);

        /**
         * 输出调试信息，输出级别3
         *
         * @param tag  过滤关键字，比如类名
         * @param info 要输出的调试信息
         */
        void w(String tag, String info);

        /**
         * 输出调试信息，输出级别4
         *
         * @param tag       过滤关键字，比如类名
         * @param error     要输出的调试信息
         * @param throwable 异常
         */
        void e(String tag, String error, Throwable throwable);

        /**
         * 输出调试信息，输出级别3
         *
         * @param tag       过滤关键字，比如类名
         * @param error     要输出的调试信息
         * @param throwable 异常
         */
        void w(String tag, String error, Throwable throwable);

        /**
         * 输出调试信息，输出级别2
         *
         * @param tag  过滤关键字，比如类名
         * @param info 要输出的调试信息
         */
        void i(String tag, String info);

        /**
         * 上传调试信息
         */
        void upload();

        /**
         * 输出调试信息，输出级别0
         *
         * @param tag  过滤关键字，比如类名
         * @param info 要输出的调试信息
         */
        void v(String tag, String info);
    }
}
