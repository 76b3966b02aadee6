// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a card's video player manager. The player is made by the renderer's video widget, which this build does not have, so
// no player is ever created (getVideoMediaPlayer stays null).
package com.tencent.vectorlayout.card;

import com.tencent.vectorlayout.core.video.IVLVideoMediaPlayer;
import com.tencent.vectorlayout.core.video.IVLVideoPlayerManager;

public class VNVideoPlayerManager implements IVLVideoPlayerManager {
    private volatile IVLVideoMediaPlayer videoMediaPlayer;

    @Override
    public IVLVideoMediaPlayer getVideoMediaPlayer() {
        return videoMediaPlayer;
    }
}
