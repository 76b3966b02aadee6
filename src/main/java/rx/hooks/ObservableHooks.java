/*
 * Provides overridable Observable hooks for operators, creation, subscription, errors and returned
 * subscriptions. Each default returns its argument unchanged, and RxHooks calls them through
 * HookRegistry on every matching event.
 */
package rx.hooks;

import rx.Observable;
import rx.Subscription;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

/**
 * Abstract base class that defines hooks for RxJava behavior.
 */
@SdkMark(code = 500)
public abstract class ObservableHooks {
    static {
        SdkLoadIndicator_500.trigger();
    }
    
    @Deprecated
    public <T, R> Observable.Operator<? extends R, ? super T> onObservableOperator(Observable.Operator<? extends R, ? super T> operator) {
        return operator;
    }

    @Deprecated
    public <T> Observable.OnSubscribe<T> onObservableCreate(Observable.OnSubscribe<T> action) {
        return action;
    }
    
    @Deprecated
    public <T> Observable.OnSubscribe<T> onObservableSubscribe(Observable<? extends T> observable, Observable.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }
    
    @Deprecated
    public <T> Throwable onError(Throwable error) {
        return error;
    }
    
    /**
     * The Subscription returned here replaces the one RxHooks.onObservableSubscription hands back
     * to its caller.
     */
    @Deprecated
    public <T> Subscription onSubscription(Subscription subscription) {
        return subscription;
    }
}
