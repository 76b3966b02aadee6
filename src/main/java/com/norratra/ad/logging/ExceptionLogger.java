/*
 * Appends the exception message to the caller's builder, changing it, then logs the text as an
 * error under the given tag.
 */
package com.norratra.ad.logging;

import com.norratra.ad.log3.CoreLog;

public final class ExceptionLogger {
    public static void logException(Exception e, StringBuilder name, String tag) {
        name.append(e.getMessage());
        CoreLog.logError(tag, name.toString());
    }
}
