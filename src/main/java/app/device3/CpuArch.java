/*
 * Classifies the device's CPU from its preferred ABI, falling back to /proc/cpuinfo where the ABI
 * alone can't tell. getArch groups ABIs by prefix, while getCpuType matches exact ABI names and,
 * only for "armeabi-v7a", scans the "Features" line for NEON support; readCpuInfo serves both that
 * check and getHardwareInfo.
 */
package app.device3;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The CPU of the device: its architecture (getArch, 4 = x86), its type (getCpuType: 3..6 are the
 * NEON-capable ARMv7, ARM64 and x86 families the app treats as high-end) and the "Hardware" line
 * of /proc/cpuinfo.
 */
public class CpuArch {

    public static final int ARCH_UNKNOWN = 0;
    public static final int ARCH_ARM = 1;
    public static final int ARCH_ARM64 = 2;
    public static final int ARCH_MIPS = 3;
    public static final int ARCH_X86 = 4;

    public static final int CPU_TYPE_UNKNOWN = 0;
    public static final int CPU_TYPE_ARMV5 = 1;
    public static final int CPU_TYPE_ARMV7 = 2;
    public static final int CPU_TYPE_ARMV7_NEON = 3;
    public static final int CPU_TYPE_ARM64 = 4;
    public static final int CPU_TYPE_X86 = 5;
    public static final int CPU_TYPE_X86_64 = 6;

    private static String primaryAbi() {
        // Only the first, preferred entry is used; a null or empty array gives "", which every
        // check maps to unknown.
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0] != null ? abis[0] : "";
    }

    public static int getArch() {
        String abi = primaryAbi();
        // Prefix test, so "x86_64" also yields ARCH_X86 here, unlike getCpuType which keeps it
        // apart.
        if (abi.startsWith("x86")) {
            return ARCH_X86;
        }
        if (abi.startsWith("arm64")) {
            return ARCH_ARM64;
        }
        if (abi.startsWith("armeabi")) {
            return ARCH_ARM;
        }
        if (abi.startsWith("mips")) {
            return ARCH_MIPS;
        }
        return ARCH_UNKNOWN;
    }

    public static int getCpuType() {
        String abi = primaryAbi();
        // Exact names only, so an ABI such as "mips" gives CPU_TYPE_UNKNOWN.
        switch (abi) {
            case "x86_64":
                return CPU_TYPE_X86_64;
            case "x86":
                return CPU_TYPE_X86;
            case "arm64-v8a":
                return CPU_TYPE_ARM64;
            case "armeabi-v7a":
                String features = readCpuInfo("Features");
                // For example, "swp half thumb vfp neon vfpv3" contains "neon" and gives 3; an
                // unreadable file gives 2.
                return features != null && features.contains("neon") ? CPU_TYPE_ARMV7_NEON : CPU_TYPE_ARMV7;
            case "armeabi":
                return CPU_TYPE_ARMV5;
            default:
                return CPU_TYPE_UNKNOWN;
        }
    }

    /** The "Hardware" value of /proc/cpuinfo, or null when it can't be read. */
    public static String getHardwareInfo() {
        return readCpuInfo("Hardware");
    }

    /**
     * Returns the trimmed text after the first colon of the first line whose label matches key
     * ignoring case, so "Hardware\t: X" gives "X"; colon > 0 skips lines without a label, and
     * errors or no match give null.
     */
    private static String readCpuInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
