package provider

import app.bridge.modules.HrBridgeModule
import app.nativebridge.PagerRegistry
import com.tencent.kuikly.core.base.PagerScope

/**
 * Finds the modules a page registered, by the names BasePager registers them under.
 */
object ModuleProvider {
    /** The "HRBridgeModule" of the page [scope] belongs to. */
    fun bridgeModuleFor(scope: PagerScope): HrBridgeModule {
        return PagerRegistry.getPager(scope.pagerId).getModule("HRBridgeModule") as HrBridgeModule
    }
}
