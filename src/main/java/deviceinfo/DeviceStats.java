package deviceinfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's memory as /proc/meminfo gives it, in kB (-1 when it cannot be read).
 */
public final class DeviceStats {
    private DeviceStats() {
    }

    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    public static long getFreeMemory() {
        return readMemInfo("MemFree:");
    }

    /** The memory free right now, in kB (-1 when it cannot be read): the snapshot an exit report carries. */
    public static long current() {
        return getFreeMemory();
    }

    private static long readMemInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]);
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return -1L;
    }
}
