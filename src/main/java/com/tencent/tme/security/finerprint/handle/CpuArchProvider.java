package com.tencent.tme.security.finerprint.handle;

import android.os.Build;

/**
 * The CPU family of the device's primary ABI as /proc/cpuinfo is read for it: "arm", "x86",
 * "mips", or "" when unknown.
 */
public class CpuArchProvider {

    public static String getArchName() {
        String[] abis = Build.SUPPORTED_ABIS;
        String abi = abis != null && abis.length > 0 && abis[0] != null ? abis[0] : "";
        if (abi.startsWith("arm")) {
            return "arm";
        }
        if (abi.startsWith("x86")) {
            return "x86";
        }
        if (abi.startsWith("mips")) {
            return "mips";
        }
        return "";
    }
}
