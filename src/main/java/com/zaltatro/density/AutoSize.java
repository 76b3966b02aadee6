package com.zaltatro.density;

/**
 * The density the app lays out its own dimensions with (DensityManager), read by WrappedResources.
 */
public interface AutoSize {

    float getDensity();

    float getScaledDensity();
}
