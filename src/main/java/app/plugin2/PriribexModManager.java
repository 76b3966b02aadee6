/*
 * Manages a module reached through reflection: it registers the module's fragments, activities and
 * routers once, creates player delegates from a static factory method, and gets module utilities
 * through CommonModuleFactory. loadModule and registerModule both set the loaded flag, and
 * onModuleReady runs registration, hides the remote lyric through PlaybackServiceUtil and then
 * calls the listener with null. requestPlayerDele builds a delegate and passes it to its listener
 * on the calling thread. Registration state sits in volatile flags, with the reflective calls
 * serialized on registerLock.
 */
package app.plugin2;

import app.context2.AppState;
import app.router.CommonModuleFactory;
import com.zaltatro.android.priribex.IPriribexModuleUtilsDele;
import com.zaltatro.android.priribex.player.PriribexPlayerBase;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Method;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

/**
 * Singleton that registers the priribex module by reflection and hands out its player delegate.
 */
public class PriribexModManager {

    private volatile boolean registered = false;
    private final byte[] registerLock = new byte[0];
    private volatile boolean loaded = false;
    private final byte[] loadLock = new byte[0];
    private static volatile PriribexModManager instance;

    private PriribexModManager() {
    }

    public static PriribexModManager getInstance() {
        if (instance == null) {
            synchronized (PriribexModManager.class) {
                if (instance == null) {
                    instance = new PriribexModManager();
                }
            }
        }
        return instance;
    }

    /**
     * The cast sits inside the try, so any reflective failure, including a result that is not a
     * PriribexPlayerBase, yields null.
     */
    private PriribexPlayerBase createPlayerDele() {
        try {
            Class<?> clazz = Class.forName("com.zaltatro.android.priribex.PriribexModule");
            Method method = clazz.getMethod("getPriribexPlayerDele");
            if (method != null) {
                Object invoke = method.invoke(null);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("robinlog PriribexModManager", "getPriribexPlayerDele ---invoke:" + invoke);
                }
                return (PriribexPlayerBase) invoke;
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("robinlog northwind", e);
            }
        }
        return null;
    }

    /**
     * Used on both paths of loadModule; registerModule's own flag makes repeat calls cheap, so
     * every caller still gets onSucceed(null) on the calling thread after registration has been
     * attempted.
     */
    private <Ty> void onModuleReady(OnPluginSucceed<Ty> listener) {
        registerModule();
        PlaybackServiceUtil.hideRemoteLyric();
        if (listener != null) {
            listener.onSucceed(null);
        }
    }

    /**
     * Synchronous lookup of the registered implementation; loadModuleUtils is the asynchronous
     * form that reports the result to a listener.
     */
    public IPriribexModuleUtilsDele getModuleUtils() {
        return CommonModuleFactory.getInstance().getSingleImpl(IPriribexModuleUtilsDele.class);
    }

    public void loadModuleUtils(OnPluginSucceed<IPriribexModuleUtilsDele> listener) {
        CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, listener);
    }

    /**
     * Both branches end the same way: a fresh delegate is created by reflection and passed to the
     * listener on the calling thread. The listener gets null when creation fails, and a null
     * listener causes a NullPointerException.
     */
    public void requestPlayerDele(OnPluginSucceed<PriribexPlayerBase> listener) {
        long start = System.currentTimeMillis();
        if (loaded) {
            PriribexPlayerBase player = createPlayerDele();
            listener.onSucceed(player);
            return;
        }
        long usedTime = System.currentTimeMillis() - start;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("robinlog PriribexModManager", "getPriribexPlayerDele ---  usedTime:" + usedTime);
        }
        PriribexPlayerBase player = createPlayerDele();
        listener.onSucceed(player);
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * The lock only serializes setting the flag and running onModuleReady; there is no recheck
     * inside it, so callers that race past the fast path each run onModuleReady, and
     * registerModule's inner check still limits the reflective registration to one success.
     */
    public <Ty> void loadModule(OnPluginSucceed<Ty> listener) {
        Plugin priribex = Plugin.MODULEKG;
        if (loaded) {
            onModuleReady(listener);
            return;
        }
        synchronized (loadLock) {
            loaded = true;
            onModuleReady(listener);
        }
    }

    public void reset() {
    }

    public void registerModule() {
        if (registered) {
            return;
        }
        // Set before the lock and before registration is tried, so loaded becomes true even if the
        // reflective calls below fail.
        loaded = true;
        synchronized (registerLock) {
            if (registered) {
                return;
            }
            try {
                Class<?> clazz = Class.forName("com.zaltatro.android.priribex.PriribexModule");
                Method method = clazz.getMethod("registerFragmentAndActivity");
                if (method != null) {
                    method.invoke(null);
                }
                // Router registration runs only after registerFragmentAndActivity returns
                // normally. If either call throws, registered stays false and the next call
                // invokes both again, including a page registration that already succeeded.
                Method routerMethod = clazz.getMethod("registerRouterByFactory");
                if (routerMethod != null) {
                    routerMethod.invoke(null);
                }
                registered = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("robinlog PriribexModManager", "registerPriribexModule ---PriribexPluginVer:" + Small.getBundleVersion(Plugin.ANDROIDKUQUN));
                }
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logException("robinlog northwind", e);
                }
            }
        }
    }

    /**
     * Stores the string "1" or "0" in the app context's ACache under a fixed key, for example
     * setHasOat(true) stores "1".
     */
    public void setHasOat(boolean hasOat) {
        ACache.get(AppState.getContext()).put("priribex_module_has_oat", hasOat ? "1" : "0");
    }
}
