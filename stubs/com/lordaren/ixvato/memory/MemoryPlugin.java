// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): memory monitor plugin; no monitor service here, so no memory event is raised.
package com.lordaren.ixvato.memory;

import com.lordaren.ixvato.lib.base.plugin.Plugin;
import com.lordaren.ixvato.memory.common.IxvaToMemoryConfig;
import com.lordaren.ixvato.memory.common.MemoryEventAdapter;

import org.json.JSONObject;

import java.util.List;

public class MemoryPlugin extends Plugin {
    private final IxvaToMemoryConfig config;
    private final MemoryEventAdapter adapter;

    public MemoryPlugin(IxvaToMemoryConfig config, MemoryEventAdapter adapter) {
        this.config = config;
        this.adapter = adapter;
    }

    @Override
    public List<String> enable() {
        return null;
    }

    @Override
    public void disable() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void updateConfig(JSONObject config) {
    }

    @Override
    public String pluginName() {
        return "MemoryPlugin";
    }
}
