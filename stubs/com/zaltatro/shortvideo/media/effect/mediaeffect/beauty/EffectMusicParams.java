// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): the song shown by an effect template group, plain fields.
package com.zaltatro.shortvideo.media.effect.mediaeffect.beauty;

import android.graphics.Bitmap;

public class EffectMusicParams {
    public String mKrcPath;
    public String mSongName;
    public String mAuthorName;
    public Bitmap mConverImage;
    public long mDuration;
    public long mKRCFilterBeginTime;
    public long mShowTime;
}
