package com.zaltatro.ktv.framework.common.entity;

/**
 * Outcome of loading the ktv second plugin, handed to whoever waits on the load: where it came
 * from (e.g. "downloadSecondPlugin:stop") and whether the plugin can be loaded.
 */
public class KtvPluginLoad {
    private final String from;
    private final boolean canLoad;

    public KtvPluginLoad(String from, boolean canLoad) {
        this.from = from;
        this.canLoad = canLoad;
    }

    public String getFrom() {
        return from;
    }

    public boolean isCanLoad() {
        return canLoad;
    }

    @Override
    public String toString() {
        return "KtvPluginLoad{from=" + from + ", canLoad=" + canLoad + '}';
    }
}
