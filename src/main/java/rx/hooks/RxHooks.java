/*
 * Holds the process-wide hook functions that RxJava passes through when creating, subscribing,
 * scheduling, reporting errors and composing operators. The static initializer fills most slots
 * with adapters that look up HookRegistry on each call, so the hooks the registry holds at that
 * moment decide the result. Each public on* caller reads its volatile slot once into a local and
 * applies it, or returns the input unchanged when the slot is null. The three scheduler slots
 * start null and change only through their setters, which ignore new values while hooksLocked is
 * true.
 */
package rx.hooks;

import java.util.concurrent.ScheduledExecutorService;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.internal.operators.SingleFromObservable;
import rx.internal.operators.SingleToObservable;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public final class RxHooks {

    /**
     * Read by the three scheduler setters; nothing in this class sets it, so it stays false unless
     * other code in the package changes it.
     */
    static volatile boolean hooksLocked;

    /**
     * Invoked by onError; when it is null, every error goes straight to the thread's
     * uncaught-exception handler.
     */
    static volatile Action1<Throwable> errorHandlerHook;

    static volatile Func1<Observable.OnSubscribe, Observable.OnSubscribe> observableCreateHook;

    static volatile Func1<Single.OnSubscribe, Single.OnSubscribe> singleCreateHook;

    static volatile Func1<Completable.OnSubscribe, Completable.OnSubscribe> completableCreateHook;

    static volatile Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe> observableSubscribeHook;

    static volatile Func2<Single, Single.OnSubscribe, Single.OnSubscribe> singleSubscribeHook;

    static volatile Func2<Completable, Completable.OnSubscribe, Completable.OnSubscribe> completableSubscribeHook;

    /**
     * These three start null, so onComputationScheduler, onIOScheduler and onNewThreadScheduler
     * return their scheduler unchanged until a setter installs a function.
     */
    static volatile Func1<Scheduler, Scheduler> computationSchedulerHook;
    static volatile Func1<Scheduler, Scheduler> ioSchedulerHook;
    static volatile Func1<Scheduler, Scheduler> newThreadSchedulerHook;

    static volatile Func1<Action0, Action0> scheduleActionHook;

    static volatile Func1<Subscription, Subscription> observableSubscriptionHook;

    static volatile Func1<Subscription, Subscription> singleSubscriptionHook;

    /**
     * Not assigned in this class; getSchedulerFactory returns null unless other code in the
     * package has stored a factory.
     */
    static volatile Func0<? extends ScheduledExecutorService> schedulerFactory;

    static volatile Func1<Throwable, Throwable> observableErrorHook;

    static volatile Func1<Throwable, Throwable> singleErrorHook;

    static volatile Func1<Throwable, Throwable> completableErrorHook;

    static volatile Func1<Observable.Operator, Observable.Operator> observableOperatorHook;

    static volatile Func1<Observable.Operator, Observable.Operator> singleOperatorHook;

    static volatile Func1<Completable.Operator, Completable.Operator> completableOperatorHook;

    static {
        // The trigger runs before the defaults are installed, and both happen once, when the class
        // is first loaded.
        SdkLoadIndicator_500.trigger();
        initDefaultHooks();
    }


    public static Func0<? extends ScheduledExecutorService> getSchedulerFactory() {
        return schedulerFactory;
    }


    /**
     * Calling this again overwrites every non-scheduler slot with a fresh adapter, but leaves the
     * scheduler hooks, the factory and the lock untouched.
     */
    static void initDefaultHooks() {
        // Forwards to the registry's ErrorRenderer.onError. The base ErrorRenderer does nothing
        // there, so with it installed an error passed to onError stops silently instead of
        // reaching the uncaught handler.
        errorHandlerHook = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                HookRegistry.getInstance().getErrorRenderer().onError(throwable);
            }
        };

        observableSubscribeHook = new Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe>() {
            @Override
            public Observable.OnSubscribe call(Observable observable, Observable.OnSubscribe subscribe) {
                return HookRegistry.getInstance().getObservableHooks().onObservableSubscribe(observable, subscribe);
            }
        };

        observableSubscriptionHook = new Func1<Subscription, Subscription>() {
            @Override
            public Subscription call(Subscription subscription) {
                return HookRegistry.getInstance().getObservableHooks().onSubscription(subscription);
            }
        };

        singleSubscribeHook = new Func2<Single, Single.OnSubscribe, Single.OnSubscribe>() {
            @Override
            public Single.OnSubscribe call(Single single, Single.OnSubscribe subscribe) {
                // When the registry still holds the default SingleHooks, the original OnSubscribe
                // is returned and no adapters are allocated.
                SingleHooks hook = HookRegistry.getInstance().getSingleHooks();
                if (hook == DefaultSingleHooks.getInstance()) {
                    return subscribe;
                }
                // A custom hook receives the Single's OnSubscribe adapted to Observable form by
                // SingleToObservable. Its result is wrapped back into a Single OnSubscribe by
                // SingleFromObservable.
                return new SingleFromObservable<>(hook.onSingleSubscribe(single, new SingleToObservable<>(subscribe)));
            }
        };

        singleSubscriptionHook = new Func1<Subscription, Subscription>() {
            @Override
            public Subscription call(Subscription subscription) {
                return HookRegistry.getInstance().getSingleHooks().onSubscription(subscription);
            }
        };

        completableSubscribeHook = new Func2<Completable, Completable.OnSubscribe, Completable.OnSubscribe>() {
            @Override
            public Completable.OnSubscribe call(Completable completable, Completable.OnSubscribe subscribe) {
                return HookRegistry.getInstance().getCompletableHooks().onCompletableSubscribe(completable, subscribe);
            }
        };

        // Every scheduled action passes through the registry's schedulers hook, and the action
        // that hook returns replaces the original.
        scheduleActionHook = new Func1<Action0, Action0>() {
            @Override
            public Action0 call(Action0 action0) {
                return HookRegistry.getInstance().getSchedulersHook().onSchedule(action0);
            }
        };

        observableErrorHook = new Func1<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable throwable) {
                return HookRegistry.getInstance().getObservableHooks().onError(throwable);
            }
        };

        observableOperatorHook = new Func1<Observable.Operator, Observable.Operator>() {
            @Override
            public Observable.Operator call(Observable.Operator operator) {
                return HookRegistry.getInstance().getObservableHooks().onObservableOperator(operator);
            }
        };

        singleErrorHook = new Func1<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable throwable) {
                return HookRegistry.getInstance().getSingleHooks().onError(throwable);
            }
        };

        // Single operators are typed as Observable.Operator and are routed to
        // SingleHooks.onSingleOperator, not to the Observable hooks.
        singleOperatorHook = new Func1<Observable.Operator, Observable.Operator>() {
            @Override
            public Observable.Operator call(Observable.Operator operator) {
                return HookRegistry.getInstance().getSingleHooks().onSingleOperator(operator);
            }
        };

        completableErrorHook = new Func1<Throwable, Throwable>() {
            @Override
            public Throwable call(Throwable throwable) {
                return HookRegistry.getInstance().getCompletableHooks().onError(throwable);
            }
        };

        completableOperatorHook = new Func1<Completable.Operator, Completable.Operator>() {
            @Override
            public Completable.Operator call(Completable.Operator operator) {
                return HookRegistry.getInstance().getCompletableHooks().onCompletableOperator(operator);
            }
        };

        // The create hooks are installed last, in a separate method, after every subscribe, error
        // and operator slot above is filled.
        initCreateHooks();
    }

    static void initCreateHooks() {
        observableCreateHook = new Func1<Observable.OnSubscribe, Observable.OnSubscribe>() {
            @Override
            public Observable.OnSubscribe call(Observable.OnSubscribe t) {
                return HookRegistry.getInstance().getObservableHooks().onObservableCreate(t);
            }
        };
        singleCreateHook = new Func1<Single.OnSubscribe, Single.OnSubscribe>() {
            @Override
            public Single.OnSubscribe call(Single.OnSubscribe t) {
                return HookRegistry.getInstance().getSingleHooks().onSingleCreate(t);
            }
        };
        completableCreateHook = new Func1<Completable.OnSubscribe, Completable.OnSubscribe>() {
            @Override
            public Completable.OnSubscribe call(Completable.OnSubscribe t) {
                return HookRegistry.getInstance().getCompletableHooks().onCompletableCreate(t);
            }
        };
    }

    /**
     * Returns true if the hooks are locked.
     * @return true if the hooks are locked
     */
    public static boolean isLocked() {
        return hooksLocked;
    }

    // Plugin callers
    public static Throwable onCompletableError(Throwable error) {
        // Copying the volatile field into a local means a concurrent setter cannot turn it null
        // between the check and the call; each caller below follows this pattern.
        Func1<Throwable, Throwable> f = completableErrorHook;
        if (f != null) {
            return f.call(error);
        }
        return error;
    }

    public static <T> Completable.OnSubscribe onCompletableSubscribe(Completable t, Completable.OnSubscribe onSubscribe) {
        Func2<Completable, Completable.OnSubscribe, Completable.OnSubscribe> c = completableSubscribeHook;
        if (c != null) {
            return c.call(t, onSubscribe);
        }
        return onSubscribe;
    }

    public static Scheduler onComputationScheduler(Scheduler scheduler) {
        Func1<Scheduler, Scheduler> f = computationSchedulerHook;
        if (f != null) {
            return f.call(scheduler);
        }
        return scheduler;
    }

    
    public static Completable.OnSubscribe onCompletableCreate(Completable.OnSubscribe f) {
        Func1<Completable.OnSubscribe, Completable.OnSubscribe> c = completableCreateHook;
        if (c != null) {
            return c.call(f);
        }
        return f;
    }

    /**
     * With the default adapter, the result is whatever ObservableHooks.onObservableCreate returns
     * from the current registry, which is the same OnSubscribe unless overridden.
     */
    public static <T> Observable.OnSubscribe<T> onObservableCreate(Observable.OnSubscribe<T> f) {
        Func1<Observable.OnSubscribe, Observable.OnSubscribe> c = observableCreateHook;
        if (c != null) {
            return c.call(f);
        }
        return f;
    }

    public static <T> Single.OnSubscribe<T> onSingleCreate(Single.OnSubscribe<T> f) {
        Func1<Single.OnSubscribe, Single.OnSubscribe> c = singleCreateHook;
        if (c != null) {
            return c.call(f);
        }
        return f;
    }

    /**
     * If the handler returns normally, the error stops here. If the handler throws, its exception
     * is printed and sent to the uncaught handler, and then the original error is sent as well, so
     * the uncaught handler is called twice. For example, a handler throwing IllegalStateException
     * on an IOException delivers the IllegalStateException first, then the IOException.
     */
    public static void onError(Throwable error) {
        Action1<Throwable> f = errorHandlerHook;
        if (f != null) {
            try {
                f.call(error);
                return;
            } catch (Throwable inner) {
                System.err.println("The onError handler threw an Exception. It shouldn't. => " + inner.getMessage());
                inner.printStackTrace();
                propagateToUncaughtHandler(inner);
            }
        }

        propagateToUncaughtHandler(error);
    }

    public static Scheduler onIOScheduler(Scheduler scheduler) {
        Func1<Scheduler, Scheduler> f = ioSchedulerHook;
        if (f != null) {
            return f.call(scheduler);
        }
        return scheduler;
    }

    public static Scheduler onNewThreadScheduler(Scheduler scheduler) {
        Func1<Scheduler, Scheduler> f = newThreadSchedulerHook;
        if (f != null) {
            return f.call(scheduler);
        }
        return scheduler;
    }

    public static Throwable onObservableError(Throwable error) {
        Func1<Throwable, Throwable> f = observableErrorHook;
        if (f != null) {
            return f.call(error);
        }
        return error;
    }

    public static <T, R> Observable.Operator<R, T> onObservableOperator(Observable.Operator<R, T> operator) {
        Func1<Observable.Operator, Observable.Operator> f = observableOperatorHook;
        if (f != null) {
            return f.call(operator);
        }
        return operator;
    }

    public static Subscription onObservableSubscription(Subscription s) {
        Func1<Subscription, Subscription> f = observableSubscriptionHook;
        if (f != null) {
            return f.call(s);
        }
        return s;
    }

    public static <T> Observable.OnSubscribe<T> onObservableSubscribe(Observable<T> t, Observable.OnSubscribe<T> onSubscribe) {
        Func2<Observable, Observable.OnSubscribe, Observable.OnSubscribe> c = observableSubscribeHook;
        if (c != null) {
            return c.call(t, onSubscribe);
        }
        return onSubscribe;
    }

    public static Action0 onScheduleAction(Action0 a) {
        Func1<Action0, Action0> f = scheduleActionHook;
        if (f != null) {
            return f.call(a);
        }
        return a;
    }

    public static Throwable onSingleError(Throwable error) {
        Func1<Throwable, Throwable> f = singleErrorHook;
        if (f != null) {
            return f.call(error);
        }
        return error;
    }

    public static Subscription onSingleSubscription(Subscription s) {
        Func1<Subscription, Subscription> f = singleSubscriptionHook;
        if (f != null) {
            return f.call(s);
        }
        return s;
    }

    public static <T> Single.OnSubscribe<T> onSingleSubscribe(Single<T> t, Single.OnSubscribe<T> onSubscribe) {
        Func2<Single, Single.OnSubscribe, Single.OnSubscribe> c = singleSubscribeHook;
        if (c != null) {
            return c.call(t, onSubscribe);
        }
        return onSubscribe;
    }

    // Setters for plugins

    public static void setComputationSchedulerHook(Func1<Scheduler, Scheduler> f) {
        // While hooks are locked the call returns silently and the current function stays in
        // place; passing null while unlocked restores pass-through behavior.
        if (hooksLocked) {
            return;
        }
        computationSchedulerHook = f;
    }

    public static void setIOSchedulerHook(Func1<Scheduler, Scheduler> f) {
        if (hooksLocked) {
            return;
        }
        ioSchedulerHook = f;
    }

    public static void setNewThreadSchedulerHook(Func1<Scheduler, Scheduler> f) {
        if (hooksLocked) {
            return;
        }
        newThreadSchedulerHook = f;
    }

    static void propagateToUncaughtHandler(Throwable error) {
        Thread currentThread = Thread.currentThread();
        // Thread.getUncaughtExceptionHandler falls back to the thread's ThreadGroup when no
        // handler was set, so the error reaches the default handling chain on the calling thread.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }


}
