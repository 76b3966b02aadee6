/*
 * Passes report parameters to the current page bridge, looking it up on every call and choosing
 * the bridge method by report kind, with no callback.
 */
package app.underage

import app.jalderel.bridge.HRBridgeModule
import p51.f_2

object EventReporter {
    fun reportPrivilege(params: f_2) {
        HRBridgeModule.getCurrentPageBridge().callFxMethod("m_privilege", params, null)
    }

    fun reportUnderage(params: f_2) {
        HRBridgeModule.getCurrentPageBridge().callFxMethod("underage", params, null)
    }
}
