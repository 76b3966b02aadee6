/*
 * Pairs a playlist with a CloudToolMarker; both references are stored as given, and no accessors
 * are declared.
 */
package com.zaltatro.framework.mymusic;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.framework.mymusic.cloudtool.CloudToolMarker;

public class PlaylistSyncBinding
{
  private Playlist playlist;
  private CloudToolMarker cloudTask;
  
  public PlaylistSyncBinding(Playlist playlist, CloudToolMarker cloudTask)
  {
    this.playlist = playlist;
    this.cloudTask = cloudTask;
  }
}
