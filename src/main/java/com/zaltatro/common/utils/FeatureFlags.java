/*
 * A single feature switch that is fixed off: isEnabled always returns false.
 */
package com.zaltatro.common.utils;

/**
 * 功能开关
 */
public class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
