package com.zaltatro.common.player.manager;

/** What MediaFadeInAndOut sets the volume on while fading (the player manager). */
public interface VolumeController {
	void setVolume(float volume);
}
