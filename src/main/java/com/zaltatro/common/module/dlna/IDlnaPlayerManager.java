/*
 * Adds DLNA-only controls to a player manager: renderer volume and balance, the renderer in use,
 * loading a source with autoplay and a start time, and DLNA mode.
 */
package com.zaltatro.common.module.dlna;

import com.zaltatro.common.player.manager.IPlayerManager;

/**
 * A player manager that plays on a DLNA renderer.
 */
public interface IDlnaPlayerManager extends IPlayerManager {
    void setDLNAVolume(int volume);

    void setVolumeBalance(int percent);

    void setVolume(float volume);

    int getVolume();

    IMediaRenderer getMediaRenderer();

    boolean loadDataSource(String source, boolean autoPlay, long startTime);

    void setDlnaMode(boolean flag);
}
