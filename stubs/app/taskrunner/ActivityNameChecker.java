// Stand-in for the RDelivery/ResHub remote-config SDK (not served by any registry; the app names its classes under these shrunk packages): the SDK's default logger (to android.util.Log), attached until the app sets its own.
package app.taskrunner;

import android.util.Log;

import logging.BaseLogger;

public class ActivityNameChecker extends BaseLogger {
    @Override
    public void log(String tag, LogLevel logLevel, String msg) {
        log(tag, logLevel, msg, null);
    }

    @Override
    public void log(String tag, LogLevel logLevel, String msg, Throwable throwable) {
        int priority;
        switch (logLevel) {
            case VERBOSE: priority = Log.VERBOSE; break;
            case DEBUG: priority = Log.DEBUG; break;
            case INFO: priority = Log.INFO; break;
            case WARN: priority = Log.WARN; break;
            default: priority = Log.ERROR; break;
        }
        String text = msg == null ? "" : msg;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag == null ? "" : tag, text);
    }
}
