/*
 * Immutable event holding a type code, a font file path and an AudioSettings entity, all set in
 * the constructor and read back through getters.
 */
package com.zaltatro.shortvideo.share.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

import app.audio.settings.AudioSettings;

public class SvCCVideoShareUpdateLyricFontEvent implements BaseEvent {

    /**
     * The constructor does not check type against these two constants; any int is stored as given.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_DOWNLOAD = 2;

    private int mType;
    private String mFontPath;
    private AudioSettings mDownloadFontEntity;

    public SvCCVideoShareUpdateLyricFontEvent(int type, String fontPath, AudioSettings entity) {
        this.mType = type;
        this.mFontPath = fontPath;
        this.mDownloadFontEntity = entity;
    }

    public AudioSettings getDownloadFontEntity() {
        return mDownloadFontEntity;
    }

    public String getFontPath() {
        return mFontPath;
    }

    public int getType() {
        return mType;
    }
}
