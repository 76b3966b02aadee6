package com.zaltatro.common.player.fxplayer.player.live;

/**
 * Source parameters of a live stream, passed to the native player by FxLivePlayer
 * (setDataSource, addPreSource, createDetachCache). No caller in the tree sets a field of it.
 */
public class LiveParam {
}
