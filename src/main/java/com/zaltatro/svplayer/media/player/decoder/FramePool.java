/*
 * Recycles FrameInfo objects through a ConcurrentLinkedQueue. acquire polls a cleared frame, or
 * allocates a new one when the queue is empty; release clears a frame and puts it back. Both take
 * the same lock around queue access. The pool has no cap and no pre-filling, so it holds as many
 * frames as have been released and not yet reacquired.
 */
package com.zaltatro.svplayer.media.player.decoder;

import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FramePool {

   private ConcurrentLinkedQueue<FrameInfo> frames = null;

   private final Byte[] lock = new Byte[0];

   public FrameInfo acquire() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 590128507583543L);
         if (result.isSupported) {
            return (FrameInfo) result.result;
         }
      }
      // An empty queue or a null poll falls through to allocation, so acquire never returns null
      // here.
      synchronized (lock) {

         if (!frames.isEmpty()) {

            FrameInfo frameInfo = frames.poll();
            if (null != frameInfo) {

               return frameInfo;
            }
         }
      }

      return new FrameInfo();
   }

   public void release(FrameInfo frameInfo) {
      if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(frameInfo, this, 590132802551344L).isSupported) {
         if (null != frameInfo) {
            // Cleared before it re-enters the pool, so acquire hands out an empty frame; a null
            // frame is ignored.
            frameInfo.clear();
            synchronized (lock) {
               frames.offer(frameInfo);
            }
         }
      }
   }

   public FramePool() {

      this.frames = new ConcurrentLinkedQueue<FrameInfo>();
   }
}
