package net.jaltador.small;

import java.util.Locale;

import app.plugin.FeatureBlock;
import app.plugin.PluginUtil;

/**
 * The plugins the app can load. A plugin is known by its name (the constant's name in lower case,
 * as the plugin server and the patch files name it), has the package "com.zaltatro.<name>" whose
 * class ".plugin.CheckClass" shows it is loaded (as LocalPlugin's do), and an app id of its own
 * under which its downloads and errors are reported. None is built into the APK: each comes from
 * the plugin server, described by a feature block of the bundled inventory.
 */
public enum Plugin {
    ANDROIDDYNAMICUPAY(1),
    ANDROIDFANXING(2),
    ANDROIDFANXING2(3),
    ANDROIDFANXINGDYNAMIC(4),
    ANDROIDFANXINGMEDIA(5),
    ANDROIDH5(6),
    ANDROIDKTV(7),
    ANDROIDKTVSECOND(8),
    ANDROIDKUQUN(9),
    ANDROIDLYRICMAKER(10),
    ANDROIDMODULETAG(11),
    ANDROIDSHORTVIDEOPLAY(12),
    ANDROIDSHORTVIDEORECORD(13),
    ANDROIDSV(14),
    ANDROIDSVBASE(15),
    ANDROIDVOICEHELPER(16),
    ANDROIDZEGO(17),
    MODULEDLNA(18),
    MODULEGAME(19),
    MODULEKG(20),
    MODULENETWORKTEST(21),
    MODULERINGTONE(22),
    MODULETRANSFER(23),
    TNET(24),
    WBCLOUDFACELIVE(25),
    YOUNGFLUTTER(26);

    private final int appid;

    Plugin(int appid) {
        this.appid = appid;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getId() {
        return getName();
    }

    /**
     * Name of the plugin's copy built into the apk's native library dir, as ApkBundleLauncher
     * looks it up in the apk: lib&lt;name&gt;.so.
     */
    public String genBuildInFileName(Plugin plugin) {
        return "lib" + plugin.getName() + ".so";
    }

    public String getAppid() {
        return String.valueOf(appid);
    }

    public String getPackageName() {
        return "com.zaltatro." + getName();
    }

    public String getCheckClass() {
        return getPackageName() + ".plugin.CheckClass";
    }

    public boolean isInAPK() {
        return false;
    }

    /** A plugin built into the APK in compact form must be rebuilt inline; none is built in. */
    public boolean needCompactInlineBuild() {
        return isInAPK();
    }

    /** A plugin is used when the bundled inventory describes it. */
    public boolean isUsed() {
        return getFeatureBlock() != null;
    }

    /** The position of this plugin when the loaded plugins are reported. */
    public int getUploadOrder() {
        return ordinal();
    }

    /** This plugin's entry in the bundled feature-block inventory; null when it has none. */
    public FeatureBlock getFeatureBlock() {
        return PluginUtil.loadInventory().getBlocksById().get(getName());
    }

    /** The plugin of that name (any case) or package; null for an unknown one. */
    public static Plugin getPlugin(String name) {
        if (name == null) {
            return null;
        }
        for (Plugin plugin : values()) {
            // Callers name a plugin by its name (patch info, loaders) or by its package (Bundle2).
            if (plugin.getName().equalsIgnoreCase(name) || plugin.getPackageName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }
}
