/*
 * Loads a module's plugins by reflection and answers lookups over them. Each finder class in the
 * finders list is created and asked for plugin class names. Only classes whose ModulePluginSupport
 * moduleName equals this controller's module are kept, one instance each, stored both by key and
 * in a list whose order gives each plugin's type. Every query first calls loadPlugins, so loading
 * is lazy and happens once until registerFinder or clearPlugins resets the loaded flag. All state
 * is guarded by the instance's lock.
 */
package com.zaltatro.common.utils.moduleplugin;

import com.zaltatro.common.moduleplugin.ModulePluginSupport;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugins of one module: the classes annotated with ModulePluginSupport(moduleName) that its
 * finders name (KGModulePluginCommonFinder by default), one instance each, keyed by their data.
 * Loaded on init/loadPlugins or on first use. A plugin's type is its place in load order.
 */
public class ModulePluginController<T> {

    private static final String TAG = "ModulePluginController";
    /**
     * Added first by the constructor, so its plugins load first and win any key clash with a later
     * finder.
     */
    private static final String DEFAULT_FINDER = "com.zaltatro.common.processor.build.KGModulePluginCommonFinder";

    /** Called with each loaded plugin (iteratePlugins). */
    public interface PluginVisitor<T> {
        void visit(T plugin);
    }

    private final String moduleName;
    private final List<String> finders = new ArrayList<>();
    /**
     * Key is the annotation's data, or the class name when data is empty.
     */
    private final Map<String, T> pluginsByData = new LinkedHashMap<>();
    /**
     * Same instances in load order; a plugin's index here is its type.
     */
    private final List<T> plugins = new ArrayList<>();
    private volatile boolean loaded;

    public ModulePluginController(String moduleName) {
        this.moduleName = moduleName;
        finders.add(DEFAULT_FINDER);
    }

    public synchronized void registerFinder(String finderClassName) {
        if (finderClassName != null && !finders.contains(finderClassName)) {
            finders.add(finderClassName);
            // A new finder forces a full reload on the next query. Reloading creates fresh
            // instances, so an instance obtained earlier gives -1 from getPluginType unless its
            // equals matches a new one.
            loaded = false;
        }
    }

    public void addFinder(String finderClassName) {
        registerFinder(finderClassName);
    }

    public void init() {
        loadPlugins();
    }

    @SuppressWarnings("unchecked")
    public synchronized void loadPlugins() {
        // Already loaded: returns at once. The lock makes concurrent first calls load only once.
        if (loaded) {
            return;
        }
        pluginsByData.clear();
        plugins.clear();
        for (String finderName : finders) {
            String[] names;
            try {
                // The finder needs a public no-arg constructor. Any failure, such as a missing
                // class or a wrong type, is logged and that finder is skipped.
                names = ((IModulePluginFinder) Class.forName(finderName).newInstance()).getPluginClassNames();
            } catch (Throwable e) {
                Log.w(TAG, "finder " + finderName + ": " + e);
                continue;
            }
            for (String name : names) {
                try {
                    Class<?> cls = Class.forName(name);
                    ModulePluginSupport support = cls.getAnnotation(ModulePluginSupport.class);
                    if (support == null || !support.moduleName().equals(moduleName)) {
                        continue;
                    }
                    // Duplicate keys keep the first class in load order. For example, two classes
                    // both with data "a": the second is skipped before it is instantiated.
                    String key = support.data().isEmpty() ? name : support.data();
                    if (pluginsByData.containsKey(key)) {
                        continue;
                    }
                    Constructor<?> constructor = cls.getDeclaredConstructor();
                    // Lets plugins with a non-public no-arg constructor be created.
                    constructor.setAccessible(true);
                    T plugin = (T) constructor.newInstance();
                    // Put only after construction succeeds, so a plugin whose constructor throws
                    // leaves no entry.
                    pluginsByData.put(key, plugin);
                    plugins.add(plugin);
                } catch (Throwable e) {
                    Log.w(TAG, "plugin " + name + ": " + e);
                }
            }
        }
        // Set even when some plugins failed; those are not retried until clearPlugins or
        // registerFinder.
        loaded = true;
    }

    public synchronized void clearPlugins() {
        pluginsByData.clear();
        plugins.clear();
        loaded = false;
    }

    /** The plugin whose data is key, or null. */
    public synchronized T getPlugin(String key) {
        loadPlugins();
        return key == null ? null : pluginsByData.get(key);
    }

    public T getImpl(String key) {
        return getPlugin(key);
    }

    public void iteratePlugins(PluginVisitor<T> visitor) {
        List<T> copy;
        synchronized (this) {
            loadPlugins();
            // The copy is visited outside the lock, so a visitor may call back into this
            // controller without blocking other threads.
            copy = new ArrayList<>(plugins);
        }
        for (T plugin : copy) {
            visitor.visit(plugin);
        }
    }

    /** The first plugin that takes item (IChoosePlugin.canChoose), or null. */
    public synchronized T choosePlugin(Object item) {
        loadPlugins();
        for (T plugin : plugins) {
            // Plugins that do not implement IChoosePlugin are never chosen; the first match in
            // load order wins.
            if (plugin instanceof IChoosePlugin && ((IChoosePlugin<?>) plugin).canChoose(item)) {
                return plugin;
            }
        }
        return null;
    }

    /** The type of plugin (its place in load order), or -1. */
    public synchronized int getPluginType(T plugin) {
        loadPlugins();
        return plugins.indexOf(plugin);
    }

    public synchronized T getPluginByType(int type) {
        loadPlugins();
        // An out-of-range type, negative or too large, gives null.
        return type >= 0 && type < plugins.size() ? plugins.get(type) : null;
    }
}
