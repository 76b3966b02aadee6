/*
 * Reads the first 1024 bytes of /proc/cpuinfo and parses them into a CpuInfoData by matching text.
 * getCpuFlags then reduces that to a small bit set cached in a static field. readCpuInfo returns
 * null when the file cannot be read or is empty, and getCpuFlags treats that as no flags. Only
 * ARMv7, ARMv8, vfpv3 and neon reach the result; ARMv5, ARMv6 and plain vfp are parsed but never
 * mapped.
 */
package device.cpu;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * CpuInfo
 * 读取并解析 /proc/cpuinfo
 */
public class CpuInfo {

    public static class CpuInfoData {
        public int features;
        public int variant;
        public double bogoMips;
        public int flags;
    }

    private static int cpuFlags;

    public static CpuInfoData readCpuInfo() {
        String cpuInfo = "";
        RandomAccessFile file = null;
        try {
            byte[] buf = new byte[1024];
            file = new RandomAccessFile("/proc/cpuinfo", "r");
            // A single read fills at most 1024 bytes, so later lines of a long cpuinfo are never
            // seen.
            file.read(buf);
            cpuInfo = new String(buf);
            // The unused tail of the zero-filled buffer becomes NUL characters, so cutting at the
            // first NUL keeps only the bytes actually read.
            int newLine = cpuInfo.indexOf(0);
            if (newLine != -1) {
                cpuInfo = cpuInfo.substring(0, newLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e2) {
                }
            }
        }
        return parseCpuInfo(cpuInfo);
    }

    // 1: ARMv7, 2: vfpv3, 4: neon, 8: ARMv8
    public static int getCpuFlags() {
        // As in CpuFeatures, zero means "not computed", so a CPU with none of the mapped features
        // makes this re-read the file on every call.
        if (cpuFlags == 0) {
            CpuInfoData cpuInfoData = readCpuInfo();
            if (cpuInfoData != null) {
                // Example: text containing "ARMv7", "vfpv3" and "neon" gives features 256 and
                // flags with bits 16 and 256 set, so cpuFlags becomes 1 | 2 | 4 = 7.
                if ((cpuInfoData.features & 0x1000) != 0) {
                    cpuFlags |= 8;
                }
                if ((cpuInfoData.flags & 16) != 0) {
                    cpuFlags |= 2;
                }
                if ((cpuInfoData.flags & 256) != 0) {
                    cpuFlags |= 4;
                }
                if ((cpuInfoData.features & 256) != 0) {
                    cpuFlags |= 1;
                }
            }
        }
        return cpuFlags;
    }

    private static CpuInfoData parseCpuInfo(String s) {
        if (s != null && !"".equals(s)) {
            CpuInfoData data = new CpuInfoData();
            data.features = 0;
            data.flags = 0;
            data.variant = 1;
            data.bogoMips = 0.0;

            // The first matching architecture wins, so text containing both "ARMv5" and "ARMv7" is
            // treated as ARMv5.
            if (s.contains("ARMv5")) {
                data.features = 1;
            } else if (s.contains("ARMv6")) {
                data.features = 16;
            } else if (s.contains("ARMv7")) {
                data.features = 256;
            } else if (s.contains("ARMv8")) {
                data.features = 0x1000;
            }

            if (s.contains("neon")) {
                data.flags |= 256;
            }

            if (s.contains("vfpv3")) {
                data.flags |= 16;
            }

            if (s.contains(" vfp")) {
                data.flags |= 1;
            }

            for (String line : s.split("\n")) {
                String tmp = "";
                if (line.contains("CPU variant")) {
                    int start = line.indexOf(": ");
                    if (start >= 0) {
                        tmp = line.substring(start + 2);
                        try {
                            // Integer.decode accepts hex such as "0x1"; zero and unparseable
                            // values fall back to 1, so variant never ends up 0.
                            data.variant = Integer.decode(tmp);
                            if (data.variant == 0) {
                                data.variant = 1;
                            }
                        } catch (NumberFormatException e) {
                            data.variant = 1;
                        }
                    }
                } else if (line.contains("BogoMIPS")) {
                    int start = line.indexOf(": ");
                    if (start >= 0) {
                        tmp = line.substring(start + 2);
                    }
                } else if (data.features == 0 && line.contains("CPU architecture")) {
                    int start = line.indexOf(": ");
                    if (start >= 0) {
                        tmp = line.substring(start + 2);
                        try {
                            int intTmp = Integer.parseInt(tmp);
                            if (intTmp == 7) {
                                data.features = 0x100;
                            } else if (intTmp == 8) {
                                data.features = 0x1000;
                            }
                        } catch (Exception e2) {
                        }
                    }
                }
            }
            return data;
        }
        return null;
    }

}
