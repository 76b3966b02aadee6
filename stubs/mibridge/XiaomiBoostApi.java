// Stand-in for the phone-vendor performance-boost SDK (mibridge, not served by any registry): no boost service, so no client registers and no boost is granted.
// XiaomiBoostApi: registerClient answers false; boost requests answer -1 (0 would mean granted); releases do nothing.
package mibridge;

public final class XiaomiBoostApi {
    /** Result given for a boost request: no boost service. */
    private static final int RESULT_NO_SERVICE = -1;

    private XiaomiBoostApi() {
    }

    public static boolean registerClient(String packageName, int uid) {
        return false;
    }

    public static int requestCpuBoost(int uid, int level, int durationMs) {
        return RESULT_NO_SERVICE;
    }

    public static int requestGpuBoost(int uid, int level, int durationMs) {
        return RESULT_NO_SERVICE;
    }

    public static void releaseCpuBoost(int uid) {
    }

    public static void releaseGpuBoost(int uid) {
    }
}
