package com.zaltatro.ktv.android.common.ext;

/** the reference could be overrided */
public interface WritableReference<T> extends Reference<T> {
}
