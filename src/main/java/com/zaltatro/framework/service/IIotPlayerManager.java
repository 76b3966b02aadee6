/*
 * Declares what a player manager for an IoT device adds to IPlayerManager: playing a path at an
 * index or a segment; pause, stop and speed control; queries for path, artist, next name,
 * position, duration, volume, status and buffering; MV access; equalizer band values; and
 * notifyIot, which takes a type and a message.
 */
package com.zaltatro.framework.service;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.player.manager.IPlayerManager;

public interface IIotPlayerManager extends IPlayerManager {
   String getCurrentPath();

   boolean playAt(String path, int index);

   MV getCurrentMv();

   void setSource(String source);

   void notifyIot(int type, String message);

   String getCurrentArtist();

   boolean isBuffering();

   void stopIot();

   String getNextName();

   int getPosition();

   boolean playSegment(String path, boolean autoPlay, long start, long end, boolean loop);

   boolean isPaused();

   boolean isStopped();

   void setSpeed(float speed);

   int getDuration();

   void pauseIot();

   String getStatus();

   int getVolume();

   boolean isUsing();

   void setMv(MV mv);

   int[] getEqualizerBands();

   /** Skips to the next song on the IoT device; true when the device took the skip. */
   boolean playNext();
}
