package com.zaltatro.android.kgrouter.template;

/**
 * Base of the router's provided parts (interceptors). The interceptors of the tree implement only
 * process(...), so it declares no member of its own.
 */
public interface IProvider {
}
