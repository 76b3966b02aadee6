/*
 * Measures video and audio frame rates by counting frames in windows of at least one second on the
 * elapsedRealtime clock. Callers invoke updateVideoFps or updateAudioFps once per frame. The first
 * call after reset only opens a window; once a second has passed, the rate is recomputed, the
 * count restarts and, in debug builds, a what-6 message is sent to the handler. getVideoFps and
 * getAudioFps return the last computed values, and reset restores the starting values. Each method
 * first defers to SwordProxy when SwordSwitches.switches6 is set and the proxy reports
 * isSupported.
 */
package com.zaltatro.svplayer.media.player;

import android.os.SystemClock;

import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FrameRateMonitor {
   private float videoFps = 1f;
   /**
    * -1 means no window is open yet, so the next counted call starts one.
    */
   private long videoStartMs = -1;
   private long videoFrameCount = 0;

   private float audioFps = 0;
   private long audioStartMs = -1;
   private long audioFrameCount = 0;

   public void reset() {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589832154836018L).isSupported) {
         return;
      }
      videoFps = 1f;
      videoStartMs = -1;
      videoFrameCount = 0;

      audioFps = 0;
      audioStartMs = -1;
      audioFrameCount = 0;
   }

   public boolean updateVideoFps(SourceInfo mSourceInfo,EventHandler mHandler,float videoHeight,float videoSpeed) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy4Arg(mSourceInfo, mHandler, videoHeight, videoSpeed, this, 589836449803315L);
         if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
         }
      }
      // Frames count only when this value reaches 45. For example, videoHeight 30 at speed 2.0
      // gives 60 and counts, while at speed 1.5 the speed is ignored, 30 is used and the call
      // leaves the window untouched.
      float fps=videoSpeed>= 2.0f? videoHeight *videoSpeed :videoHeight;
      if (fps< 45.0f) {
         return false;
      }
      // The count is increased before the window check, so the frame that opens a window is
      // included in it.
      videoFrameCount++;

      if (videoStartMs == -1) {
         videoStartMs = SystemClock.elapsedRealtime();
         return false;
      }

      if (SystemClock.elapsedRealtime() - videoStartMs >= 1000) {
         // Example: 31 frames counted over 1033 ms give 31 * 1000 / 1033, about 30.0 fps.
         videoFps = ((float) videoFrameCount) * 1000 / (SystemClock.elapsedRealtime() - videoStartMs);
         videoFrameCount = 0;
         videoStartMs = SystemClock.elapsedRealtime();
         // 输出fps
         if (SVPlayerEntry.isDebug() && mSourceInfo != null && mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(6, 803, (int)videoFps, mSourceInfo));
         // True only on the call that closes a window; the debug message carries arg1 803 for
         // video (800 for audio) and the rate truncated to int in arg2.
         return true;
      }

      return false;
   }

   public boolean updateAudioFps(SourceInfo mSourceInfo,EventHandler mHandler) {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(mSourceInfo, mHandler, this, 589840744770612L);
         if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
         }
      }
      // Unlike the video path, every audio call counts, with no threshold.
      audioFrameCount++;

      if (audioStartMs == -1) {
         audioStartMs = SystemClock.elapsedRealtime();
         return false;
      }

      if (SystemClock.elapsedRealtime() - audioStartMs >= 1000) {
         audioFps = ((float) audioFrameCount) * 1000 / (SystemClock.elapsedRealtime() - audioStartMs);
         audioFrameCount = 0;
         audioStartMs = SystemClock.elapsedRealtime();
         // 输出fps
         if (SVPlayerEntry.isDebug() && mSourceInfo != null && mHandler != null)
            mHandler.sendMessage(mHandler.obtainMessage(6, 800, (int)audioFps, mSourceInfo));
         return true;
      }

      return false;
   }

   public float getVideoFps() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 589845039737909L);
         if (result.isSupported) {
            return ((Float) result.result).floatValue();
         }
      }
      return videoFps;
   }

   public float getAudioFps() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 589849334705206L);
         if (result.isSupported) {
            return ((Float) result.result).floatValue();
         }
      }
      return audioFps;
   }
}
