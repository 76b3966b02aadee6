// Stand-in for the short-video media engine (native edit player, not rebuilt here): the player's effect settings; the lyric text and split-screen parameters are kept, no text filter exists (no renderer).
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.effect.magic.TextFilterInterface;

import java.util.ArrayList;

public class EditEffectWrapper {
    private MagicTextParam magicTextParam;
    private ArrayList<SplitScreenParamNode> splitScreenParams;
    private PictureParamNode pictureParam;

    public MagicTextParam getMagicTextParam() {
        return magicTextParam;
    }

    public void setMagicTextParam(MagicTextParam magicTextParam) {
        this.magicTextParam = magicTextParam;
    }

    public TextFilterInterface getTextFilterInterface() {
        return null;
    }

    /** The split-screen parameters of the sources; kept only (no renderer). */
    public void setSplitScreenParam(ArrayList<SplitScreenParamNode> splitScreenParams) {
        this.splitScreenParams = splitScreenParams;
    }

    /** The picture (frame layout) parameters; kept only (no renderer). */
    public void setPictureParam(PictureParamNode pictureParam) {
        this.pictureParam = pictureParam;
    }
}
