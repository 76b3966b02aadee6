package com.zaltatro.common.player.kugouplayer;

/**
 * Native MV extractor/decoder of the player library (loaded by LibraryManager, as MediaInfo does
 * before using it). MediaInfo.CheckMVAudioIsMute asks it whether a video's audio track is silent.
 */
public class MVExtractDecode {
    /** Decodes the audio track of the video at path; 1 means mute, any other code means not mute or failure. */
    public native int CheckMVAudioIsMute(String path);

    /** Frees the native extractor. */
    public native void release();
}
