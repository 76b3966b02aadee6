package miniapp.bridge

import app.jalderel.JalderelInitializer
import app.resources6.BridgeRegistry
import jalderel.bridge.MainColorPlugin
import jalderel.bridge.MiniAppPagePlugin

object JsBridgeRegistrar {
    fun registerAll() {
        // Jalderel is initialised before any plugin is registered under its bridge name.
        JalderelInitializer.init()
        
        // 注册现有的业务Bridge插件
        val bridgeRegistry = BridgeRegistry
        
        // 业务相关Bridge插件
        bridgeRegistry.registerPlugin("openMiniAppPage", MiniAppPagePlugin())
        bridgeRegistry.registerPlugin("getMagicColor", MainColorPlugin())
    }
}
