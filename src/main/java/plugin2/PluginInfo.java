package plugin2;

/**
 * The dex plugins DexLoadManager is asked about before their pages open.
 */
public enum PluginInfo {
    RINGTONE,
    TRANSFER,
    NETWORKTEST
}
