/*
 * Callbacks for one source: loading succeeded, loading failed (with whether the failing track was
 * video, and the exception), or the source was released.
 */
package com.zaltatro.svplayer.media.player.decoder;

import com.zaltatro.svplayer.media.common.SourceInfo;

public interface FrameLoadListener {
   void onLoadSuccess(SourceInfo sourceInfo);
   void onLoadFail(SourceInfo sourceInfo, boolean isVideo, Exception exception);
   void onRelease(SourceInfo sourceInfo);
}
