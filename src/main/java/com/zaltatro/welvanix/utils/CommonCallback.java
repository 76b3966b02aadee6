package com.zaltatro.welvanix.utils;

/**
 * A callback handed two results (e.g. the landscape and the portrait cover frame paths).
 */
public interface CommonCallback<A, B> {
    void onResult(A first, B second);
}
