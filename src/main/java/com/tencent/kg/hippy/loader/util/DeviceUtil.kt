/*
 * Reports whether Wi-Fi is connected by asking the system connectivity service for the network
 * info of the Wi-Fi type.
 */
package com.tencent.kg.hippy.loader.util

import android.content.Context
import android.net.ConnectivityManager

class DeviceUtil {
    companion object {
        @JvmStatic
        fun isWifiConnect(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return networkInfo!!.isConnected
        }
    }
}
