// Stand-in for the short-video media engine (native edit player, not rebuilt here): the player's effect settings; the lyric text parameters are kept, no text filter exists (no renderer).
package com.zaltatro.shortvideo.media.api.player;

import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.effect.magic.TextFilterInterface;

public class EditEffectWrapper {
    private MagicTextParam magicTextParam;

    public MagicTextParam getMagicTextParam() {
        return magicTextParam;
    }

    public void setMagicTextParam(MagicTextParam magicTextParam) {
        this.magicTextParam = magicTextParam;
    }

    public TextFilterInterface getTextFilterInterface() {
        return null;
    }
}
