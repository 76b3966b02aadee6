package net.jaltador.small;

/**
 * Finds the loaded bundle of a plugin among Small's bundles (by plugin name); null when the plugin
 * has no loaded bundle.
 */
public class BundleManager {

    public static Bundle2 getBundle(Plugin plugin) {
        if (plugin == null) {
            return null;
        }
        for (Bundle2 bundle : Small.getBundles()) {
            if (bundle != null && plugin.getName().equals(bundle.getPluginName())) {
                return bundle;
            }
        }
        return null;
    }
}
