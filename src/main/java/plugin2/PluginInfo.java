package plugin2;

/**
 * The dex plugins DexLoadManager is asked about before their pages open.
 */
public enum PluginInfo {
    RINGTONE,
    TRANSFER,
    NETWORKTEST;

    /**
     * The plugin of that name (case is ignored), or null for an unknown or null name;
     * DexLoadManager's checks accept null.
     */
    public static PluginInfo fromName(String name) {
        if (name == null) {
            return null;
        }
        for (PluginInfo info : values()) {
            if (info.name().equalsIgnoreCase(name)) {
                return info;
            }
        }
        return null;
    }
}
