/*
 * A key-identified value that is obtained and given back per DelegateFragment.
 */
package com.zaltatro.ktv.android.common.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateFragment;

/** class for refer variant value */
public interface Reference<T> extends Key, ReferenceLifecycle<T> {
    /**
     * Both acquire and release are scoped to a fragment, and the value returned may be null.
     */
    @Nullable
    public T acquire(@NonNull DelegateFragment fragment);

    abstract public void release(@NonNull DelegateFragment fragment);
}
