package com.zaltatro.common.tnet;

import com.zaltatro.common.tnet.aimatting.TnetMattingModelProxy;

/**
 * Entry of the TNET plugin, looked up through CommonModuleFactory once the plugin is loaded
 * (TnetPluginManager.getTnetModuleInterface). The plugin implements it; no member of it is
 * called in the tree.
 */
public interface ITnetPluginProxy {

    /** The plugin's image matting model (matting.Tnet), or null when the plugin has none. */
    TnetMattingModelProxy getMattingModel();
}
