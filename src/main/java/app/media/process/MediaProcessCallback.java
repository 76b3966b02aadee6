/*
 * Records whether a media processing run reported success or failure through the IProcessCallback
 * hooks.
 */
package app.media.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

public abstract class MediaProcessCallback
  implements IProcessCallback
{
  private boolean success;

  @Override
  public void onFail()
  {
    this.success = false;
  }

  @Override
  public void onSuccess()
  {
    this.success = true;
  }
}
