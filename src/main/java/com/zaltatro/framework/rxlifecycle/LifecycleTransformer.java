package com.zaltatro.framework.rxlifecycle;

import rx.Observable;

/**
 * Ends a stream (compose(...)) when a lifecycle reaches an event: the stream completes at that
 * event instead of outliving the screen that subscribed.
 */
public interface LifecycleTransformer<T> extends Observable.Transformer<T, T> {
}
