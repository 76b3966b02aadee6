package app.filesystem;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Time formatting helpers, each thread reusing its own StringBuilder.
 */
public class TimeFormatter {

  /**
   * One builder per thread, so concurrent callers never share a buffer.
   */
  private static ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<>();

  /**
   * Returns the first character, or "0" for null or empty input.
   */
  private static String firstChar(final String string) {
    // When the proxy reports the call as supported, its result is returned and the body below is
    // skipped.
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(string, null, 99119256733709L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return TextUtils.isEmpty(string) ? "0" : String.valueOf(string.charAt(0));
  }

  /**
   * Pads a one-character string with a leading 0; longer strings are returned unchanged.
   *
   * @param time the number to pad, as a string.
   * @return {@param time} with a leading "0" if it has a single character, "" if empty.
   */
  private static String padTwoDigits(final String time) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(time, null, 99114961766412L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Null or empty gives "", and one character gets a leading zero: "7" becomes "07" and "12"
    // stays as is.
    if (TextUtils.isEmpty(time)) return "";
    return time.length() == 1 ? "0" + time : time;
  }

  /**
   * Formats input {@param milliseconds} as seconds with one decimal digit followed by "s".
   * Negative parts are clamped to 0.
   *
   * @param milliseconds long, number of milliseconds to format.
   * @return a string in the form of "S.Ts".
   */
  public static String formatSeconds(final long milliseconds) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(milliseconds, null, 99110666799115L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    final StringBuilder builder;
    if (threadBuilder.get() == null) {
      builder = new StringBuilder();
      threadBuilder.set(builder);
    } else {
      builder = threadBuilder.get();
    }
    // Clears text left by the previous call on this thread.
    builder.setLength(0);
    builder.setLength(6);
    // Truncating division: 1234 ms gives 1 second and a remainder of 234.
    int seconds = (int) (milliseconds / 1000);
    // The remainder keeps the input's sign, and its hundreds digit becomes the tenths shown: 234
    // gives 2.
    int millis = (int) (milliseconds % 1000);
    // Negative input such as -1500 gives -1 and -500, and both are clamped to 0.
    if (millis < 0) {
      millis = 0;
    }
    if (seconds < 0) {
      seconds = 0;
    }
    // tenths of a second
    return builder.append(seconds).append(".").append(firstChar(String.valueOf(millis / 100)))
            .append("s").toString();
  }

  /**
   * Formats input {@param milliseconds} into a string form of {@code "MM:SS"}.
   *
   * @param milliseconds long, number of milliseconds to format.
   * @return a string in the form of "MM:SS".
   */
  public static String formatMinutes(final long milliseconds) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(milliseconds, null, 99106371831818L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    final StringBuilder builder;
    if (threadBuilder.get() == null) {
      builder = new StringBuilder();
      threadBuilder.set(builder);
    } else {
      builder = threadBuilder.get();
    }
    builder.setLength(0);
    builder.setLength(6);
    int seconds = (int) (milliseconds / 1000);
    // For example, 125000 ms gives 2 minutes and 5 seconds, shown as "02:05". Minutes above 99
    // keep all their digits.
    int minutes = seconds / 60;
    seconds = seconds % 60;
    return builder.append(padTwoDigits(String.valueOf(minutes))).append(":")
        .append(padTwoDigits(String.valueOf(seconds))).toString();
  }

}
