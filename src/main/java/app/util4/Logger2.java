/*
 * Both methods discard their arguments and print nothing.
 */
package app.util4;

/**
 * 日志入口, 当前不输出任何内容
 */
public class Logger2 {

    public static void logDebug(String tag, String msg) {
    }

    public static void logWarn(String tag, String msg) {
    }


}
