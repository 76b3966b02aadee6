/*
 * Single-method contract asking an implementer to refresh its view.
 */
package com.zaltatro.ktv.android.song.delegate;

public interface IKtvPlaySongViewDelegate {
	public void refreshView();
}
