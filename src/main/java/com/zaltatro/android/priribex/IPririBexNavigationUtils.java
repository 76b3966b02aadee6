package com.zaltatro.android.priribex;

/**
 * Marks the Priribex page navigator (PriribexNavigator, whose entries are static).
 */
public interface IPririBexNavigationUtils {
}
