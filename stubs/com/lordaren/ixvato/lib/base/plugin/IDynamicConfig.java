// Stand-in for the IxvaTo monitor SDK (com.lordaren.ixvato, which no registry here serves): a plugin config the SDK updates from the remote config (null = none fetched).
package com.lordaren.ixvato.lib.base.plugin;

import org.json.JSONObject;

public interface IDynamicConfig {
    void updateConfig(JSONObject config);
}
