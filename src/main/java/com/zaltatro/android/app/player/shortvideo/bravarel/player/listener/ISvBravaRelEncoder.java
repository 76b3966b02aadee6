package com.zaltatro.android.app.player.shortvideo.bravarel.player.listener;

/**
 * Marks the beat effect player as the encoder side of its effect manager. No member is called
 * through this type.
 */
public interface ISvBravaRelEncoder {
}
