package com.zaltatro.common.utils;

/**
 * Hands out a value on demand (the web page's long-press hit test, the mini bar's play state).
 */
public interface Supplier<T> {
    T get();
}
