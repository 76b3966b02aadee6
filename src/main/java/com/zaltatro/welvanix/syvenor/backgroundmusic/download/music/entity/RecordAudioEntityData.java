package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity;

/**
 * Reply of the record-audio request (AudioPlayProtocol): code 0 is success, data the track.
 */
public class RecordAudioEntityData {
    private int code;
    private RecordAudioEntity data;

    public int getCode() {
        return code;
    }

    public RecordAudioEntity getData() {
        return data;
    }
}
