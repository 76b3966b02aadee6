package com.zaltatro.android.app.setting;

/**
 * Callback handed to the parental-mode check (SystemUtils.checkParentalMode). Like
 * ParentalPatternNovelStateCallback it declares no methods: callers pass null or a marker.
 */
public interface ParentalPatternStateCallback {
}
