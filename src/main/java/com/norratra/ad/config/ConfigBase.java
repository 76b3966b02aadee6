package com.norratra.ad.config;

/**
 * Base of the per-position ad configs and records: every value is kept in a key-value store under
 * "<key>_<name>", e.g. "42_preDownInterval" for position 42 (the form TMEOperationSplashPreloader
 * reads directly from the store).
 */
public class ConfigBase {
    protected final String key;

    public ConfigBase(String key) {
        this.key = key;
    }

    /**
     * The prefix of every stored name for this key: the key followed by "_".
     */
    public final String keyPrefix() {
        return key + "_";
    }
}
