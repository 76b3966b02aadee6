// Stand-in for the short-video media engine (native edit player, not rebuilt here): split-screen effect parameters of one source, plain fields.
package com.zaltatro.shortvideo.media.api.effect;

public class SplitScreenParamNode {
    public int partCount;
}
