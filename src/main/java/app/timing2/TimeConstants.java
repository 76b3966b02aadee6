/*
 * Shared time values in milliseconds, plus a short delay and an item limit.
 */
package app.timing2;

/**
 * 统一时间常量
 */
public class TimeConstants {

    // 时间单位（毫秒）
    public static long millisPerSecond = 1000L;
    /**
     * 60 × 1000 × 60 = 3,600,000 ms, so a day is 24 × that = 86,400,000 ms.
     */
    public static long millisPerHour = 60 * 1000L * 60L;
    public static long millisPerDay = millisPerHour * 24L;

    public static long  shortDelayMillis = 200L;

    public static int   maxItems = 1000;
}
