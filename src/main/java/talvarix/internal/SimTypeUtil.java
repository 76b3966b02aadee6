/*
 * Classifies the SIM into 0, 1 or 2 by the prefix of the operator string from TelephonyManager, or
 * into -1 when no prefix matches, and caches the result for the process.
 */
package talvarix.internal;

import android.content.Context;
import android.telephony.TelephonyManager;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class SimTypeUtil {
    private static int cachedSimType = -1;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public static int getSimType(Context context) {
        String imsi;
        int i = -1;
        // Because -1 is also the unmatched result, an unmatched SIM is looked up again on every
        // call; in effect only 0, 1 and 2 stay cached.
        if (cachedSimType != -1) {
            return cachedSimType;
        }
        String simOperator = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
        String str = "";
        // A null operator string is treated as empty, which matches no prefix and gives -1.
        if (simOperator == null) {
            imsi = str;
        } else {
            imsi = simOperator;
        }
        // The first three prefixes all map to 0, and each of the other two has its own value.
        if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            i = 0;
        } else if (imsi.startsWith("46001")) {
            i = 1;
        } else if (imsi.startsWith("46003")) {
            i = 2;
        }
        cachedSimType = i;
        return cachedSimType;
    }
}
