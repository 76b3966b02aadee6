package com.zaltatro.common.tnet;

/**
 * Entry of the TNET plugin, looked up through CommonModuleFactory once the plugin is loaded
 * (TnetPluginManager.getTnetModuleInterface). The plugin implements it; no member of it is
 * called in the tree.
 */
public interface ITnetPluginProxy {
}
