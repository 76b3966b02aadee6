package com.zaltatro.fanxing.delegate;

import rx.Subscriber;

/**
 * A Subscriber that ignores what it receives: callers subscribe with it when they only need the
 * work to run, and subclass it to handle just the callbacks they care about.
 */
public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
