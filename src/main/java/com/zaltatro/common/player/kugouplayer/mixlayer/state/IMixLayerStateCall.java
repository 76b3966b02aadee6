package com.zaltatro.common.player.kugouplayer.mixlayer.state;

/** The seamless-play events that move the mix layer's state: a cross-fade starting, a song playing, a switch done. */
public interface IMixLayerStateCall {

    void onCross(String fromStr);

    void onMusicPlay(String fromStr);

    void onSwitchDone();
}
