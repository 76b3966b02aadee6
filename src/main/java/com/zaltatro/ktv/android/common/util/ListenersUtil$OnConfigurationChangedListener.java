/*
 * Listener whose one method takes and returns nothing when notified.
 */
package com.zaltatro.ktv.android.common.util;

public interface ListenersUtil$OnConfigurationChangedListener {
    void onConfigurationChanged();
}
