/*
 * Holds one process-wide map from provider name to provider and a set of Monitors told about
 * providers. Every map and monitor access runs under the instance lock. A Monitor added with
 * addMonitor first hears about each provider already present with added=false. Each later
 * registerProvider call tells every monitor with added=true, while the lock is still held.
 */
package com.zaltatro.framework.communicate;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 多进程下的provider管理
 *
 */

public class ModuleMultiProviderManager {

    private Map<String, IModuleMultiProvider> providers = new HashMap<>();

    private ModuleMultiProviderManager() {

    }

    public static ModuleMultiProviderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface Monitor {
        void onProviderChanged(IModuleMultiProvider provider, boolean added);
    }

    private Set<Monitor> monitors = new HashSet<>();

    public void registerProvider(@NonNull IModuleMultiProvider provider) {
        synchronized (this) {
            // An existing entry with the same name is overwritten; monitors still get added=true
            // for the new one.
            providers.put(provider.getName(), provider);
            notifyMonitors(provider);
        }
    }

    public IModuleMultiProvider getProvider(String name) {
        synchronized (this) {
            return providers.get(name);
        }
    }

    private void notifyMonitors(IModuleMultiProvider target) {
        int size = monitors.size();
        if (size <= 0) {
            return;
        }
        // Loops over a copy, so a monitor that calls addMonitor from its callback cannot change
        // the set mid-loop; the lock is re-entrant for that same thread.
        Monitor[] array = monitors.toArray(new Monitor[size]);
        for (Monitor monitor : array) {
            monitor.onProviderChanged(target, true);
        }
    }

    public void addMonitor(@NonNull Monitor monitor) {
        synchronized (this) {
            monitors.add(monitor);
            if (providers.size() > 0) {
                for (IModuleMultiProvider provider : providers.values()) {
                    // The existing providers are replayed with added=false, so a new monitor can
                    // tell the replay apart from a new registration.
                    monitor.onProviderChanged(provider, false);
                }
            }
        }
    }

    private static class SingletonHolder {
        /**
         * The holder class is first loaded on the first getInstance call, and class loading makes
         * that creation happen once.
         */
        public static final ModuleMultiProviderManager INSTANCE = new ModuleMultiProviderManager();
    }

}
