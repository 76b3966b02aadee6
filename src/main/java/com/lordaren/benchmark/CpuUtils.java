/*
 * Fills the CPU fields of a BenchMarkInfo from the Linux /proc and /sys files of the running
 * device. fillCpuData runs the hardware name, core count and frequency readers in that order,
 * because the frequency reader loops over the core count just stored. Each reader catches its own
 * failures, so a missing file only leaves a field unchanged or at a fallback value.
 */
package com.lordaren.benchmark;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 获取Cpu
 */
class CpuUtils {

    /**
     * Divisor for the cpuinfo_max_freq value, which the kernel reports in kHz: 2841600 divided by
     * 1024 gives 2775.0.
     */
    public static final long Mbyte = 1024;

    private static void fillCpuCoreCount(BenchMarkInfo deviceInfoDO) {
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            });
            deviceInfoDO.cpuCoreNum = files.length;
        } catch (Throwable e) {
            // A null listing from an unreadable directory ends up here and reports 0 cores, which
            // makes fillCpuFrequency return at once.
            deviceInfoDO.cpuCoreNum = 0;
        }
    }

    protected static void fillCpuData(BenchMarkInfo benchMarkInfo) {
        try {
            fillCpuHardware(benchMarkInfo);
            fillCpuCoreCount(benchMarkInfo);
            fillCpuFrequency(benchMarkInfo);
        } catch (Throwable ignore){
            // do nothing
        }
    }

    /**
     * Should be called after fillCpuCoreCount()
     */
    private static void fillCpuFrequency(BenchMarkInfo deviceInfoDO) {
        if (deviceInfoDO.cpuCoreNum <= 0) return;
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        // Cores whose file is missing, unreadable or not a number are skipped, and the largest
        // value read across the rest is kept.
        for (int i = 0; i < deviceInfoDO.cpuCoreNum; i++) {
            BufferedReader bisMaxFreq = null;
            try {
                String filepath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(filepath);
                if (file.exists() && file.canRead()) {
                    bisMaxFreq = new BufferedReader(new FileReader(file));
                    String strMaxFreq = bisMaxFreq.readLine();
                    if (!TextUtils.isEmpty(strMaxFreq)) {
                        strMaxFreq = strMaxFreq.trim();
                        try {
                            long freq = Long.parseLong(strMaxFreq);
                            if (freq > max) max = freq;
                            if (freq < min) min = freq;
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Throwable e) {
            } finally {
                if (bisMaxFreq != null) {
                    try {
                        bisMaxFreq.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If no core could be read, the frequency keeps whatever value it already had.
        if (max != Long.MIN_VALUE && min != Long.MAX_VALUE) {
            deviceInfoDO.cpuCoreFreq = (max / (float) Mbyte);
        }
    }

    private static void fillCpuHardware(BenchMarkInfo deviceInfoDO) {
        BufferedReader br = null;
        try {
            String filepath = "/proc/cpuinfo";
            File file = new File(filepath);
            if (file.exists() && file.canRead()) {
                br = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = br.readLine()) != null) {
                    // The first line containing "hardware" in any case is stored whole and
                    // lowercased, label included; if no line has it, the name is left unchanged.
                    if (line.toLowerCase().contains("hardware")) {
                        deviceInfoDO.cpuNickName = line.toLowerCase();
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            deviceInfoDO.cpuNickName = "UNKNOWN";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
