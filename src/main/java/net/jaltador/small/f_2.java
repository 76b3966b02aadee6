package net.jaltador.small;

import java.io.File;

/**
 * The plugin file as a fresh bundle of the plugin finds it (its patch file), for when the loaded
 * bundle gives none.
 */
public class f_2 {

    private final Plugin plugin;

    public f_2(Plugin plugin) {
        this.plugin = plugin;
    }

    public File k() {
        return new Bundle2(plugin).getPatchFile();
    }
}
