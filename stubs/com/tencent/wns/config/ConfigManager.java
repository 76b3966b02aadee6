// Stand-in for the server-config holder of the Tencent WNS SDK (no registry serves it). The tree's WNS service imported
// it as config.ConfigManager, a name the tree's Kuikly pages use for another class (currentPage()), so it lives here
// under the SDK's own package. Observers hear a changed config map; the maps come from the WNS server, which nothing in
// the tree reaches, so the map stays empty and nothing is announced.
package com.tencent.wns.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class ConfigManager extends Observable {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The server configs by key (a HashMap: the service casts it); none arrive here. */
    public Map<String, byte[]> getConfigs() {
        return new HashMap<String, byte[]>();
    }
}
