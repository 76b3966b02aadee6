/*
 * Stores locked and hidden flags; the constructor takes locked first, then hidden.
 */
package com.zaltatro.framework.mymusic;

public class PlaylistFlags
{
  private boolean hidden;
  private boolean locked;
  
  public PlaylistFlags(boolean locked, boolean hidden)
  {
    this.hidden = hidden;
    this.locked = locked;
  }
}
