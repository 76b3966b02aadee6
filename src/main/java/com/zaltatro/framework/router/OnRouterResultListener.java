package com.zaltatro.framework.router;

/**
 * Receives what a router request asked for instead of opening it (e.g. the fragment class of a
 * plugin page for a GetFragClass request).
 */
public interface OnRouterResultListener<T> {
    void onResult(T result);
}
