package com.zaltatro.framework.common.utils;

/**
 * The outcome of an asynchronous call: a result of type T, or an error of type E.
 */
public interface Callback<T, E> {

    void onSuccess(T result);

    void onFailure(E error);
}
