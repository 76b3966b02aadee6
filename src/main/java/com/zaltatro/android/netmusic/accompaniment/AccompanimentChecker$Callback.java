/*
 * Declares an empty interface with no members, so implementing it adds no methods.
 */
package com.zaltatro.android.netmusic.accompaniment;

public interface AccompanimentChecker$Callback {
}
