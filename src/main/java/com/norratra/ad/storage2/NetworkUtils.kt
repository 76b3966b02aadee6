/*
 * Tracks the device's connection type and SIM carrier code and tells registered listeners when the
 * connection type changes. getNetworkType classifies the active NetworkInfo. networkType holds
 * that result in an AsyncField, which NetworkChangedReceiver refreshes on connectivity broadcasts,
 * and its change listener forwards the old and new values to each still-reachable entry in
 * listeners. Wi-Fi state broadcasts are handled on the IO executor, where the Wi-Fi signal level
 * and measured speed decide whether MultiNetworkManager's speed monitor is switched on. Small
 * helpers close HTTP connections, streams and sockets, logging or swallowing their errors.
 */
package com.norratra.ad.storage2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.norratra.ad.network.ConnType
import com.norratra.ad.multinetwork.MultiNetworkManager
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.NetSpeedManager
import com.norratra.ad.thread.TaskExecutor2
import java.lang.ref.SoftReference
import java.net.HttpURLConnection
import java.net.Socket
import java.util.concurrent.CopyOnWriteArraySet
import androidx.core.util.Supplier

object NetworkUtils {
    private const val TAG = "NetworkUtils"
    /**
     * SoftReference keeps the set from holding listeners alive on its own. CopyOnWriteArraySet
     * lets notification iterate while other threads add entries.
     */
    val listeners = CopyOnWriteArraySet<SoftReference<NetworkStateListener2>>()
    /**
     * Null until getSimType first runs. After that it holds the computed code, or 0 after a
     * failure, and nothing here resets it.
     */
    @Volatile
    var simTypeCache: Int? = null
    /**
     * Filled lazily by getWifiLevel. It stays null while AdSdkCore.appContext is null, so the next
     * call tries again.
     */
    var wifiManager: WifiManager? = null
    /**
     * Starts at NETWORK_UNKNOWN and is recomputed through getNetworkType. On a change each
     * listener is called in turn, cleared references are skipped, and a listener that throws is
     * logged without stopping the rest.
     */
    @Volatile
    var networkType: AsyncField<ConnType> = AsyncField(ConnType.NETWORK_UNKNOWN, Supplier { getNetworkType() },
            object : AsyncField.ValueChangeListener<ConnType> {
                override fun onValueChanged(oldValue: ConnType, newValue: ConnType) {
                    CoreLog.logInfo("NetworkUtils", "notify onStatusChanged, oldValue:$oldValue, newValue:$newValue")
                    for (item in listeners) {
                        runCatching {
                            item.get()?.onNetworkStatusChanged(oldValue, newValue)
                        }.onFailure {
                            CoreLog.logException(TAG, "notify onStatusChanged error", it)
                        }
                    }
                }
            })

    /**
     * The connection type worked out once in the background; readers that must not block
     * (PerformanceInfo on the main thread) take defaultValue until it is in.
     */
    val connType: FutureField<ConnType> by lazy {
        // The task is queued on the IO executor the first time connType is read, not when
        // NetworkUtils is loaded.
        val task = java.util.concurrent.FutureTask { getNetworkType() }
        TaskExecutor2.runOnIoExecutor { task.run() }
        FutureField(ConnType.NETWORK_UNKNOWN, task)
    }

    class NetworkChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A connectivity change refreshes networkType on the receiving thread. Wi-Fi state
            // work reads signal and speed, so it is moved to the IO executor.
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                CoreLog.debug(TAG, "NetworkChangedReceiver onReceive $intent")
                networkType.refresh()
            } else if ("android.net.wifi.WIFI_STATE_CHANGED" == intent.action) {
                TaskExecutor2.runOnIoExecutor { handleWifiStateChanged(intent) }
            }
        }

        private fun handleWifiStateChanged(intent: Intent) {
            runCatching {
                // 3 is WIFI_STATE_ENABLED and 1 is WIFI_STATE_DISABLED. A missing extra reads as
                // 0, and 0 and the other states match neither branch, so nothing happens.
                val wifiState = intent.getIntExtra("wifi_state", 0)
                if (wifiState == 3) {
                    val wifiLevel = getWifiLevel()
                    // Speed counts as low when the level is 3, or when the level is 2 and the
                    // measured average speed is above 0 but below TMEConfig.weakNetSpeed. Levels 0
                    // and 1 never count as low.
                    val speedLow = if (wifiLevel == 3) true else wifiLevel >= 2 && getCurrentSpeedLevel().let { !(it <= 0.0) && it < TMEConfig.weakNetSpeed }
                    if (speedLow) {
                        CoreLog.logInfo(TAG, "onReceive, wifi enable but network speed low")
                        MultiNetworkManager.enableSpeedMonitor()
                    }
                    MultiNetworkManager.registerNetSpeedChangedIfNeeded()
                } else if (wifiState == 1) {
                    CoreLog.logInfo(TAG, "wifi disable, mobile net enable, try open")
                    MultiNetworkManager.enableSpeedMonitor()
                }
            }.onFailure {
                CoreLog.logException(TAG, "handleWifiStateChanged", it)
            }
        }
    }

    interface NetworkStateListener2 {
        fun onNetworkStatusChanged(oldValue: ConnType?, newValue: ConnType?)
    }

    fun safeDisconnect(conn: HttpURLConnection?) {
        conn?.let {
            runCatching {
                // If closing the input stream throws, disconnect is not reached, and the error is
                // only logged.
                it.inputStream.close()
                it.disconnect()
            }.onFailure {
                CoreLog.logException(TAG, "safeDisconnect", it)
            }
        }
    }

    private fun getCurrentSpeedLevel(): Double {
        val currentSpeed = NetSpeedManager.getCurrentAverageSpeed()
        CoreLog.logInfo("NetSpeedManager", "getCurrentSpeedLevel, currentSpeed = $currentSpeed")
        return currentSpeed
    }

    fun getWifiLevel(): Int {
        // Fallback when reading the signal throws: the weakest bucket.
        val level = 3
        return runCatching {
            if (wifiManager == null) {
                wifiManager = AdSdkCore.appContext?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            }
            val rssi = wifiManager?.connectionInfo?.rssi
            // The ranges are checked in order, so shared edges go to the stronger bucket: -50
            // gives 0, -70 gives 1 and -80 gives 2. -85, a positive RSSI or no connection info
            // gives 3.
            when {
                rssi == null -> 3
                rssi in -50..0 -> 0
                rssi in -70..-50 -> 1
                rssi in -80..-70 -> 2
                else -> 3
            }.also {
                CoreLog.logInfo(TAG, "getWifiLevel, current wifiLevel = $it")
            }
        }.onFailure {
            CoreLog.logException(TAG, "getWifiLevel", it)
        }.getOrDefault(level)
    }

    private fun currentNetworkType(): ConnType {
        return networkType.get()
    }

    private fun resolveContext(): Context {
        // Prefers AdSdkCore.appContext, then SdkEnv. If both fail it throws IllegalStateException,
        // which callers do not catch.
        return AdSdkCore.appContext ?: try {
            SdkEnv.getContext()
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    fun getNetworkType(): ConnType {
        val context = resolveContext()
        // A missing ConnectivityManager or no active network gives NETWORK_UNKNOWN, and so does a
        // logged exception.
        val info: NetworkInfo = try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo ?: return ConnType.NETWORK_UNKNOWN
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "[getNetworkTypeInner]", e)
            return ConnType.NETWORK_UNKNOWN
        }
        return when {
            // An unavailable network reports NETWORK_NO before its type is checked.
            !info.isAvailable -> ConnType.NETWORK_NO
            info.type == ConnectivityManager.TYPE_WIFI -> ConnType.NETWORK_WIFI
            info.type == ConnectivityManager.TYPE_MOBILE -> {
                when (info.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> ConnType.NETWORK_2G

                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> ConnType.NETWORK_3G

                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> ConnType.NETWORK_4G
                    TelephonyManager.NETWORK_TYPE_NR -> ConnType.NETWORK_5G
                    else -> {
                        // Mobile subtypes not listed above fall back to a case-insensitive match
                        // on the subtype name.
                        info.subtypeName.let {
                            when {
                                it.contains("TD-SCDMA", true) -> ConnType.NETWORK_3G
                                it.contains("WCDMA", true) -> ConnType.NETWORK_3G
                                it.contains("CDMA2000", true) -> ConnType.NETWORK_3G
                                else -> ConnType.NETWORK_UNKNOWN
                            }
                        }
                    }
                }
            }
            else -> ConnType.NETWORK_UNKNOWN
        }
    }

    // Maps the ordinal of the current network type to the reported network code
    fun getNetworkCode(): Int {
        // The mapping depends on ConnType's declaration order, so reordering that enum changes the
        // reported codes. Any ordinal above 4 gives 0.
        return when (currentNetworkType().ordinal) {
            0 -> 1
            1 -> 5
            2 -> 4
            3 -> 3
            4 -> 2
            else -> 0
        }
    }

    fun isNetworkEnabled(): Boolean {
        val ordinal = currentNetworkType().ordinal
        // Only ordinals 5 and 6 return false. Every other ordinal counts as enabled, which also
        // depends on the enum's order.
        return !(ordinal == 5 || ordinal == 6)
    }

    // Maps the SIM operator code (MCC + MNC) to a carrier code, 0 when no ready SIM or unknown operator
    fun getSimCode(context: Context): Int {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 5 is TelephonyManager.SIM_STATE_READY. Any other SIM state, or a null operator, returns
        // 0.
        if (telephonyManager.simState != 5) return 0
        val simOperator = telephonyManager.simOperator ?: return 0
        return when (simOperator) {
            "46000", "46002", "46007", "46008" -> 1
            "46001", "46006", "46009" -> 2
            "46020" -> 4
            "46003", "46005", "46011" -> 3
            else -> 0
        }
    }

    fun getSimType(): Int {
        val context = resolveContext()
        return runCatching {
            // A cached value is returned directly; otherwise the code is computed and cached. A
            // failure caches 0, so it is not retried. resolveContext sits outside runCatching, so
            // a missing context still throws.
            simTypeCache?.also { return@runCatching it } ?: getSimCode(context).also { simTypeCache = it }
        }.getOrElse {
            0.also { simTypeCache = 0 }
        }
    }

    fun addNetworkStateListener(listener: NetworkStateListener2) {
        // Duplicates are found by comparing referents with ==. Entries whose referent was cleared
        // stay in the set.
        if (listeners.none { it.get() == listener }) {
            listeners.add(SoftReference(listener))
        }
    }

    fun closeStream(conn: HttpURLConnection?) {
        runCatching {
            // Errors are swallowed without logging, and the connection itself is not disconnected.
            conn?.inputStream?.close()
        }
    }

    /** Closes [socket] when it is open; null or already closed does nothing. */
    fun closeSocket(socket: Socket?) {
        if (socket != null && !socket.isClosed) {
            // An IOException from close is not caught and reaches the caller.
            socket.close()
        }
    }
}
