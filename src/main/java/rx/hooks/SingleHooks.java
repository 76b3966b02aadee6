package rx.hooks;

import rx.Observable;
import rx.Single;
import rx.Subscription;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

/**
 * Hooks for Single behaviour, as RxJava 1's RxJavaSingleExecutionHook (the relocated hook set this
 * package holds beside ObservableHooks and CompletableHooks). Every default returns its argument
 * unchanged, so a subclass overrides only the hooks it needs.
 */
@SdkMark(code = 500)
public abstract class SingleHooks {
    static {
        SdkLoadIndicator_500.trigger();
    }

    @Deprecated
    public <T> Single.OnSubscribe<T> onSingleCreate(Single.OnSubscribe<T> action) {
        return action;
    }

    /** The Single's subscribe function, seen as the Observable one it is wrapped into. */
    @Deprecated
    public <T> Observable.OnSubscribe<T> onSingleSubscribe(Single<? extends T> single, Observable.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    @Deprecated
    public <T> Subscription onSubscription(Subscription subscription) {
        return subscription;
    }

    @Deprecated
    public <T> Throwable onError(Throwable error) {
        return error;
    }

    @Deprecated
    public <T, R> Observable.Operator<? extends R, ? super T> onSingleOperator(Observable.Operator<? extends R, ? super T> operator) {
        return operator;
    }
}
