// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): XPM (page performance) plugin; no monitor service here, so nothing is measured.
package com.lordaren.ixvato.xpm;

import com.lordaren.ixvato.lib.base.plugin.Plugin;

import org.json.JSONObject;

import java.util.List;

public class XpmPlugin extends Plugin {
    private final XpmConfig config;

    public XpmPlugin(XpmConfig config) {
        this.config = config;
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
        return "XpmPlugin";
    }
}
