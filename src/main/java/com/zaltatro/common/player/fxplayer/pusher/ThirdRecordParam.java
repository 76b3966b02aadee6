package com.zaltatro.common.player.fxplayer.pusher;

/**
 * Recording parameters ThridPusher hands to the native mixer (JNI_startMixAudio): the capture format
 * and which native parts take part. The native side reads the fields by name.
 */
public class ThirdRecordParam {
    public int sample_rate;
    public int channels;
    /** The ear-back (in-ear monitor) mode, as setRecordByZego passes it. */
    public int earBackEnable;
    public boolean enable_native_music_player;
    public boolean enableRecordAudioCallback;
    public boolean enableMixAudioCallback;
    public boolean enableAudioRecorder;
    public boolean useOpenslRecorder;
}
