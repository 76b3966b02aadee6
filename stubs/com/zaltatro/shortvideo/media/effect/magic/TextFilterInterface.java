// Stand-in for the short-video media engine (native edit player, not rebuilt here): the renderer's text filter.
package com.zaltatro.shortvideo.media.effect.magic;

public interface TextFilterInterface {
    void setTypefaceFilePath(String typefaceFilePath);
}
