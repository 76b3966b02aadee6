package com.zaltatro.android.elder;

/**
 * Declares no methods, so it works only as a type marker.
 */
public interface BottomTabClickChangeListener {
}
