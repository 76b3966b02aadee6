/*
 * Keeps one process-wide instance that listens for package-added and package-removed broadcasts
 * through a single global receiver, and forwards each broadcast to a list of registered listeners.
 * addReceiver registers the global receiver, and removeReceiver unregisters it once the list is
 * empty. pause and resume unregister and re-register it without touching the list. At construction
 * the instance also loads a comma-separated set of package names from an ACache file into
 * knownPackages. When SwordSwitches.switches2 is non-null and SwordProxy reports isSupported, each
 * entry point returns the proxy's result instead of running its body.
 */
package com.zaltatro.android.app.apk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

/**
 * 监听应用安装/卸载广播
 */
class KGResumedPackageMonitor {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create exactly
         * one instance.
         */
        private val instanceLazy = lazy { createInstance() }

        @JvmStatic
        fun getInstance(): KGResumedPackageMonitor {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 153738355115026L)
                if (result.isSupported) {
                    return result.result as KGResumedPackageMonitor
                }
            }
            return instanceLazy.value
        }

        private fun createInstance(): KGResumedPackageMonitor {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 153725470212631L)
                if (result.isSupported) {
                    return result.result as KGResumedPackageMonitor
                }
            }
            return KGResumedPackageMonitor()
        }
    }

    private var intentFilter = IntentFilter()
    /**
     * These are the listeners that dispatch forwards each broadcast to, in the order they were
     * added.
     */
    private var receivers = mutableListOf<BroadcastReceiver>()
    /**
     * This is the only receiver handed to BroadcastUtils. It is assigned in init, so it is
     * non-null after construction.
     */
    private var receiver: BroadcastReceiver? = null
    private var crashBinPath: String = ""
    private val saveKey = "key_save_app_name"

    /**
     * When the proxy reports isSupported, the assignment is skipped and the previous value is
     * kept.
     */
    var knownPackages: Set<String> = emptySet()
        set(value) {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(value, this, 153665340669969L)
                if (result.isSupported) {
                    return
                }
            }
            field = value
        }

    init {
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        intentFilter.addDataScheme("package")
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy2Arg(context, intent, this, 153734060147729L)
                    if (result.isSupported) {
                        return
                    }
                }
                DebugLog.logDebugPair(
                    "KGPackageMonitor", "onReceive: ${intent.action}"
                )
                dispatch(context, intent)
            }
        }

        crashBinPath = AppState.getContext().filesDir.path + File.separator + "key_crash_bin"
        // A stored value "a,b" becomes the set {"a", "b"}. When the key is absent, the set is
        // empty.
        knownPackages =
            ACache.get(File(crashBinPath)).getAsString(saveKey)?.split(",")?.toMutableSet() ?: mutableSetOf()
    }

    private fun dispatch(context: Context, intent: Intent) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(context, intent, this, 153682520539157L)
            if (result.isSupported) {
                return
            }
        }
        // Iterates over a snapshot of the list size. Each listener runs in its own try, so an
        // exception from one is reported through DebugLog and the remaining listeners still
        // receive the broadcast.
        val size = receivers.size
        repeat(size) {
            try {
                receivers[it].onReceive(context, intent)
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
        }
    }

    fun unregisterReceiver() {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153699700408849L)
            if (result.isSupported) {
                return
            }
        }
        this.receiver?.let {
            BroadcastUtils.unregisterGlobalReceiver(it)
        }
    }

    /**
     * pause only unregisters the global receiver; listeners stay in the list for the next resume.
     */
    fun pause() {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153691110473751L)
            if (result.isSupported) {
                return
            }
        }
        unregisterReceiver()
    }

    /**
     * resume re-registers only if at least one listener is still in the list, through the check in
     * registerReceiver.
     */
    fun resume() {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153686815506454L)
            if (result.isSupported) {
                return
            }
        }
        registerReceiver()
    }

    fun registerReceiver() {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153695405441552L)
            if (result.isSupported) {
                return
            }
        }
        this.receiver?.let {
            // When the list is empty nothing is registered, so the system receiver exists only
            // while there are listeners to forward to.
            if (receivers.size > 0) {
                BroadcastUtils.registerGlobalReceiver(it, intentFilter)
            }
        }
    }

    fun addReceiver(receiver: BroadcastReceiver) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(receiver, this, 153703995376146L)
            if (result.isSupported) {
                return
            }
        }
        receivers.add(receiver)

        // registerReceiver is called on every add, not only when the first listener arrives.
        if (receivers.size > 0) {
            registerReceiver()
        }
    }

    fun removeReceiver(receiver: BroadcastReceiver) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(receiver, this, 153708290343443L)
            if (result.isSupported) {
                return
            }
        }
        receivers.remove(receiver)

        // The global receiver is unregistered when the last listener leaves. Removing a receiver
        // that was never added leaves the list unchanged and still unregisters if the list is
        // empty.
        if (receivers.size <= 0) {
            unregisterReceiver()
        }
    }
}
