/*
 * Classifies the device's connectivity for log records. getConnectionType reports no network,
 * mobile or Wi-Fi from the active network. getMobileNetworkType reads the telephony data network
 * type when READ_PHONE_STATE is granted. getNetworkGeneration maps that type to a coarse
 * generation code from "0" to "4". Lookup failures fall back to 0, -1 or "0" instead of
 * propagating, apart from the direct telephony call on newer API levels.
 */
package com.cmic.data.sdk.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 网络工具类 - 提供网络连接和网络类型判断的工具方法
 */
@SdkMark(code = 108)
public class NetworkUtil {

    static {
        SdkLoadIndicator_108.trigger();
    }

    @SuppressLint("MissingPermission")
	public static int getMobileNetworkType(Context context) {
        // Without the permission this returns -1, which getNetworkGeneration maps to "0".
        if (PermissionUtils.hasPermission(context,"android.permission.READ_PHONE_STATE")) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				return -1;
			}
			// On API 28 and lower, getDataNetworkType(int) is looked up by reflection and invoked
			// with -1. Any failure in that path is printed and yields -1.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
				try {
					Method networkTypeMethod = telephonyManager.getClass().getMethod("getDataNetworkType",
							new Class[] { int.class });
					return (Integer) networkTypeMethod.invoke(telephonyManager, -1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return -1;
			}
			// On API 29 and higher, the public no-argument getDataNetworkType is called directly,
			// outside any try block.
			return telephonyManager.getDataNetworkType();
		}
		return -1;
    }

    /**
     * @return 0=无可用网络, 1=移动网络, 2=WiFi
     */
    public static int getConnectionType(Context context) {

        // Any type other than Wi-Fi or mobile, for example Ethernet, falls through to the final
        // return of 0, the same as having no network.
        try {

            ConnectivityManager connectivityManager = null;
            Context mAppContent = context.getApplicationContext();

            connectivityManager = (ConnectivityManager) mAppContent
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkinfo = null;
            if (null != connectivityManager) {
                networkinfo = connectivityManager.getActiveNetworkInfo();
            }
            // An active network that reports itself unavailable is treated as no network.
            if (networkinfo == null || !networkinfo.isAvailable()) {

                return 0;
            } else {
                int mType = networkinfo.getType();
                if (mType == ConnectivityManager.TYPE_WIFI) {

                    return 2;
                } else if (mType == ConnectivityManager.TYPE_MOBILE) {
                    return 1;
                }

            }

        } catch (Exception t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Groups the mobile network type into codes. For example, LTE (type 13) gives "3", NR gives
     * "4", and the -1 returned when permission is missing reaches the default and gives "0".
     */
    public static String getNetworkGeneration(Context context) {
        String generation = "0";
        switch (getMobileNetworkType(context)) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case 16 : //network_type_gsm
                generation = "1";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                generation = "2";
                break;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19:
                generation = "3";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                generation = "4";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                generation = "0";
        }
        return generation;
    }
}
