/*
 * Reads config values through the ConfigManager2 singleton. Before each lookup, while this
 * accessor is enabled, it registers the requested key with RealtimeConfig. disable() turns that
 * registration off for this accessor only, and reads keep working.
 */
package app.realtime;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;

public class ConfigAccessor {
    /**
     * Starts true, so keys are registered until disable() is called. Nothing here turns it back
     * on.
     */
    private boolean enabled = true;
    ConfigManager2 manager = ConfigManager2.getInstance();

    public void disable() {
        this.enabled = false;
    }

    public String getString(ConfigKey key) {
        checkKey(key);
        return this.manager.getString(key);
    }

    public boolean getBoolean(ConfigKey key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(ConfigKey key, boolean def) {
        checkKey(key);
        return this.manager.getBoolean(key, def);
    }

    public int getInt(ConfigKey key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(ConfigKey key, @IntRange(from = -2147483648L) int def) {
        checkKey(key);
        return this.manager.getIntOrDefault(key, def);
    }

    public long getLong(ConfigKey key) {
        checkKey(key);
        return this.manager.getLong(key);
    }

    public void checkKey(ConfigKey key) {
        if (this.enabled) {
            RealtimeConfig.getInstance().registerKey(key);
        }
    }
}
