package com.zaltatro.common.player.kugouplayer;

/**
 * The audio info of the playing source, filled by the player's getAudioInfo (0 or more on
 * success). The mime type comes as bytes.
 */
public class AudioInfo {
    public byte[] _mimetype = new byte[0];
}
