package net.jaltador.small;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The files of one plugin as its loaded bundle knows them, one handle per plugin (w): the plugin
 * file (k: the copy built into the apk for an in-apk plugin, else the patch file) and the plugin's
 * directory (e: the one set by B, else the directory of that file).
 */
public class c_2 {

    private static final ConcurrentHashMap<Plugin, c_2> handles = new ConcurrentHashMap<>();

    private final Plugin plugin;

    private volatile File directory;

    private c_2(Plugin plugin) {
        this.plugin = plugin;
    }

    public static c_2 w(Plugin plugin) {
        c_2 handle = handles.get(plugin);
        if (handle == null) {
            handles.putIfAbsent(plugin, new c_2(plugin));
            handle = handles.get(plugin);
        }
        return handle;
    }

    /** The plugin file of the loaded bundle; null when the bundle has none. */
    public File k() {
        Bundle2 bundle = ApkBundleLauncher.getLoadedBundle(plugin);
        return plugin.isInAPK() ? bundle.getBuiltinFile() : bundle.getPatchFile();
    }

    /** The plugin's directory; null when none was set and the plugin has no file. */
    public File e() {
        if (directory != null) {
            return directory;
        }
        File file = k();
        return file != null ? file.getParentFile() : null;
    }

    /** Sets the plugin's directory (e.g. the one another process downloaded the plugin to). */
    public void B(File directory) {
        this.directory = directory;
    }
}
