/*
 * Provides the shared DEFAULT instance that AbstractLogger stores as its starting formatter.
 */
package app.logger;

public final class LogFormatter {

    public static final LogFormatter DEFAULT = new LogFormatter();
}
