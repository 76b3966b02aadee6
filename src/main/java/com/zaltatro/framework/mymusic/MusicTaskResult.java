/*
 * Keeps a user profile, an enabled flag and a label set by the constructor; only isEnabled exposes
 * any of them.
 */
package com.zaltatro.framework.mymusic;

import app.verify.UserProfile;

public class MusicTaskResult
{
  private UserProfile config;
  private boolean enabled;
  private String label;
  
  public MusicTaskResult(UserProfile config, boolean enabled, String label)
  {
    this.config = config;
    this.enabled = enabled;
    this.label = label;
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
}
