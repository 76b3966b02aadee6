package device;

import android.telephony.TelephonyManager;

import com.zaltatro.common.utils.SimOperatorUtils;

import device.info.DeviceInfo2;

/**
 * SIM checks behind the one-click (local number) login of OneClickLoginAb.
 */
public final class NightModeUtils {

    private NightModeUtils() {
    }

    /**
     * Whether a SIM card is present and ready.
     */
    public static boolean hasSimCard() {
        return DeviceInfo2.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Whether the SIM's operator is one of the three carriers one-click login works with (China
     * Mobile, Unicom, Telecom); "nonecard" covers no SIM and any other operator.
     */
    public static boolean isOperatorSupported() {
        return !"nonecard".equals(SimOperatorUtils.getOperatorCategory());
    }
}
