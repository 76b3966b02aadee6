package com.norratra.ad.multinetwork

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetSpeedManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The second route for downloads on a weak Wi-Fi: when weak-net handling is on
 * (TMEConfig.enableWeakNet == 1) it asks for the cellular network, which downloads may then use
 * (network); release gives it back.
 */
object MultiNetworkManager {
    private const val TAG = "MultiNetworkManager"

    /** The requested cellular network while it is up, else null. */
    @Volatile
    var network: Network? = null

    @Volatile
    private var callback: ConnectivityManager.NetworkCallback? = null

    private val speedListenerAdded = AtomicBoolean(false)

    private fun connectivityManager(): ConnectivityManager? =
        AdSdkCore.appContextOrDefault().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** Requests the cellular network once (until release), only with weak-net handling on. */
    @Synchronized
    fun enableSpeedMonitor() {
        if (TMEConfig.enableWeakNet != 1 || callback != null) return
        val cm = connectivityManager() ?: return
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(n: Network) {
                CoreLog.logInfo(TAG, "cellular network available")
                network = n
            }

            override fun onLost(n: Network) {
                if (network == n) network = null
            }
        }
        try {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()
            cm.requestNetwork(request, cb)
            callback = cb
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "enableSpeedMonitor", t)
        }
    }

    /** Once: a drop of the speed level (a higher level) asks for the cellular network too. */
    fun registerNetSpeedChangedIfNeeded() {
        if (!speedListenerAdded.compareAndSet(false, true)) return
        NetSpeedManager.listeners.add(object : NetSpeedManager.SpeedLevelListener {
            override fun onLevelChanged(currentLevel: Int, originLevel: Int) {
                if (currentLevel > originLevel) enableSpeedMonitor()
            }
        })
    }

    /** Gives the cellular network back. */
    @Synchronized
    fun release() {
        val cb = callback ?: return
        callback = null
        network = null
        try {
            connectivityManager()?.unregisterNetworkCallback(cb)
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "release", t)
        }
    }
}
