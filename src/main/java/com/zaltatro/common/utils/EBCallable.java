package com.zaltatro.common.utils;

/**
 * Takes an event handed over from another page (an EventBus-style callback).
 */
public interface EBCallable {
    void call(Object event);
}
