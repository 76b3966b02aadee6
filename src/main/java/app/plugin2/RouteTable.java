/*
 * Holds the per-module route maps that RouterManager resolves requests against. registerPages
 * stores a module's fragment and activity classes keyed by route string, registerInterceptor
 * stores its KeyActionHost, and the two getters turn a module and route key into a class.
 * RouterManager.registerModule writes both maps while holding a lock on this table.
 */
package app.plugin2;

import androidx.annotation.NonNull;

import app.keyaction.KeyActionHost;
import plugin.converter.PluginModule;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

class RouteTable {

    /**
     * Each module maps to one RouteGroup that carries both its fragment and its activity map.
     */
    private Map<PluginModule, RouteGroup> activityMaps = new HashMap<>();
    /**
     * Maps each module to the KeyActionHost passed to registerInterceptor.
     */
    private Map<PluginModule, KeyActionHost> fragmentMaps = new HashMap<>();

    @NonNull
    Class<? extends AbsFrameworkActivity> getActivityClass(PluginModule module, String routerKey) {
        // An unregistered module, or one registered with a null activity map, causes a
        // NullPointerException here; a known module with an unknown key causes the
        // IllegalArgumentException below.
        Map<String, Class<? extends AbsFrameworkActivity>> activities =
                activityMaps.get(module).activities;
        Class<? extends AbsFrameworkActivity> clazz = activities.get(routerKey);
        if (clazz == null) {
            throw new IllegalArgumentException();
        }
        return clazz;
    }

    @NonNull
    Class<? extends AbsFrameworkFragment> getFragmentClass(PluginModule module, String routerKey) {
        // Same failure rules as getActivityClass, applied to the fragment map.
        Map<String, Class<? extends AbsFrameworkFragment>> fragments =
                activityMaps.get(module).fragments;
        Class<? extends AbsFrameworkFragment> clazz = fragments.get(routerKey);
        if (clazz == null) {
            throw new IllegalArgumentException();
        }
        return clazz;
    }

    void registerPages(PluginModule module,
                       Map<String, Class<? extends AbsFrameworkFragment>> fragmentMap,
                       Map<String, Class<? extends AbsFrameworkActivity>> activityMap) {
        // With report logging on, registering the same module twice is flagged through
        // ErrorReporter; the new group still replaces the old one.
        if (DebugLog.getReportLogEnabled() && activityMaps.containsKey(module)) {
            ErrorReporter.fail();
        }
        RouteGroup obj = new RouteGroup();
        obj.fragments = fragmentMap;
        obj.activities = activityMap;
        activityMaps.put(module, obj);
    }

    void registerInterceptor(PluginModule module, KeyActionHost host) {
        // registerActions runs only when report logging is on and the module's pages are already
        // registered; the host is stored in every case.
        if (DebugLog.getReportLogEnabled() && activityMaps.containsKey(module)) {
            host.registerActions();
        }
        fragmentMaps.put(module, host);
    }

    /**
     * Pairs one module's fragment and activity maps; either may be null because
     * RouterManager.registerModule accepts nullable maps.
     */
    private final static class RouteGroup {
        Map<String, Class<? extends AbsFrameworkFragment>> fragments;
        Map<String, Class<? extends AbsFrameworkActivity>> activities;
    }
}
