package com.zaltatro.framework.rxlifecycle;

import rx.Observable;

/**
 * A page whose lifecycle events (E) streams can be bound to: lifecycle() emits the events,
 * bindUntilEvent ends a stream at the given event, bindToLifecycle at the event that matches the
 * one current when subscribing (create/destroy, start/stop, resume/pause).
 */
public interface LifecycleProvider<E> {

    Observable<E> lifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(E event);

    <T> LifecycleTransformer<T> bindToLifecycle();
}
