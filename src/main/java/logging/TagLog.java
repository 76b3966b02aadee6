package logging;

import com.zaltatro.common.utils.DebugLog;

/**
 * One log file per tag (tag.log in the "tag" folder of the log directory), written through
 * ExitTasks so it is flushed with the other log files on exit.
 */
public class TagLog {

    public static void write(String tag, String msg) {
        if (tag == null) {
            return;
        }
        ExitTasks.createLogFile(tag + ".log", DebugLog.logDir + "tag/").write(tag, msg);
    }

    /** As write; with arguments the message is a String.format pattern filled with them. */
    public static void log(String tag, String format, Object... args) {
        write(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
