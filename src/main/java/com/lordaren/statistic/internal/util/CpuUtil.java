/*
 * Reports the CPU core count by counting cpu directories under /sys/devices/system/cpu, caching a
 * positive result, and supplies a fixed default frequency.
 */
package com.lordaren.statistic.internal.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuUtil {
    private static boolean loaded = false;

    /**
     * 获取默认CPU频率
     */
    public static long getDefaultFrequency() {
        return 2000000;
    }

    private static Float cachedValue = 0.0f;

    private static int cpuCount = 0;

    public static int getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }
        try {
            class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Exactly one digit must follow, so cpu0 to cpu9 count while cpu10 and cpufreq
                    // do not.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            if (files != null) {
                cpuCount = files.length;
            }
        } catch (Exception e) {
            // An exception returns 1 without caching, while an unlistable directory leaves and
            // returns 0.
            return 1;
        }
        return cpuCount;
    }
}
