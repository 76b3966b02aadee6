/*
 * Writes filtered log calls to Android's Log and picks the priority from the single-bit level
 * value; the thread and timestamp arguments are ignored.
 */
package app.logger;

import android.util.Log;

public final class AndroidLogger extends AbstractLogger {

    public static final AndroidLogger INSTANCE = new AndroidLogger();

    @Override
    protected void writeLog(int level, Thread thread, long timestamp, String tag, String message, Throwable throwable) {
        switch (level) {
            case 1:
                Log.v(tag, message, throwable);
                break;

            case 2:
                Log.d(tag, message, throwable);
                break;

            case 4:
                Log.i(tag, message, throwable);
                break;

            case 8:
                Log.w(tag, message, throwable);
                break;

            // Levels 16 and 32 both go out as errors.
            case 16:
            case 32:
                Log.e(tag, message, throwable);
                break;

            // Any other value, including a combined mask such as 3, writes nothing.
            default:
                break;
        }
    }
}
