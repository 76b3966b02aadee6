// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the SDK's logger base; the app's logger overrides both log forms.
package logging;

public abstract class BaseLogger {
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    public abstract void log(String tag, LogLevel logLevel, String msg);

    public abstract void log(String tag, LogLevel logLevel, String msg, Throwable throwable);
}
