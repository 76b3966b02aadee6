/*
 * One-method callback that takes a non-null class name and a non-null IPriribexMainTabAbsFragment.
 */
package com.zaltatro.android.priribex.main;

import androidx.annotation.NonNull;

public interface IPriribexMergeUtilsDel {
    void merge(@NonNull String className, @NonNull IPriribexMainTabAbsFragment fragment);
}
