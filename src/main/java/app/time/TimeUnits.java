/*
 * Millisecond lengths of one minute, ten minutes, an hour and a day.
 */
package app.time;

public class TimeUnits {

  public static final long[] MILLIS_PER_UNIT = new long[] {
      60L * 1000,  // min
      10L * 60 * 1000,  // 10min
      60L * 60 * 1000,  // hour
      24L * 60 * 60 * 1000};  // day
}
