package com.zaltatro.common.useraccount.utils;

/**
 * A one-value callback of the account checks (AccountBindingChecker hands it the phone-bound result).
 */
public interface SimpleConsumer<T> {
    void accept(T t);
}
