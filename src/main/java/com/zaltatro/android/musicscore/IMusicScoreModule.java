/*
 * Declares no methods, so implementing it adds no required members.
 */
package com.zaltatro.android.musicscore;

public interface IMusicScoreModule {
}
