/*
 * Declares an empty interface with no methods to implement.
 */
package com.zaltatro.android.audiobook.record.utils;

public interface OnPermissionCallback {
}
