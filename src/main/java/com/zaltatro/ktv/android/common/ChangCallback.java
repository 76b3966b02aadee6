/*
 * Single-method callback: onChanged takes no arguments and returns nothing.
 */
package com.zaltatro.ktv.android.common;

public interface ChangCallback {
    void onChanged();
}
