/*
 * Classifies the device's current connection as a numeric code and then as a short type name.
 * getNetworkCode asks ConnectivityManager for the active network. It returns the wifi code for
 * type 1 and hands mobile connections to getMobileNetworkCode, which sorts TelephonyManager
 * network types into 2g, 3g and 4g codes. getNetworkTypeName runs the same lookup on the context
 * held by ContextHolder and maps the resulting code to a string.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lordaren.statistic.internal.util.ContextHolder;

public class NetworkHelper {

    // Codes: 1000 no network, 1010 unknown, 1020 mobile (unknown), 1021 2g, 1022 3g, 1023 4g, 1030 wifi
    public static int getNetworkCode(Context context) {
        if (context == null) {
            return 1010;
        }
        // Any exception thrown while querying the services is caught below and reported as 1010.
        // That is the same code used for a null context or an absent ConnectivityManager.
        int network = 1010;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm == null) {
                return 1010;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected reports 1000, the same as having no
            // active network at all.
            if (info != null && info.isConnected()) {
                network = info.getType();
                if (1 == network) {
                    return 1030;
                }
                if (ConnectivityManager.TYPE_MOBILE == network) {
                    return getMobileNetworkCode(context);
                }
                // Connected types other than wifi and mobile, such as ethernet or bluetooth,
                // report the unknown code.
                return 1010;
            }
            return 1000;
        } catch (Exception e) {
            return 1010;
        }
    }

    private static int getMobileNetworkCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null) {
            return 1020;
        }
        // The cases are TelephonyManager network-type values. Any value not listed, including
        // newer types, falls to the default and returns 1020.
        switch (telephonyManager.getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return 1021;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return 1022;
            case 13:
                return 1023;
            default:
                return 1020;
        }
    }

    public static String getNetworkTypeName() {
        String type;
        switch (getNetworkCode(ContextHolder.getContext())) {
            case 1020:
                type = "ethernet";
                break;
            case 1021:
                type = "2g";
                break;
            case 1022:
                type = "3g";
                break;
            case 1023:
                type = "4g";
                break;
            case 1030:
                type = "wifi";
                break;
            // Codes 1000 and 1010, and any code not listed above, all produce "wan".
            default:
                type = "wan";
                break;
        }
        return type;
    }
}
