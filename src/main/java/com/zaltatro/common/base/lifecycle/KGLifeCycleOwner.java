package com.zaltatro.common.base.lifecycle;

/**
 * Something with a page lifecycle that KGLifeCycleObservers can follow.
 */
public interface KGLifeCycleOwner {
    void addLifeCycleObserver(KGLifeCycleObserver observer);

    void removeLifeCycleObserver(KGLifeCycleObserver observer);
}
