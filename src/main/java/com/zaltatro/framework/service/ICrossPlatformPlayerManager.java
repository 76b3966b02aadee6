package com.zaltatro.framework.service;

import com.zaltatro.common.player.manager.IPlayerManager;

/**
 * Player contract that adds source-tagged playback, looped segments, speed, mute and state
 * queries.
 */
public interface ICrossPlatformPlayerManager extends IPlayerManager {
   boolean playWithSource(String path, String source);

   void setMuted(boolean muted);

   boolean playSegment(String path, boolean autoPlay, long start, long end, boolean loop);

   boolean isPaused();

   boolean isStopped();

   void setSpeed(float speed);

   boolean isPrepared();

   void pausePlayback();

   void resumePlayback();

   boolean isUsing();

   boolean canPlayUrl(String url);

   /** Skips to the next song on the remote side; true when the remote player took the skip. */
   boolean playNext();

   /** True when a failed song may still be handed to this player to play its URL segment. */
   boolean canFallback();

   /** Turns cross-platform playback on or off. */
   void setCrossPlatformEnabled(boolean enabled);
}
