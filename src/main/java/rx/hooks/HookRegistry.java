/*
 * Each getter uses double-checked locking on this instance: an unlocked volatile read serves every
 * call after the first, and only a thread that finds the field null takes the lock. All five
 * getters follow the same pattern, each guarding its own field.
 */
package rx.hooks;

import rx.plugins.RxJavaSchedulersHook;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

/**
 * The process-wide holder of the hooks RxHooks dispatches to, as RxJava 1's RxJavaPlugins: each
 * getter answers the hook in place, made on first use as the default one (an error renderer that
 * does nothing, DefaultHooks, DefaultSingleHooks, completable hooks that change nothing, RxJava's
 * default schedulers hook).
 */
@SdkMark(code = 500)
public class HookRegistry {

    private static final HookRegistry INSTANCE;

    static {
        // The SDK 500 indicator is triggered before the instance is built, so its one-time load
        // line prints when this class first initializes.
        SdkLoadIndicator_500.trigger();
        INSTANCE = new HookRegistry();
    }

    /**
     * These fields are volatile so that a hook written inside the locked block is seen fully built
     * by any thread reading it without the lock.
     */
    private volatile ErrorRenderer errorRenderer;
    private volatile ObservableHooks observableHooks;
    private volatile SingleHooks singleHooks;
    private volatile CompletableHooks completableHooks;
    private volatile RxJavaSchedulersHook schedulersHook;

    HookRegistry() {
    }

    public static HookRegistry getInstance() {
        return INSTANCE;
    }

    public ErrorRenderer getErrorRenderer() {
        if (errorRenderer == null) {
            synchronized (this) {
                // This second check is needed because two threads can both pass the first null
                // test. The thread that enters second finds the field already set and keeps it, so
                // every caller gets the same object.
                if (errorRenderer == null) {
                    errorRenderer = new ErrorRenderer() {
                    };
                }
            }
        }
        return errorRenderer;
    }

    public ObservableHooks getObservableHooks() {
        if (observableHooks == null) {
            synchronized (this) {
                if (observableHooks == null) {
                    observableHooks = DefaultHooks.getInstance();
                }
            }
        }
        return observableHooks;
    }

    public SingleHooks getSingleHooks() {
        if (singleHooks == null) {
            synchronized (this) {
                if (singleHooks == null) {
                    // This stores the shared static instance of DefaultSingleHooks, which is
                    // created when that class loads.
                    singleHooks = DefaultSingleHooks.getInstance();
                }
            }
        }
        return singleHooks;
    }

    public CompletableHooks getCompletableHooks() {
        if (completableHooks == null) {
            synchronized (this) {
                if (completableHooks == null) {
                    completableHooks = new CompletableHooks() {
                    };
                }
            }
        }
        return completableHooks;
    }

    public RxJavaSchedulersHook getSchedulersHook() {
        if (schedulersHook == null) {
            synchronized (this) {
                if (schedulersHook == null) {
                    schedulersHook = RxJavaSchedulersHook.getDefaultInstance();
                }
            }
        }
        return schedulersHook;
    }
}
