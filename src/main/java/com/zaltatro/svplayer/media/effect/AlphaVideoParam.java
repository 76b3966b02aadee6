/*
 * Carries the color, mask, cover bitmap, mix, hue and value settings for the alpha-video effect,
 * sets filter type 5 when constructed, and copies these settings between instances.
 */
package com.zaltatro.svplayer.media.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlphaVideoParam extends FilterParam {
    public int mColor = Color.WHITE;
    public int mMaskColor = Color.WHITE;
    public Bitmap mCoverBitmap;
    public boolean mEnableCoverRender = false;
    public boolean mStartWaterWaveAnimation = false;
    public boolean mBlurBackground = false;
    public float mBackgroundMixValue = 0.9f;
    public float mFrontMixValue =  0.8f;
    public float mbackgroundHueValue = 1.0f;
    public float mfrontHueValue = 0.2f;
    public float mbackgroundValValue = 0.68f;
    public float mfrontValValue = 0.68f;
    
    public AlphaVideoParam() {
        mFilterType = 5;
    }

    @Override
    public void copyValueFrom(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588990341233206L).isSupported) {
            return;
        }
        // A null param or any other parameter type is ignored, leaving every field as it was.
        if (param == null || !(param instanceof AlphaVideoParam)) {
            return;
        }
        // Base fields are copied first, then the subclass fields; the cover bitmap is shared by
        // reference rather than duplicated, so both params point at the same Bitmap.
        super.copyValueFrom(param);

        AlphaVideoParam alphaParam = (AlphaVideoParam) param;
        mColor = alphaParam.mColor;
        mMaskColor = alphaParam.mMaskColor;
        mBlurBackground = alphaParam.mBlurBackground;

        mCoverBitmap = alphaParam.mCoverBitmap;
        mEnableCoverRender = alphaParam.mEnableCoverRender;
        
        mBackgroundMixValue = alphaParam.mBackgroundMixValue;
        mFrontMixValue = alphaParam.mFrontMixValue;
        mbackgroundHueValue = alphaParam.mbackgroundHueValue;
        mfrontHueValue = alphaParam.mfrontHueValue;
        mbackgroundValValue = alphaParam.mbackgroundValValue;
        mfrontValValue = alphaParam.mfrontValValue;
        
        mStartWaterWaveAnimation  = alphaParam.mStartWaterWaveAnimation;
    }
}
