/*
 * Generic callback interface with type parameter T that declares no methods.
 */
package com.zaltatro.common.callback;

public interface OnDataWithThrowableCallback<T> {
}
