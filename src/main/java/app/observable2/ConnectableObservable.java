/*
 * Extends RxJava's ConnectableObservable with autoConnect variants that connect either at once or
 * after a set number of subscribers, plus a refCount view; subclasses supply connect.
 */
package app.observable2;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.internal.operators.OnSubscribeAutoConnect;
import rx.internal.operators.OnSubscribeRefCount;

import rx.functions.Actions;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public abstract class ConnectableObservable<T> extends rx.observables.ConnectableObservable<T> {

    static {
        SdkLoadIndicator_500.trigger();
    }

    protected ConnectableObservable(Observable.OnSubscribe<T> subscribe) {
        super(subscribe);
    }

    /**
     * Connects on the first subscription, and the connection subscription is passed to an action
     * that does nothing.
     */
    public Observable<T> autoConnect() {
        return autoConnect(1);
    }

    public Observable<T> autoConnect(int n) {
        return autoConnect(n, Actions.empty());
    }

    public Observable<T> autoConnect(int n, final Action1<? super Subscription> connection) {
        // With n of zero or less the source connects right away and this observable is returned as
        // is; otherwise connecting waits for the nth subscriber, e.g. n = 2 connects on the
        // second.
        if (n <= 0) {
            connect(connection);
            return this;
        } else {
            return Observable.unsafeCreate(new OnSubscribeAutoConnect<T>(this, n, connection));
        }
    }

    public abstract void connect(Action1<? super Subscription> connection);

    public Observable<T> refCount() {
        return Observable.unsafeCreate(new OnSubscribeRefCount<T>(this));
    }
}
