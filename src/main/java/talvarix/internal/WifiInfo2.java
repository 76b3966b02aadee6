package talvarix.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import sdk.SdkMark;

/**
 * Device query NetworkUtil.hasSubscriberId makes while on Wi-Fi: the SIM subscriber id.
 */
@SdkMark(code = 58)
public final class WifiInfo2 {
    private WifiInfo2() {
    }

    /**
     * The subscriber id of the SIM, or null when there is none; throws QueryException when it
     * cannot be read (no context, no telephony service, permission refused).
     */
    public static String getWifiInfo() throws QueryException {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Throwable t) {
            throw new QueryException("subscriber id not available", t);
        }
    }
}
