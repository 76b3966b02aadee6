/*
 * Decides whether a probe of a given type is due by comparing the time since that type's last
 * recorded probe with a stored interval. The interval defaults to 21600000 ms, which is six hours.
 * Any failure reports the probe as not due.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 探测节流。
 *
 * 控制探测频率，避免短时间内重复执行。
 */
@SdkMark(code = 58)
public final class ProbeThrottle {

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * 检查指定类型的探测是否需要执行。
     *
     * @param probeType 探测类型
     * @return true 需要执行探测；false 节流中
     */
    public static boolean isProbeDue(int probeType) {
        try {
            ConfigService cs = ServiceRegistry.getService(ConfigService.class);
            // The key is the prefix followed by the type number; type 3 reads "sp_c_lpt3". A
            // missing entry reads as 0, so a probe that has never run is due.
            long lastProbe = cs.getStore().getLong("sp_c_lpt".concat(String.valueOf(probeType)), 0);
            long interval = cs.getStore().getLong("sp_c_p_i", 21600000);
            long now = System.currentTimeMillis();
            return now - lastProbe > interval;
        } catch (Throwable e) {
            return false;
        }
    }
}
