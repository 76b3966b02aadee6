/*
 * Lazily loads a KTV record plugin by reflection behind a double-checked singleton, and caches the
 * plugin in a static field.
 */
package com.zaltatro.plugin;

public class PluginsJavaHolder {

    private static IKtvRecordPlugin cachedIKtvRecordPlugin;

    private static volatile PluginsJavaHolder instance;

    private PluginsJavaHolder() {
    }

    public static PluginsJavaHolder getInstance() {
        if (instance == null) {
            synchronized (PluginsJavaHolder.class) {
                if (instance == null)
                    instance = new PluginsJavaHolder();
            }
        }
        return instance;
    }

    public IKtvRecordPlugin getIKtvRecordPlugin() {
        if (cachedIKtvRecordPlugin != null)
            return cachedIKtvRecordPlugin;
        try {
            // The plugin is built through the named class's no-argument constructor. Any failure
            // prints the trace and leaves the cache null, so the next call tries again.
            cachedIKtvRecordPlugin = (IKtvRecordPlugin) Class.forName("com.zaltatro.android.ktv.KtvRecordPlugin").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedIKtvRecordPlugin;
    }
}
