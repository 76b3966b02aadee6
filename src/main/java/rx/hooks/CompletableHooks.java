/*
 * Provides overridable Completable hooks whose defaults return their argument unchanged. RxHooks
 * reaches them through HookRegistry, so a subclass that overrides one method changes only that
 * step.
 */
package rx.hooks;

import rx.Completable;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

/**
 * Abstract base class that defines hooks for RxJava behavior.
 */
@SdkMark(code = 500)
public abstract class CompletableHooks {
    static {
        SdkLoadIndicator_500.trigger();
    }
    
    @Deprecated
    public Completable.OnSubscribe onCompletableCreate(Completable.OnSubscribe action) {
        return action;
    }
    
    @Deprecated
    public Completable.OnSubscribe onCompletableSubscribe(Completable completable, Completable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }
    
    /**
     * The Throwable returned here is what RxHooks.onCompletableError hands back to its caller in
     * place of the original.
     */
    @Deprecated
    public Throwable onError(Throwable error) {
        return error;
    }
    
    @Deprecated
    public Completable.Operator onCompletableOperator(Completable.Operator operator) {
        return operator;
    }
}
