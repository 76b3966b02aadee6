/*
 * Mutable value holder that pairs a required active flag with optional index, limit and cached
 * settings; each constructor sets active and leaves the fields it omits at 0 or false.
 */
package com.zaltatro.common.msgcenter.utils;

public class PredictionConfig {
    public int index = 0;
    public int limit = 0;
    /**
     * Shared by all instances and not set by any constructor.
     */
    public static int defaultLevel = 1;
    private boolean active;
    public boolean cached;

    public boolean isActive() {
        return active;
    }

    public PredictionConfig (boolean active) {
        this.active = active;
    }

    public PredictionConfig (boolean active, boolean cached) {
        this.active = active;
        this.cached = cached;
    }

    public PredictionConfig (boolean active, int index, int limit) {
        this.active = active;
        this.index = index;
        this.limit = limit;
    }

    public PredictionConfig (boolean active, int index) {
        this.active = active;
        this.index = index;
    }
}
