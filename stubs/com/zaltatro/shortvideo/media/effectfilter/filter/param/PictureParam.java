// Stand-in for the short-video media engine (native effect filters, not rebuilt here): how the picture is fitted into the output frame (the engine's mode number), a plain field.
package com.zaltatro.shortvideo.media.effectfilter.filter.param;

public class PictureParam {
    public int pictureEffectMode;
}
