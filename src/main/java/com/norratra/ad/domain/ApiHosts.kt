package com.norratra.ad.domain

import com.norratra.ad.config.TMEConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The hosts the SDK's requests go to: the main or the standby domain of TMEConfig.domainConfig,
 * as the DomainModeChecker's mode changes (through DomainModeDispatcher) say.
 */
object ApiHosts {

    enum class ApiType {
        TMEAD
    }

    /** The domain mode of an api type: the main domain or the standby one. */
    enum class DomainUpdateListener {
        MAIN,
        STANDBY
    }

    /** Told by DomainModeDispatcher of every mode change. */
    @JvmField
    val listeners: MutableList<DomainModeListener> = CopyOnWriteArrayList()

    /** The channel the last ad load went through ("select" or "preload" after an http downgrade). */
    @Volatile
    var loadMode: String = ""

    /** The domain mode in use, as the last mode change told it. */
    @Volatile
    var currentMode: DomainUpdateListener = DomainUpdateListener.MAIN

    /** Without a configured domain the requests go to the default gateway. */
    private const val DEFAULT_HOST = "gateway.example"

    init {
        listeners.add(object : DomainModeListener {
            override fun onModeChanged(currentMode: DomainUpdateListener) {
                this@ApiHosts.currentMode = currentMode
            }
        })
    }

    @JvmStatic
    fun getHost(): String = host(ApiType.TMEAD)

    /** The main domain of the config, or its standby domain while the mode is STANDBY. */
    @JvmStatic
    fun host(type: ApiType): String {
        val config = TMEConfig.domainConfig
        val main = config?.maDomain
        if (main.isNullOrEmpty()) {
            return DEFAULT_HOST
        }
        val standby = config?.maDomainStandby
        return if (currentMode == DomainUpdateListener.STANDBY && !standby.isNullOrEmpty()) standby else main
    }

    @JvmStatic
    fun updateLoadMode(mode: String) {
        loadMode = mode
    }
}
