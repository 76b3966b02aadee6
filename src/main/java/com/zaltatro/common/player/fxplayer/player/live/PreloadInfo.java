package com.zaltatro.common.player.fxplayer.player.live;

/**
 * One stream to pre-pull, handed to the native player by FxLivePlayer.addPreloadInfo. No caller
 * in the tree sets a field of it.
 */
public class PreloadInfo {
}
