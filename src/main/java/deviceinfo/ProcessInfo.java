/*
 * Works out the current process's name once and keeps it in a static field: the platform call
 * first on API 28 and up, else the first argument of /proc/self/cmdline.
 */
package deviceinfo;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The name of the current process: the platform's answer on API 28+, else /proc/self/cmdline.
 */
public final class ProcessInfo {
    private static volatile String processName;

    private ProcessInfo() {
    }

    public static String getProcessName() {
        String name = processName;
        if (name != null) {
            return name;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        // A null result is stored too, so the next call reads again instead of keeping a failure.
        processName = name;
        return name;
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            // Stops at the first NUL so only the process name is kept, at most 256 bytes. A read
            // of -1 leaves end at 0 and returns null.
            while (end < len && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
