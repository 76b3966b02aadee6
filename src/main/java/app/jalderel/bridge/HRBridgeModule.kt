/*
 * Looks up the HrBridgeModule registered as "HRBridgeModule" on a given pager or on the current
 * page.
 */
package app.jalderel.bridge

import app.bridge.base.BaseBridgeModule
import app.bridge.modules.HrBridgeModule
import app.nativebridge.NativeBridge2
import app.nativebridge.PagerRegistry

object HRBridgeModule : BaseBridgeModule() {

    /**
     * The as cast throws if the registered module is not an HrBridgeModule.
     */
    fun getPagerBridge(pager: String) = PagerRegistry
        .getPager(pager)
        .getModule("HRBridgeModule") as HrBridgeModule

    fun getCurrentPageBridge() = HRBridgeModule.getPagerBridge(NativeBridge2.getCurrentPageId())
}
