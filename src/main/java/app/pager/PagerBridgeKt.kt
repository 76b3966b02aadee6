/*
 * Adds page-scoped helpers to any IPagerId: a lazily resolved bridge module and delayed callbacks.
 */
package app.pager

import com.tencent.kuikly.core.base.IPagerId
import app.bridge.modules.HrBridgeModule
import delegate.LazyValue
import provider.ModuleProvider
import timer.setTimeout

// 按 pagerId 获取对应页面的桥接模块
val IPagerId.bridgeModule: HrBridgeModule by LazyValue { ModuleProvider.bridgeModuleFor(it) }

/**
 * Returns the string that setTimeout gives for this pagerId's timer.
 */
fun IPagerId.scheduleCallback(delay: Int, callback: () -> Unit): String {
    return setTimeout(pagerId, delay, callback)
}
