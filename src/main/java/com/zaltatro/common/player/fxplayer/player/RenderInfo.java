package com.zaltatro.common.player.fxplayer.player;

/**
 * Render statistics of a player, filled by the native player in
 * {@code getVideoRenderInfo}/{@code getAudioRenderInfo}. No caller in the tree reads a field of it.
 */
public class RenderInfo {
}
