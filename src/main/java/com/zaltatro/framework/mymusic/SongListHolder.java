/*
 * Wraps a PlaylistSongTemp list by reference, so later changes to the caller's list show through.
 */
package com.zaltatro.framework.mymusic;

import com.zaltatro.android.common.entity.PlaylistSongTemp;

import java.util.ArrayList;

public class SongListHolder
{
  private ArrayList<PlaylistSongTemp> songs;
  
  public SongListHolder(ArrayList<PlaylistSongTemp> songs)
  {
    this.songs = songs;
  }
}
