package com.zaltatro.svplayer.media.player.decoder;

import com.zaltatro.svplayer.media.codec.FrameInfo;

import java.io.IOException;

public interface FrameDecoder {
   /**
    * Queue a frame to decode. When decoder has been demanded more data,
    * will decode the frame and get the output data.
    */
   void queueFrame(FrameInfo frameInfo);

   /**
    * Consume a frame. When it finish decoding, call this method to release
    * the frame info.
    */
   void consumeFrame(FrameInfo frameInfo);

   /**
    * Reading may throw IOException. The time argument uses the same Us suffix as seekTo and
    * getPositionUs.
    */
   FrameInfo readFrameAt(long transeTimeUs) throws IOException;

   FrameInfo nextFrame();

   void recycleFrame(FrameInfo frameInfo);

   /**
    * Start the decoder
    */
   void start();

   /**
    * Reset the decoding position, and prepare for next
    * decoding process.
    */
   void seekTo(long timeUs);

   /**
    * Stop decoding.
    */
   void stop();

   long getPositionUs();

   /**
    * 如果正在变速，暂停会失败返回false， 否则设置暂停状态，返回true
    */
   boolean tryPause(boolean paused);

   void setMuted(boolean muted);

   boolean isEndOfStream();
}
