/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.zaltatro.android.mymusic;

public interface IPlayingViewAdapter {
}
