// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a card's video player manager: the card's media player once a video widget has created it (null before).
package com.tencent.vectorlayout.core.video;

public interface IVLVideoPlayerManager {
    IVLVideoMediaPlayer getVideoMediaPlayer();
}
