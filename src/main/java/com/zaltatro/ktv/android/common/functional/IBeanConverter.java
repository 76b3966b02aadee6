package com.zaltatro.ktv.android.common.functional;

/**
 * Marks a converter between beans (IBeanConverter1 converts one to one), so converters can be
 * registered and looked up together.
 */
public interface IBeanConverter {
}
