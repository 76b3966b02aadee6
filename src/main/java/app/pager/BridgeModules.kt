package app.pager

import app.bridge.modules.HrBridgeModule
import com.tencent.kuikly.core.base.PagerScope
import provider.ModuleProvider

/**
 * The "HRBridgeModule" of the page this node, event holder or page belongs to (the bridge module BasePager
 * registers), as ModuleProvider finds it.
 */
fun PagerScope.getBridgeModule2(): HrBridgeModule = ModuleProvider.bridgeModuleFor(this)
