/*
 * An empty generic marker interface that declares no methods.
 */
package com.zaltatro.android.midend;

public interface AteCallBack<T> {
}
