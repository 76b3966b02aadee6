/*
 * Keeps one process-wide registry, reached through getInstance, that maps an interface class to a
 * cached implementation, to a factory that makes new ones, and to the plugin that provides it.
 * getSingleImpl returns the cached object, or builds one through newImpl and caches it. getModule,
 * getAsyncImpl and loadModule are wrappers over getSingleImpl. The three maps are concurrent, so
 * registration and lookups can run on any thread.
 */
package app.router;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.framework.router.factory.IimplFactory;

import net.jaltador.small.Plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块接口的注册表：宿主或插件为接口注册实现（registerImpl）或工厂（registerFactory），并登记该接口由哪个插件提供
 * （registerPlugin）；调用方按接口取单例实现（getSingleImpl）或新实例（newImpl）。
 */
public class CommonModuleFactory {

    private static final String TAG = "CommonModuleFactory";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CommonModuleFactory instance;

    private final Map<Class<?>, Object> impls = new ConcurrentHashMap<>();
    private final Map<Class<?>, IimplFactory<?>> factories = new ConcurrentHashMap<>();
    private final Map<Class<?>, Plugin> plugins = new ConcurrentHashMap<>();

    public static CommonModuleFactory getInstance() {
        // Only the first callers contend for the lock; once the instance is set, it is returned
        // without synchronizing.
        if (instance == null) {
            synchronized (CommonModuleFactory.class) {
                if (instance == null) {
                    instance = new CommonModuleFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 登记接口由哪个插件提供
     */
    public <T> void registerPlugin(Class<T> clazz, Plugin plugin) {
        // Null arguments are ignored, so this method cannot remove a plugin entry.
        if (clazz != null && plugin != null) {
            plugins.put(clazz, plugin);
        }
    }

    public <T> void registerImpl(Class<T> clazz, T impl) {
        if (clazz == null) {
            return;
        }
        // Passing null removes the cached object, so the next getSingleImpl goes back to the
        // factory.
        if (impl == null) {
            impls.remove(clazz);
        } else {
            impls.put(clazz, impl);
        }
    }

    public <T> void registerFactory(Class<T> clazz, IimplFactory<T> factory) {
        if (clazz == null) {
            return;
        }
        if (factory == null) {
            factories.remove(clazz);
        } else {
            factories.put(clazz, factory);
        }
    }

    /**
     * 已有的实现；只注册了工厂时由工厂创建一次并缓存。没有实现也没有工厂时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getSingleImpl(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // Lock-free fast path for the common case where an object is already cached.
        T impl = (T) impls.get(clazz);
        if (impl != null) {
            return impl;
        }
        // Re-checking under the lock stops two threads that both missed from each running the
        // factory. The factory runs while the lock is held, so a slow factory delays other threads
        // that miss the cache.
        synchronized (this) {
            impl = (T) impls.get(clazz);
            if (impl == null) {
                impl = newImpl(clazz);
                // A null result from the factory is not cached, so the factory is asked again on
                // the next call.
                if (impl != null) {
                    impls.put(clazz, impl);
                }
            }
        }
        if (impl == null && DebugLog.anyLogEnabled) {
            // The plugin map is read only here, for the debug message; it prints null when no
            // plugin was registered for the class.
            DebugLog.logDebugPair(TAG, "no impl for " + clazz.getName() + ", plugin " + plugins.get(clazz));
        }
        return impl;
    }

    /**
     * 只取已经存在的实现，不经工厂创建
     */
    @SuppressWarnings("unchecked")
    public <T> T getCachedImpl(Class<T> clazz) {
        return clazz == null ? null : (T) impls.get(clazz);
    }

    /**
     * 由注册的工厂新建一个实现；没有工厂时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T> T newImpl(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        IimplFactory<T> factory = (IimplFactory<T>) factories.get(clazz);
        // Bypasses the cache: each call asks the factory again and stores nothing.
        return factory == null ? null : factory.getANewImpl();
    }

    /**
     * 在调用线程上回调：取到实现时 onSucceed，否则 onFailed（参数为接口名）
     */
    public <T> void getAsyncImpl(Class<T> clazz, OnPluginSucceed<T> listener) {
        // The lookup runs before the listener check, so a factory may still create and cache an
        // object even when listener is null.
        T impl = getSingleImpl(clazz);
        if (listener == null) {
            return;
        }
        if (impl != null) {
            listener.onSucceed(impl);
        } else {
            listener.onFailed(clazz == null ? null : clazz.getName());
        }
    }

    /**
     * 同 getSingleImpl
     */
    public <T> T getModule(Class<T> clazz) {
        return getSingleImpl(clazz);
    }

    /**
     * 登记接口的提供插件并取其实现
     */
    public <T> T loadModule(Class<T> clazz, Plugin plugin) {
        // The plugin is registered before the lookup, so the debug log for a missing
        // implementation can name it.
        registerPlugin(clazz, plugin);
        return getSingleImpl(clazz);
    }
}
