// Stand-in for the short-video media engine (native edit player, not rebuilt here): placement of the video inside the picture effect, as ratios of the output frame, plain fields.
package com.zaltatro.shortvideo.media.api.effect;

import android.graphics.PointF;

public class PictureParamInternalNode {
    public PointF frontLeftTopRatio;
    public float frontWidthRatio;
    public float frontHeightRatio;
    /** Background blur colour, RGBA. */
    public float[] gaussRgba;
    /** Vertical offset ratio per source. */
    public float[] diffYRatios;
}
