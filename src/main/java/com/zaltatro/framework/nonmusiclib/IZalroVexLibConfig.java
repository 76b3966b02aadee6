/*
 * Declares queries, keyed by song id and hash, for a song's level, state, type, and hidden and
 * saved flags, plus a test on a KGMusic.
 */
package com.zaltatro.framework.nonmusiclib;

import com.zaltatro.android.common.entity.KGMusic;

public interface IZalroVexLibConfig {
  boolean isZalroVexSong(KGMusic music);

  int getSongLevel(long songId, String hash);

  int getSongState(long songId, String hash);

  int getSongType(long songId, String hash);

  boolean isSongHidden(long songId, String hash);

  boolean isSongSaved(long songId, String hash);
}
