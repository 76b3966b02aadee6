// Stand-in for the short-video media engine (native edit player, not rebuilt here): transition between two sources of the edit player, plain fields.
package com.zaltatro.shortvideo.media.api.effect;

public class TranslateParamNode {
    /** Kind of transition. */
    public int filterType;
}
