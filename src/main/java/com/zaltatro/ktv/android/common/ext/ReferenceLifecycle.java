package com.zaltatro.ktv.android.common.ext;

/** lifecycle for reference entry. */
public interface ReferenceLifecycle<T> {
}
