// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): process-exit-reason plugin; no monitor service here, so it collects nothing.
package com.lordaren.ixvato.lib.procexit;

import com.lordaren.ixvato.lib.base.plugin.Plugin;

import org.json.JSONObject;

import java.util.List;

public class ProcessExitReasonPlugin extends Plugin {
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
        return "ProcessExitReasonPlugin";
    }
}
