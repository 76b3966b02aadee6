/*
 * Maps the active connection to a short label. It returns unknown with no manager or when the
 * lookup throws, nonetwork with no active network, and wifi for Wi-Fi and Ethernet. Otherwise it
 * returns a cellular generation from TelephonyManager.
 */
package app.network3

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import sdk2.SdkClient

object NetworkTypeHelper {
    /**
     * 检查当前网络类型
     */
    @JvmStatic
    fun getNetworkTypeName(cm: ConnectivityManager?): String {
        var netType = "unknown"
        if (null == cm) return netType

        val info = try {
            cm.activeNetworkInfo
        } catch (e: Exception) {
            return netType
        }
        if (null == info) {
            return "nonetwork"
        }

        if (info.type == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi"
            return netType
        } else if (info.type == ConnectivityManager.TYPE_ETHERNET) {
            netType = "wifi"
            return netType
        }

        // TD-SCDMA falls into the when's else branch, so a failed networkType read still yields
        // 3G.
        var networkType = TelephonyManager.NETWORK_TYPE_TD_SCDMA
        // Uses SdkClient.context. A null TelephonyManager also gives 3G.
        val tm = (SdkClient.context as Context).getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (null != tm) {
            try {
                networkType = tm.networkType
            } catch (reflectException: Exception) {
            }

            // Only the listed 2G codes and LTE get their own labels. Every other code, including
            // unknown, reports 3G.
            netType = when (networkType) {
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> {
                    "2G"
                }
                TelephonyManager.NETWORK_TYPE_LTE -> {
                    "4G"
                }
                else -> "3G"
            }
        } else {
            netType = "3G"
        }

        return netType
    }
}
