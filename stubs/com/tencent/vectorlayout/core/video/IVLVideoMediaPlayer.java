// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a card's video media player, as the card stops and releases it when it is destroyed.
package com.tencent.vectorlayout.core.video;

public interface IVLVideoMediaPlayer {
    void stop();

    void release();
}
