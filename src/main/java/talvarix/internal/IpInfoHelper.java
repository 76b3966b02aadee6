/*
 * Gives out one shared instance through the nested holder class. The holder's static block runs
 * the load trigger and then builds the helper with the byte-taking constructor. Lookup results
 * arrive through the two-string callback.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 公网 IP 地址查询。
 */
@SdkMark(code = 58)
public final class IpInfoHelper {

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * IP 查询结果回调。
     */
    @SdkMark(code = 58)
    public interface IpResultCallback {
        /**
         * Receives the IPv4 and IPv6 text. PublicIpCallback passes null for both when the request
         * fails or returns no response.
         */
        void onIpResult(String ipv4, String ipv6);
    }

    @SdkMark(code = 58)
    public static final class InstanceHolder {
        public static IpInfoHelper INSTANCE;

        static {
            SdkLoadIndicator_58.trigger();
            INSTANCE = new IpInfoHelper((byte) 0);
        }
    }

    private IpInfoHelper() { }

    IpInfoHelper(byte marker) {
        this();
    }
}
