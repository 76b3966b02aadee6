/*
 * Groups proxy managers: two fixed ones for tmebase and tme, plus named extension models kept in a
 * ConcurrentHashMap. Each operation fans out to them in a set order, with the fixed managers first
 * and then the extensions in the map's iteration order, which ConcurrentHashMap does not define.
 */
package com.lordaren.lib_webbridge.api

import com.lordaren.lib_webbridge.api.tme.TmeProxyManager
import com.lordaren.lib_webbridge.api.tmebase.TmebaseProxyManager
import com.lordaren.lib_webbridge.core.BridgeProxyBase
import com.lordaren.lib_webbridge.core.ExtendProxyModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * ProxyManager是一个管理代理对象的类。
 *
 */
open class ProxyManager {

    val tmebaseProxyManager: TmebaseProxyManager = TmebaseProxyManager()
    val tmeProxyManager: TmeProxyManager = TmeProxyManager()

    /**
     * Keyed by name, so a later add with the same name replaces the earlier model.
     */
    val extendProxyManagerMap: ConcurrentHashMap<String, ExtendProxyModel> =
        ConcurrentHashMap()


    /**
     * Resets every fixed manager and every extension model, with no early exit.
     */
    open fun reset() {
        tmebaseProxyManager.reset()
        tmeProxyManager.reset()
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                entry.value.reset()
            }
        }
    }

    /**
     * Stops at the first manager that accepts the proxy, so a proxy handled by tmebase never
     * reaches tme or any extension.
     */
    open fun resetProxy(bridgeProxy: BridgeProxyBase): Boolean {
        if (tmebaseProxyManager.resetProxy(bridgeProxy)) {
            return true
        }
        if (tmeProxyManager.resetProxy(bridgeProxy)) {
            return true
        }
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                if (entry.value.resetProxy(bridgeProxy)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Uses the same first-match order as resetProxy and returns false only when no manager takes
     * the proxy.
     */
    open fun setProxy(bridgeProxy: BridgeProxyBase): Boolean {
        if (tmebaseProxyManager.setProxy(bridgeProxy)) {
            return true
        }
        if (tmeProxyManager.setProxy(bridgeProxy)) {
            return true
        }
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                if (entry.value.setProxy(bridgeProxy)) {
                    return true
                }
            }
        }
        return false
    }

    open fun getCurrentProxyList(): List<BridgeProxyBase> {
        // Builds a new list on each call, so callers can iterate it while the managers change.
        val proxyList = CopyOnWriteArrayList<BridgeProxyBase>()

        proxyList += tmebaseProxyManager.getProxyList()
        proxyList += tmeProxyManager.getProxyList()
        if (extendProxyManagerMap.isNotEmpty()) {
            for (entry in extendProxyManagerMap) {
                proxyList += entry.value.getProxyList()
            }
        }
        return proxyList
    }

    /**
     * 添加扩展Model
     */
    fun addExtendModel(name: String, model: ExtendProxyModel) {
        extendProxyManagerMap[name] = model
    }


    /**
     * Empty maps return early, and keys already present are overwritten by putAll.
     */
    fun addExtendModels(map: Map<String, ExtendProxyModel>) {
        if (map.isEmpty()) {
            return
        }
        extendProxyManagerMap.putAll(map)
    }

    /**
     * 获取扩展Model
     */
    fun getExtendModel(name: String): ExtendProxyModel? {
        return extendProxyManagerMap[name]
    }

}
