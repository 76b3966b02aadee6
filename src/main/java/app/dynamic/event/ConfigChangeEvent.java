/*
 * Stores the Android Configuration passed to its constructor in a private field.
 */
package app.dynamic.event;

import android.content.res.Configuration;

public class ConfigChangeEvent {
    private Configuration configuration;
    public ConfigChangeEvent(Configuration configuration) {
        this.configuration = configuration;
    }
}
