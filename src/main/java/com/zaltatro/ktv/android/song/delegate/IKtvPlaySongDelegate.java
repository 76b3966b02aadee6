/*
 * Song playback contract: start a song at an offset, read its position and hash, then pause or
 * stop.
 */
package com.zaltatro.ktv.android.song.delegate;

public interface IKtvPlaySongDelegate {
	void playSong(int musicDuration, String savePath, String songName, long offset);

	int getPlayPosition();

	String getSongHash();
	void stopPlay();
	void pausePlay();

}
