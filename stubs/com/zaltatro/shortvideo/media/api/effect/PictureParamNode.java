// Stand-in for the short-video media engine (native edit player, not rebuilt here): picture (frame layout) effect parameters of the edit player, plain fields.
package com.zaltatro.shortvideo.media.api.effect;

public class PictureParamNode {
    public int pictureEffectMode;
    public int pictureShowMode;
    public PictureParamInternalNode pictureParamInternalNode;
}
