package com.zaltatro.common.player.manager;

import android.content.Context;

/**
 * What every player manager does (the app's own player, DLNA, cross-platform, IoT): play control,
 * position, state listeners and the volume asks of audio focus.
 */
public interface IPlayerManager {
	void addPlayStateListener(IPlayStateListener listener);

	void askPauseVolume();

	void askResumeVolume();

	void askStop();

	int getBufferedDuration();

	int getCurrentPosition();

	int getDuration();

	boolean isPlaying();

	boolean isPrepared();

	void pause();

	void release();

	void seekTo(int ms);

	void setWakeMode(Context context, int mode);

	void start();

	void stop();
}
