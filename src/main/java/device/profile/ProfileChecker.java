/*
 * Grades the device on five measures: RAM, maximum CPU frequency, AVC size support, the screen's
 * short side and CPU core count. Each measure gets 1 (high), 2 (middle) or 3 (low), and the five
 * grades are folded into an overall grade. detectProfileLevels drives the work, and each private
 * get*Level helper compares one raw reading against thresholds from the caller. Readings come from
 * ActivityManager, DisplayInfo, CodecSupportCheck and text files under /proc and /sys, and no
 * mutable state is shared between calls. Every method first hands its arguments to SwordProxy and
 * returns the proxy result instead when switches6 is set and that result reports isSupported.
 */
package device.profile;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.fanxing.allinone.base.facore.utils.CodecSupportCheck;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ProfileChecker {

    private static final String TAG = "ProfileChecker";

    /**
     * Parses the first run of digits found in the given byte array at or after
     * the given position, stopping at the first newline ('\n').
     *
     * @param arr, the byte array to parse the int from
     * @return the int parsed from the given byte array or -1 if no digit is found
     * before the next newline
     */
    private static int parseLeadingInt(byte[] arr, int position) {
        // This guard opens every method in the class; when it returns, none of the code below
        // runs.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(arr, position, null, 601213818339892L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        // A newline before any digit ends the search with -1, so the value must sit on the same
        // line as its key.
        for (int start = position; start < arr.length; start++) {
            if (arr[start] == '\n') {
                // We hit a newline without finding any digits
                return -1;
            } else if (Character.isDigit(arr[start])) {
                // We found the first digit, we now need to find the last digit
                int len = 1;
                // The run stops at the first non-digit, so "1804.000" yields "1804".
                while (start + len < arr.length && Character.isDigit(arr[start + len])) {
                    len++;
                }
                // This String constructor takes each byte as a char with high byte 0, which suits
                // ASCII digits. A run too long for int makes parseInt throw NumberFormatException,
                // which parseProcValue catches.
                return Integer.parseInt(new String(arr, 0, start, len));
            }
        }

        return -1;
    }

    /**
     * Returns the highest cpuinfo_max_freq over all cores, in kHz as sysfs reports it, or -1.
     * getCpuLevel divides the result by 1000 to get MHz.
     */
    public static int getMaxCpuFreq() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 601192343502903L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        int result = -1;
        try {
            int maxFreq = -1;
            // getCpuCoreCount is evaluated again on every loop test. If it returns -1, no core
            // file is read and only /proc/cpuinfo is tried.
            for (int i = 0; i < getCpuCoreCount(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() &&
                        cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        // The leading digits are parsed, so "2208000\n" gives 2208000. A file that
                        // starts with a non-digit leaves endIndex at 0, and the empty string makes
                        // parseInt throw; the catch below then skips that core.
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        // Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            // This runs only when no core gave a value. The "cpu MHz" value is scaled by 1000 to
            // match the sysfs unit, so 1804 becomes 1804000. A missing key gives -1 * 1000 =
            // -1000, which is not greater than -1, so maxFreq stays -1.
            if (maxFreq == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseProcValue("cpu MHz", stream) * 1000;
                    if (freqBound > maxFreq) {
                        maxFreq = freqBound;
                    }
                } finally {
                    stream.close();
                }
            }
            // An IOException from any file skips this assignment, so result stays -1 even if some
            // cores were already read.
            result = maxFreq;
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Turns the first line of a sysfs CPU list file into a core count. Any exception, or a null
     * line, gives -1.
     */
    private static int readCpuCountFile(String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(path, null, 601200933438001L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        InputStream is = null;
        try {
            is = new FileInputStream(path);
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String value = r.readLine();
            // Closing the reader also closes is. The finally block closes is again, which covers
            // the paths where an exception skips this line.
            r.close();
            return parseCpuRange(value);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return -1;
    }

    /**
     * Calculates the CPU count from a range string such as "0-7".
     * return -1 if the string does not have that form
     */
    private static int parseCpuRange(String str) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(str, null, 601205228405298L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        // matches needs the whole string to fit, so only the "0-N" form passes; "0-3,5-7", "1-7"
        // and "0" all give -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return -1;
        }
        // The range is inclusive and starts at 0, so "0-7" gives 7 + 1 = 8 cores.
        return Integer.valueOf(str.substring(2)) + 1;
    }

    /**
     * Accepts entries named "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * cpufreq. The bare name "cpu" also passes, because the digit loop has nothing to check.
     */
    private static final FileFilter cpuFilter = new FileFilter() {
        public boolean accept(File pathname) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(pathname, this, 601183753568309L);
                if (swordProxyResult.isSupported) {
                    return (boolean) swordProxyResult.result;
                }
            }

            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static String getHardware() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 601230998209584L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }

        Reader reader = null;
        try {
            reader = new FileReader("/proc/cpuinfo");
            BufferedReader r = new BufferedReader(reader);
            String hardwareValue = "";
            String line = "";
            // Only the last line is kept, so a Hardware value is found only when it is the file's
            // final line. An empty file leaves "" and falls through to Build.HARDWARE.
            while ((line = r.readLine()) != null) {
                hardwareValue = line;
            }
            if (hardwareValue.contains("Hardware")) {
                // The split is made once on the colon and the whitespace after it, so "Hardware\t:
                // ABC" yields "ABC". A line without that separator makes pairs[1] throw, and the
                // generic catch leads to the Build.HARDWARE return below.
                String[] pairs = hardwareValue.split(":\\s+", 2);
                return pairs[1];
            }
            return Build.HARDWARE;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Build.HARDWARE;
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or -1 if failed to get result
     */
    public static int getCpuCoreCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 601196638470704L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        // The sources are tried in this order: possible, then present, then counting cpuN entries.
        // Each later source is used only when the previous one gave -1.
        int cores;
        try {
            cores = readCpuCountFile("/sys/devices/system/cpu/possible");
            if (cores == -1) {
                cores = readCpuCountFile("/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                File cpuDir = new File("/sys/devices/system/cpu/");
                // listFiles returns null when the directory cannot be listed. The resulting
                // NullPointerException is caught below and gives -1.
                File[] cpuFiles = cpuDir.listFiles(cpuFilter);
                cores = cpuFiles.length;
            }
        } catch (SecurityException e) {
            cores = -1;
        } catch (NullPointerException e) {
            cores = -1;
        }
        return cores;
    }

    /**
     * Gets the total amount of memory in this device, in bytes.
     *
     * @return The total memory.
     */
    @TargetApi(16)
    public static long getTotalMemory(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context, null, 601188048535606L);
            if (swordProxyResult.isSupported) {
                return (long) swordProxyResult.result;
            }
        }

        // totalMem exists from API 16, hence the @TargetApi(16). It is in bytes.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Returns 1 if (codecW2, codecH2) is supported for AVC, else 2 if (codecW1, codecH1) is, else
     * 3. The final check on (codecW, codecH) also sets 3, so its outcome never changes the result.
     */
    private static int getCodecLevel(int codecW, int codecH, int codecW1, int codecH1, int codecW2, int codecH2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy6Arg(codecW, codecH, codecW1, codecH1, codecW2, codecH2, null, 601252473046069L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        int codecLevel = 3;
        if (CodecSupportCheck.isAvcSizeSupported(codecW2, codecH2)) {
            codecLevel = 1;
        } else if (CodecSupportCheck.isAvcSizeSupported(codecW1, codecH1)) {
            codecLevel = 2;
        } else if (CodecSupportCheck.isAvcSizeSupported(codecW, codecH)) {
            codecLevel = 3;
        }

        Log.d(TAG, "codec等级:" + codecLevel);
        return codecLevel;
    }

    /**
     * The grade is 3 below level1Frequency, 1 at or above level2Frequency, and 2 otherwise. For
     * example, 2208000 kHz with thresholds 1500 and 2000 gives 2208 MHz and grade 1.
     */
    private static int getCpuLevel(int level1Frequency, int level2Frequency) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(level1Frequency, level2Frequency, null, 601256768013366L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        String hardware = getHardware();
        int maxFreq = getMaxCpuFreq();

        int cpuLevel = 3;
        // If the frequency read fails, -1 / 1000 gives 0 MHz, which grades 3 for any positive
        // level1Frequency.
        int freqMHz = maxFreq / 1000;

        cpuLevel = freqMHz < level1Frequency ? 3 : freqMHz >= level2Frequency ? 1 : 2;

        Log.d(TAG, "cpu等级:" + cpuLevel + ", freqMHz:" + freqMHz);
        return cpuLevel;
    }

    private static int getCoreLevel(int level1CpuCores, int level2CpuCores) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(level1CpuCores, level2CpuCores, null, 601239588144178L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        int coreLevel = 3;
        int cores = getCpuCoreCount();

        // Cores use the same three-way grading, so thresholds 4 and 8 grade a 6-core device 2. A
        // failed count of -1 grades 3 for any positive level1CpuCores.
        coreLevel = cores < level1CpuCores ? 3 : cores >= level2CpuCores ? 1 : 2;

        Log.d(TAG, "cpu核数等级:" + coreLevel + ", cores:" + cores);
        return coreLevel;
    }

    /**
     * Returns the RAM, CPU, codec, screen and core grades at indexes 0 to 4 and the overall grade
     * at index 5. The codec size pairs double as the screen thresholds.
     */
    public static int[] detectProfileLevels(Context context, int level1Mem, int level2Mem, int level1Frequency, int level2Frequency,
                                            int level1CpuCores, int level2CpuCores, int codecW, int codecH, int codecW1, int codecH1, int codecW2, int codecH2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyALotArgs(new Object[]{context, level1Mem, level2Mem, level1Frequency, level2Frequency,
                    level1CpuCores, level2CpuCores, codecW, codecH, codecW1, codecH1, codecW2, codecH2}, null, 601235293176881L);
            if (swordProxyResult.isSupported) {
                return (int[]) swordProxyResult.result;
            }
        }

        int[] result = new int[6];
        long time = SystemClock.elapsedRealtime();
        Log.d(TAG, "开始检测profile>>>>>>");
        // The mark starts at the middle value. Any grade of 3 lowers it to 0.33, and only all five
        // grades at 1 raise it to 1.0. The two conditions cannot both hold.
        float levelLine = 0.66F;
        int ramLevel = getRamLevel(context, level1Mem, level2Mem);
        int cpuLevel = getCpuLevel(level1Frequency, level2Frequency);
        int codecLevel = getCodecLevel(codecW, codecH, codecW1, codecH1, codecW2, codecH2);
        int screenLevel = getScreenLevel(context, codecW, codecH, codecW1, codecH1, codecW2, codecH2);
        int coreLevel = getCoreLevel(level1CpuCores, level2CpuCores);
        if (ramLevel == 3 || cpuLevel == 3 || codecLevel == 3 || screenLevel == 3 || coreLevel == 3) {
            //最低档指标=0.33
            levelLine = 0.33F;
        }
        if (ramLevel == 1 && cpuLevel == 1 && codecLevel == 1 && screenLevel == 1 && coreLevel == 1) {
            //最高档指标=1
            levelLine = 1.0F;
        }
        result[0] = ramLevel;
        result[1] = cpuLevel;
        result[2] = codecLevel;
        result[3] = screenLevel;
        result[4] = coreLevel;
        //level为1 2 3分别对应高中低档
        result[5] = levelLine == 1.0F ? 1 : levelLine == 0.66F ? 2 : 3;
        Log.d(TAG, "机型等级:" + result[5]);
        Log.d(TAG, "检测机型完毕>>>>>>" + "耗时 " + (SystemClock.elapsedRealtime() - time));
        return result;
    }

    private static int getRamLevel(Context context, int level1Mem, int level2Mem) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(context, level1Mem, level2Mem, null, 601248178078772L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        int ramLevel = 1;

        long totalMemSize = getTotalMemory(context);
        // Bytes are converted to MiB by integer division, so 3221225472 gives 3072, which grades 2
        // against thresholds 2048 and 4096.
        long ram = totalMemSize / 1024 / 1024;

        ramLevel = ram < level1Mem ? 3 : ram >= level2Mem ? 1 : 2;
        Log.d(TAG, "内存等级:" + ramLevel + ", ram:" + ram);
        return ramLevel;
    }

    private static int getScreenLevel(Context context, int level3Width, int level3Height, int level2Width, int level2Height, int level1Width, int level1Height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy7Arg(context, level3Width, level3Height, level2Width, level2Height, level1Width, level1Height, null, 601243883111475L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        int screenLevel = 2;
        int screenHeight = DisplayInfo.getScreenHeight(context);
        int screenWidth = DisplayInfo.getScreenWidth(context);
        // Only the shorter side is graded, against half of level2Width and half of level1Width. A
        // 1080 x 2340 screen with widths 1280 and 1920 compares 1080 with 640 and 960 and grades
        // 1. The height thresholds are unused, and screenHeight holds the longer side only for
        // logging.
        int temp = screenWidth > screenHeight ? screenHeight : screenWidth;
        screenHeight = screenWidth > screenHeight ? screenWidth : screenHeight;
        screenLevel = temp < level2Width / 2 ? 3 : temp >= level1Width / 2 ? 1 : 2;

        Log.d(TAG, "分辨率等级:" + screenLevel + ", screenWidth:" + temp + ", screenHeight:" + screenHeight);
        return screenLevel;
    }

    /**
     * Reads up to 1024 bytes from the stream and parses the first integer that
     * follows a line starting with the given key (such as in /proc/cpuinfo).
     *
     * @param key the start of the line to look for, e.g. "cpu MHz"
     * @return the value found after the key, or -1 if none was found
     */
    private static int parseProcValue(String key, FileInputStream inputStream) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(key, inputStream, null, 601209523372595L);
            if (swordProxyResult.isSupported) {
                return (int) swordProxyResult.result;
            }
        }

        byte[] buffer = new byte[1024];
        try {
            // Only a single read of at most 1024 bytes is scanned, so a key beyond it is not
            // found.
            int numRead = inputStream.read(buffer);
            for (int i = 0; i < numRead; i++) {
                // A line start is index 0 or the byte after a newline. i is moved past the newline
                // so the comparison begins at the line's first byte.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < numRead; j++) {
                        // A mismatching byte abandons the line. When the last key character
                        // matches, parseLeadingInt reads on from there, so "cpu MHz\t\t: 1804.000"
                        // gives 1804.
                        if (buffer[j] != key.charAt(j - i)) break;
                        if (j - i == key.length() - 1) {
                            return parseLeadingInt(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException e) {
        }
        // Returned when no line starts with the key, when the read fails, or when the number
        // overflows int.
        return -1;
    }
}
