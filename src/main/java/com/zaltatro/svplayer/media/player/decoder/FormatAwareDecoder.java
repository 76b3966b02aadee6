/*
 * Wraps a BaseDecoder and hands each demuxed frame's raw bytes and timestamp to an AudioDecoder,
 * keeping that AudioDecoder's MediaFormat current. The format reaches the AudioDecoder three ways:
 * configureCodec after the AAC profile is filled in; formatListener on the codec, which reposts
 * the change onto the constructing thread's Looper; and the direct onFormatChanged override. The
 * AudioDecoder asks this decoder about end of stream through stateListener. stop clears pending
 * handler posts so no format update runs after stopping.
 */
package com.zaltatro.svplayer.media.player.decoder;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.PlayerStateListener;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.codec2.MediaCodecWrapper;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.extractor.ISVExtractor;
import com.zaltatro.svplayer.media.player.MediaFormatListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

/**
 * @brief 当解码器选择的格式和使用的格式不同时，需要通知对应的解码器更新格式， 这里包装了对应的解码器实现，在格式发生变化时通知对应的解码器
 */
public class FormatAwareDecoder extends BaseDecoder implements FrameDecoder{
   /**
    * May be null; then queued frames are neither written nor consumed, and format updates are
    * skipped.
    */
   private AudioDecoder audioDecoder=null;
   private Handler mainHandler=null;
   MediaFormatListener formatListener=new MediaFormatListener() {
      @Override
      public void onFormatChanged(final MediaFormat format) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(format, this, 589995363595824L).isSupported) {
            return;
         }
         // Posting runs setFormat on the thread that built this decoder rather than on the calling
         // thread; stop removes any post that has not yet run.
         mainHandler.post(new Runnable() {
            @Override
            public void run() {
               if (null != audioDecoder) {
                  audioDecoder.setFormat(format);
               }
            }

         });

      }
   };
   /**
    * Given to the AudioDecoder so it can query this decoder's inherited isEndOfStream.
    */
   private PlayerStateListener stateListener=new PlayerStateListener() {
      @Override
      public boolean isEndOfStream() {
         if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590124212616246L);
            if (result.isSupported) {
               return ((Boolean) result.result).booleanValue();
            }
         }
         return FormatAwareDecoder.this.isEndOfStream();
      }
   };
   private boolean paused=false;
   /**
    * Copies KEY_PROFILE into KEY_AAC_PROFILE when the format lacks it; null formats and formats
    * that already carry KEY_AAC_PROFILE are left alone.
    */
   private void applyAacProfile(MediaFormat format) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(format, this, 590287421376052L).isSupported) {
         return;
      }
      if (format == null)
         return;

      if (format.containsKey(MediaFormat.KEY_AAC_PROFILE))
         return;

      int profile = -1;
      int aacProfile = -1;
      //AAC_LC = 2, AAC_HE = 5, AAC_HE2 = 29;
      if (format.containsKey(MediaFormat.KEY_PROFILE))
         profile = format.getInteger(MediaFormat.KEY_PROFILE);

      if (format.containsKey(MediaFormat.KEY_AAC_PROFILE))
         aacProfile = format.getInteger(MediaFormat.KEY_AAC_PROFILE);

      // The early return means KEY_AAC_PROFILE is absent here, so aacProfile stays -1 and any
      // non-negative profile is copied. For example, KEY_PROFILE 5 sets KEY_AAC_PROFILE 5, while a
      // missing KEY_PROFILE leaves both at -1 and sets nothing.
      if (profile > aacProfile)
         format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
   }
   @Override
   public void configureCodec(MediaCodecWrapper codecWrapper,MediaFormat format)
   {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(codecWrapper, format, this, 590270241506864L).isSupported) {
         return;
      }
      // The profile is filled in before super.configureCodec, so both the codec and the
      // AudioDecoder receive the completed format.
      applyAacProfile(format);
       super.configureCodec(codecWrapper,format);

      if (null != audioDecoder) {
         audioDecoder.setFormat(format);
      }
   }
   @Override
   public void queueFrame(FrameInfo frameInfo) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frameInfo, this, 590274536474161L).isSupported) {
         return;
      }
      // The frame goes to consumeFrame right after its bytes are written.
      if (null != audioDecoder && frameInfo != null) {
         audioDecoder.write(frameInfo.data, frameInfo.ptsUs);
         consumeFrame(frameInfo);
      }
   }

   @Override
   public void onFormatChanged(MediaFormat format) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(format, this, 590278831441458L).isSupported) {
         return;
      }
      if (null != audioDecoder) {
         audioDecoder.setFormat(format);
      }
   }

   public FormatAwareDecoder(ISVExtractor extractor, int opPackageId, AudioDecoder audioDecoder, boolean useMediaCodec, PlayerCallback callback, SourceInfo mSourceInfo) throws IOException {
      super(extractor, opPackageId, 1, useMediaCodec, callback, mSourceInfo);
      mainHandler=new Handler(Looper.myLooper());
      // The field is assigned before the codec listener is attached, so formatListener always sees
      // this AudioDecoder.
      this.audioDecoder=audioDecoder;
      if (null != audioDecoder) {
         audioDecoder.setCallback(callback);
         audioDecoder.setStateListener(stateListener);
      }
      codec.setListener(formatListener);
      playMode=0;
      reinitCodec();
   }
   public void setPaused(boolean paused) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paused, this, 590291716343349L).isSupported) {
         return;
      }
      this.paused=paused;
      // Only an FfmpegAudioDecoder codec receives the pause state; for other codecs only the flag
      // returned by isPaused changes.
      if (null != codec && codec instanceof FfmpegAudioDecoder) {
         ((FfmpegAudioDecoder)codec).setPaused(paused);
      }
   }

   @Override
   public void stop() {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590283126408755L).isSupported) {
         return;
      }
      super.stop();
      // Drops pending format posts, so setFormat does not reach the AudioDecoder after stop.
      mainHandler.removeCallbacksAndMessages(null);
   }
   public boolean isPaused() {
      if (SwordSwitches.switches6 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 590296011310646L);
         if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
         }
      }
      return paused;
   }
}
