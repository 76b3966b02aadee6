/*
 * Declares an empty interface in the settings package; it has no methods.
 */
package com.zaltatro.android.app.setting;

public interface ParentalPatternNovelStateCallback {
}
