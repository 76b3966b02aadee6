package app.realtime;

/**
 * One config value as the config managers hold it: the text the config file, the raw resource or a
 * realtime update gave for a key.
 */
public class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
