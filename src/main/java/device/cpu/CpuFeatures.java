/*
 * Caches the CPU flag bits from CpuInfo.getCpuFlags and answers whether the ARMv7 or ARMv8 bit is
 * set.
 */
package device.cpu;

/**
 * CpuFeatures
 * 缓存 CPU 特性标志
 */
public class CpuFeatures {

    private static int cachedFlags;

    public static int getFeatureFlags() {
        // Zero also means "not yet computed", so a CPU with no recognised flags, or one whose
        // detection threw, is probed again on every call.
        if (cachedFlags == 0) {
            int featureFlags = 0;
            try {
                featureFlags = detectFeatureFlags();
            } catch (Throwable e) {
            }
            cachedFlags = featureFlags;
        }
        return cachedFlags;
    }

    private static int detectFeatureFlags() {
        long startTime = System.currentTimeMillis();
        return CpuInfo.getCpuFlags();
    }

    // 9 = ARMv7 | ARMv8
    public static boolean hasVfp() {
        return (getFeatureFlags() & 9) != 0;
    }
}
