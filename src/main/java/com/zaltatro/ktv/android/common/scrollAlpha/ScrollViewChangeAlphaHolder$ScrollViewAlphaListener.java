/*
 * Declares an empty listener interface with no methods, so implementing it adds no members.
 */
package com.zaltatro.ktv.android.common.scrollAlpha;

public interface ScrollViewChangeAlphaHolder$ScrollViewAlphaListener {}
