/*
 * Loads plugins off the calling thread. Each request is queued on the shared TaskExecutor and then
 * handed to PluginUtil, either through its fallback loading or as a plain dex load. The listener
 * is passed through to PluginUtil unchanged. The manager itself is a lazily created singleton.
 */
package app.shortvideo.plugin;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import app.plugin.PluginUtil;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

import app.context2.AppState;

public class SvModManager {

    /** 单例实例 */
    private static volatile SvModManager instance = null;

    private volatile boolean initialized = false;

    private final byte[] initLock = new byte[0];

    private volatile boolean loading = false;

    private final byte[] loadLock = new byte[0];

    /** 私有构造方法 */
    private SvModManager() {
    }

    /**
     * 获取单例对象
     */
    public static SvModManager getInstance() {
        // Double-checked locking on the class; the volatile field makes the unlocked check see a
        // fully constructed manager.
        if (instance == null) {
            synchronized (SvModManager.class) {
                if (instance == null) {
                    instance = new SvModManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步加载插件
     *
     * @param sPlugin  插件
     * @param listener 监听器
     */
    public void loadPlugin(Plugin sPlugin, Small.OnCompleteListener listener) {
        // Always takes the fallback path, and returns before loading starts.
        loadPluginAsync(sPlugin, listener, true);
    }

    /**
     * loadPlugin, 异步
     *
     * @param loadBeforeAfter 是否加载前后插件
     */
    public void loadPluginAsync(final Plugin plugin, final Small.OnCompleteListener listener, final boolean loadBeforeAfter) {
        // The method returns at once; the plugin load itself runs inside the queued task.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("SVModManager", "asynLoadPlugin,是否加载前后插件:" + (
                            loadBeforeAfter ? "YES" : "NO"));
                }

                // True uses loadPluginWithFallback; false calls loadDex directly with the same
                // plugin and listener.
                if (loadBeforeAfter) {
                    PluginUtil.getInstance(AppState.getContext()).loadPluginWithFallback(
                            plugin, listener);

                } else {
                    PluginUtil.getInstance(AppState.getContext()).loadDex(plugin, listener);
                }
            }
        });
    }
}
