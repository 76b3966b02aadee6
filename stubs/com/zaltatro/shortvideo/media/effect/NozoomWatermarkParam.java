// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): the unscaled watermark images a transcode overlays, plain fields.
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.effect.animation.AnimationCtrl;

import java.util.ArrayList;
import java.util.List;

public class NozoomWatermarkParam {
    public List<NozoomWatermarkParamInternal> mNozoomWatermarkParamInternalList = new ArrayList<>();

    /** One watermark image: its file, its place (or its animation) and the sources or time span it covers. */
    public static class NozoomWatermarkParamInternal {
        public String watermarkFilePath;
        public int left;
        public int top;
        public AnimationCtrl animationCtrl;
        public int[] sourceIndexs;
        public long mStartPts;
        public long mEndPts;
    }
}
