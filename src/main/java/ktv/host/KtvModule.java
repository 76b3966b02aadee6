package ktv.host;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.delegate.AbsKtvModule2;
import com.zaltatro.ktv.delegate.IKtvTargetManager;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.Callable;

import app.context2.AppState;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Access to the KTV module. The module provides its IKtvTargetManager as a service
 * (META-INF/services) of the module's class loader; it is loaded once and kept. Until it is
 * loaded, isLoaded is false; a subscription that finds no module fails with
 * ClassNotFoundException (callers pass DexLoadErrorAction, which shows the load-failure toast).
 * The tag names the caller, for the log.
 */
public final class KtvModule {

    private static final String TAG = "KtvModule";

    private static volatile IKtvTargetManager manager;

    private static volatile boolean moduleInited;

    private KtvModule() {
    }

    public static boolean isLoaded() {
        return manager != null;
    }

    /**
     * Loads the module's manager on the calling thread (call it off the main thread); null when
     * the module can't be loaded.
     */
    public static IKtvTargetManager loadManager(String tag) {
        IKtvTargetManager current = manager;
        if (current != null) {
            return current;
        }
        synchronized (KtvModule.class) {
            if (manager == null) {
                try {
                    Iterator<IKtvTargetManager> it = ServiceLoader.load(IKtvTargetManager.class,
                            KtvModule.class.getClassLoader()).iterator();
                    if (it.hasNext()) {
                        manager = it.next();
                    }
                } catch (Throwable t) {
                    DebugLog.logThrowable(t);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "loadManager from " + tag + ", loaded: " + (manager != null));
                }
            }
            return manager;
        }
    }

    /**
     * Loads the module and, when initDelegates is set, runs the module's init with the app
     * context (once).
     */
    public static void initModule(boolean initDelegates) {
        IKtvTargetManager loaded = loadManager("initModule");
        if (loaded == null || !initDelegates || moduleInited) {
            return;
        }
        synchronized (KtvModule.class) {
            if (moduleInited) {
                return;
            }
            AbsKtvModule2 module2 = loaded.getModule2();
            if (module2 != null) {
                module2.initModule(AppState.getContext());
            }
            moduleInited = true;
        }
    }

    /**
     * The manager, loaded when subscribed, on the subscriber's thread.
     */
    public static Observable<IKtvTargetManager> observeManagerImmediate(final String tag) {
        return Observable.fromCallable(new Callable<IKtvTargetManager>() {
            @Override
            public IKtvTargetManager call() throws Exception {
                return requireManager(tag);
            }
        });
    }

    /**
     * The manager, loaded on an io thread and delivered on the main thread.
     */
    public static Observable<IKtvTargetManager> observeManagerOnMain(String tag) {
        return observeManagerImmediate(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static IKtvTargetManager requireManager(String tag) throws ClassNotFoundException {
        IKtvTargetManager loaded = loadManager(tag);
        if (loaded == null) {
            throw new ClassNotFoundException("ktv module not loaded (" + tag + ")");
        }
        return loaded;
    }
}
