/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.zaltatro.common.utils;

public interface ScreenCaptureUtils$OnCaptureListener {
}
