package com.zaltatro.framework.service.util;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.annotation.IntRange;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.DraneraEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.errorreport.ExceptionHandler;
import app.json.util.ValreNixLauncher;
import app.musicqueue.TrackQueueHolder;
import app.tallerel.TalleRelFactory;
import app.degrade.PlayConfigUtil;
import app.radio.playback.PlaybackFacade;
import remoteconnect.MissingCurrentException;
import app.stats.EasyTraceReporter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.List;

// Part of the playback service helper: it holds the queue, playback speed and
// the calls that forward to the playback service, plus queue insert checks.
// Members used here but declared in other parts:
//   private static boolean isServiceAvailable()
//   public static boolean isPlaybackAvailable()
//   public static int getMaxEnqueueSize()
//   public static boolean isLegacyMode()
//   public static boolean isRepeatOne()
//   public static boolean isFeatureAvailable()
//   public static IKugouPlaybackService getService() throws MissingCurrentException
//   public static PlayMode getPlayMode()
//   public static boolean isPreparing()
//   public static byte[] transactBytes(int code, byte[] data, byte[] reply, byte[] extra)
//   private static void playWrappers(Context context, KGTalleRel[] wrappers, int index, int count, int mode, long position, boolean flag, ValreNixInterface mfi)
//   private static void playWrappersSilently(Context context, KGTalleRel[] wrappers, int index, int count, int mode, long position, boolean flag, ValreNixInterface mfi, boolean silent)
//   public static boolean isSpeedListenActive()
//   public static KGFile getCurrentFile()
//   public static int getQueueIndex2()
//   public static byte[] transformBytes(byte[] a, byte[] b)
public class PlaybackServiceUtil {

  //当前播放队列
  private static QueueInfo queueInfo;

  /**
   * Marked volatile so a write from one thread is visible to readers on other threads without
   * locking.
   */
  private static volatile QueueInfo latestQueueInfo;

  //当前播放速度
  private static float playSpeed;

  /**
   * Transaction code shared by all dranera calls; the operation itself is picked by the opcode int
   * sent as the parameter.
   */
  private static final int TRANS_CODE_DRANERA = 0x61746D69;
  /**
   * Opcode for setting a feature; the feature bytes travel as the extra payload.
   */
  private static final int DRANERA_SET_FEATURE = 5;
  private static final int DRANERA_CLEAR_ALL = 7;

  public static int getRandomIndex(int range) {
    // When the switch holder is set and the proxy says it supports this call, the proxy's result
    // replaces the body. Each method passes its own distinct long constant.
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(range, null, 339353956440099L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // The condition reported is a negative range, even though the message talks about an empty
    // list.
    AssertUtil.reportCondition("播放列表不能为空！", range < 0);
    boolean isRandom = (PlaybackServiceUtil.getPlayMode() == PlayMode.RANDOM);
    // Random mode yields an index in [0, range); for range 5 that is 0 to 4. Any other mode always
    // yields 0.
    return (isRandom) ? (int) (Math.random() * range) : 0;
  }

  /**
   * 是否网络音频正在播放中
   *
   * @return true:在播放，false：未播放
   */
  public static boolean isOnlinePlaybackActive() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 339804928012836L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // In the foreground process with the preparing option on, the answer comes from the local
    // controller instead of the service.
    if (PlayConfigUtil.instance.isOptPreparing() && AppState.isForeProcess()) {
      return PlaybackController.getInstance().isRadioMode();
    }
    return isPreparing();
  }

  /**
   * 当前是否正在播放
   *
   * @return true:在播放，false：未播放
   */
  public static boolean isPlaybackActive2() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 339478510493728L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Checked against the main thread first. Any failure of the service call, including runtime
    // exceptions, reads as not playing.
    DebugLog.checkMainThread();
    if (isServiceAvailable()) {
      try {
        return getService().isPlaying();
      } catch (Exception e) {
        ExceptionHandler.getInstance().handleException(e);
        return false;
      }
    }
    return false;
  }

  private static void enqueueSongsWithFees(Context context, KGSong[] songs,
      int numSongs, int play, int startIndex, long startPos,
      boolean queueInfo, Initiator initiator, ValreNixInterface fees) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, songs, numSongs, play,
        startIndex, startPos, queueInfo, initiator, fees}, null, 336776976024099L).isSupported) {
      return;
    }
    KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(songs, initiator);
    // Arguments pass on by position. numSongs, play, startIndex, startPos and queueInfo fill
    // playWrappers' index, count, mode, position and flag slots in that order.
    playWrappers(context, wrappers, numSongs, play, startIndex, startPos, queueInfo, fees);
  }

  public static void pausePlayback3() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340779885603367L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        // Failures are only logged, not reported, unlike most calls here.
        getService().pausePlayback();
      } catch (Exception e) {
        DebugLog.logThrowable(e);
      }
    }
  }

  /**
   * 按指定文件路径播放
   *
   * @param path 歌曲的缓存路径
   */
  public static void playPath(String path) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, null, 339899417294882L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().playPath(path);
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }
  }

  /**
   * @param mode 播放模式
   * @see IKugouPlaybackService#setPlaybackMode(int)
   */
  public static void setPlaybackMode3(int mode) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 337459875834402L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setPlaybackMode(mode);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static List<ViperAREffect.SpeakElement> getSpeakElements() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 338954524475430L);
      if (result.isSupported) {
        return (List) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        byte[] bytes = getService().getSpeakBytes();
        return ViperAREffect.bytesToSpeakElementList(bytes);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return null;
  }

  public static void clearDraneraFeature() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 338692531466785L).isSupported) {
      return;
    }
    // Clear-all takes no payload, so the extra is null. It only affects the active player.
    byte[] param = AudioEffect.ParamBuilder.buildInt(DRANERA_CLEAR_ALL);
    transactBytes(TRANS_CODE_DRANERA, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES, param, null);
  }

  /**
   * 将歌曲添加到播放队列 尾部
   *
   * @param songs           要添加到播放队列的数组
   * @param initiator       发起者
   * @param welbeRexFees
   */
  public static void enqueueSongs(KGSong[] songs, Initiator initiator, ValreNixInterface welbeRexFees) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy3Arg(songs, initiator, welbeRexFees, null, 336403313863716L).isSupported) {
      return;
    }
    // Songs are not enqueued directly. They are wrapped, cached behind a string token and handed
    // to the fees launcher, which takes the list by that token.
    KGTalleRel[] setToPlayWrappers = TalleRelFactory.wrapSongs(songs, initiator);
    String mcwens = encodeWrappers(setToPlayWrappers);
    ValreNixLauncher.startFeesByIdForList(mcwens, true, welbeRexFees);
  }

  public static String getCurrentSongId2() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 336587997460007L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // In legacy mode or with no service this returns an empty string rather than null; a caught
    // service failure does the same.
    if (!isLegacyMode() && isServiceAvailable()) {
      try {
        return getService().getCurrentSongId();
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return "";
  }

  private static TrackQueueHolder createFeeHelper(Context context,
      KGTalleRel[] wrappers, int startIndex, boolean welbeRex) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy4Arg(context, wrappers, startIndex, welbeRex, null,
          336944479751202L);
      if (result.isSupported) {
        return (TrackQueueHolder) result.result;
      }
    }
    TrackQueueHolder feeHelper = new TrackQueueHolder(wrappers, startIndex);
    return feeHelper;
  }

  /**
   * 是否正在缓冲；前台进程且开启缓冲优化时由播放控制器判断
   */
  public static boolean isFmMode() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 337597314789922L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // In the foreground process with the buffering option on, the local controller's looping state
    // is returned instead of asking the service.
    if (PlayConfigUtil.instance.isOptBuffering() && AppState.isForeProcess()) {
      return PlaybackController.getInstance().isLooping();
    }
    return isServiceBuffering();
  }

  /**
   * 当前歌曲是否准备好
   *
   * @return true:已准备好，false：未准备好
   */
  public static boolean isSongReady() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 339474215525927L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        // Any exception reads as not ready.
        return getService().isAudioReady();
      } catch (Exception e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return false;
  }

  private static void enqueueSongsWithFeesAndFlag(Context context, KGSong[] songs,
      int numSongs, int play, int startIndex, long startPos,
      boolean queueInfo, Initiator initiator, ValreNixInterface fees, boolean forceFoward) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, songs, numSongs, play,
        startIndex, startPos, queueInfo, initiator, fees, forceFoward}, null, 336781270991396L).isSupported) {
      return;
    }
    KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(songs, initiator);
    // Same positional pass-through as enqueueSongsWithFees, with forceFoward filling the trailing
    // flag of playWrappersSilently.
    playWrappersSilently(context, wrappers, numSongs, play, startIndex, startPos, queueInfo, fees, forceFoward);
  }

  /**
   * seek pos
   *
   * @param pos 时间点(ms)
   */
  public static void seekTo(long pos) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pos, null, 339225107419173L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().seekTo(pos);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static void updateSongInfo(String hash, int segs, int time) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy3Arg(hash, segs, time, null, 339903712262179L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        // Every exception is caught and reported, so callers get no signal that the update failed.
        getService().updateSong(hash, segs, time);
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }
  }

  /**
   * setPlayerVolume
   *
   * @param volume (1.0f = 0dB).(0.5f = -6dB).(0.25f = -12dB).(0.0f = mute)
   */
  public static void setPlayerVolume(float volume) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, null, 339242287288865L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setVolume(volume);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static void setEffectParams(float width, float center, float reverbMix, int mode) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy4Arg(width, center, reverbMix, mode, null, 338911574801956L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setEffect(width, center, reverbMix, mode);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  /**
   * 设置automix特征值，立即生效
   *
   * @param data json格式数据
   */
  public static void setDraneraFeature(byte[] data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, null, 338658171727905L).isSupported) {
      return;
    }
    // Null or empty input does nothing. Otherwise the bytes are decoded as UTF-8 JSON.
    if (data == null || data.length <= 0) {
      return;
    }
    DraneraEffect.Feature feature = DraneraEffect.Feature.fromJsonString(new String(data, Charset.forName("UTF-8")));

    // convert struct to bytes
    DraneraEffect.FeatureBytes featureBytes = DraneraEffect.Feature.toBytes(feature);
    // A nonzero error code from the conversion is logged and nothing is sent to the player.
    if (featureBytes.errCode_ != 0) {
      PlayerLogger.logSimple("PlaybackServiceUtil", "draneraSetFeatureCur: errCode => " + featureBytes.errCode_
            + ", errDesc => " + featureBytes.errDesc_);
      return;
    }

    if (featureBytes.bytes_ == null) {
      return;
    }

    // build param
    AudioEffect.ParamBuilder pb = AudioEffect.ParamBuilder.newBuilder();
    // The payload is the feature length as an int followed by the feature bytes, so the receiver
    // knows how much to read.
    pb.writeInt(featureBytes.bytes_.length).writeByteArray(featureBytes.bytes_);

    // The opcode goes as the parameter and the payload as the extra, aimed at the active player,
    // so it takes effect immediately.
    transactBytes(TRANS_CODE_DRANERA, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
          AudioEffect.ParamBuilder.buildInt(DRANERA_SET_FEATURE), pb.finish());
  }

  public static void appendWrappersWithFees(KGTalleRel[] wrappers, boolean notifFees) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy2Arg(wrappers, notifFees, null, 340320324096036L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      // A null array is ignored, but only once the service is known to be available.
      if (wrappers == null) return;
      try {
        // Up to the enqueue limit the whole array goes in one call; larger arrays are split so no
        // single call carries more than that limit.
        if (wrappers.length <= getMaxEnqueueSize()) {
          getService().enqueueWrappers(wrappers, notifFees);
        } else {
          //数据过大时分批入队
          int unEnqueued = wrappers.length;
          final int OPERATIONS_PER_INS = getMaxEnqueueSize();
          // One buffer of the full batch size is refilled on every pass of the loop, not allocated
          // per batch.
          KGTalleRel[] trancWrappers = new KGTalleRel[OPERATIONS_PER_INS];
          // Batches are cut while more than one full batch is left, so the final batch holds
          // between 1 and the limit. With a limit of 100 and 250 wrappers: 0..99 and 100..199 go
          // in the loop, then 200..249 go as the last batch.
          while ((float) unEnqueued / OPERATIONS_PER_INS > 1.0f) {
            System.arraycopy(wrappers, (wrappers.length - unEnqueued), trancWrappers, 0, OPERATIONS_PER_INS);
            unEnqueued -= OPERATIONS_PER_INS;
            getService().enqueueWrappersAt(trancWrappers, false, notifFees);
          }

          if (unEnqueued >= 0) {
            KGTalleRel[] lastWrappers = new KGTalleRel[unEnqueued];
            System.arraycopy(wrappers, (wrappers.length - unEnqueued), lastWrappers, 0, unEnqueued);
            // Only the closing batch passes true as the second argument; every batch inside the
            // loop passes false.
            getService().enqueueWrappersAt(lastWrappers, true, notifFees);
          }
        }
      } catch (Exception e) {
        DebugLog.reportException(e);
        // The report carries the total wrapper count, not how many batches went in before the
        // failure.
        ERM.getInstance().report(11165255, 3, wrappers.length + "-enqueueAfterFees:" + e.getLocalizedMessage());
      }
    }
  }


  public static Bundle getSongBundle(@IntRange(from = 0) int layerIndex) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(layerIndex, null, 336115551050785L);
      if (result.isSupported) {
        return (Bundle) result.result;
      }
    }
    try {
      // There is no availability check here. A missing service surfaces as MissingCurrentException
      // and yields null; other runtime exceptions propagate to the caller.
      return getService().getSongBundle(layerIndex);
    } catch (MissingCurrentException | RemoteException e) {
      if (DebugLog.isDebug) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static PlayController.PlayingAudioFormat getPlayingAudioFormat() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 340685396321825L);
      if (result.isSupported) {
        return (PlayController.PlayingAudioFormat) result.result;
      }
    }
    // This default format is returned unchanged when the transform gives nothing or too short a
    // value, so the method never returns null from its own path.
    PlayController.PlayingAudioFormat format = new PlayController.PlayingAudioFormat();

    int data[] = {1868983408};
    byte[] paramBytes = PlayController.intArrayToByteArray(data);
    byte[] valueBytes = PlayController.intArrayToByteArray(new int[]{0});

    byte[] bytes = transformBytes(paramBytes, valueBytes);
    if (bytes == null) {
      return format;
    }

    byte[] value = PlayController.Param.fromBytes(bytes).v;
    if (value == null || value.length < 12) {
      return format;
    }

    // The reply is read as three 4-byte ints in native byte order: sample rate, channels, then PCM
    // format. That is why fewer than 12 bytes is rejected below.
    ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
    format.sampleRate = buffer.getInt();
    format.channels = buffer.getInt();
    format.pcmFormat = buffer.getInt();

    return format;
  }

  /**
   * Get buffering state.
   *
   * @return boolean, player buffering state
   */
  public static boolean isServiceBuffering() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 337601609757219L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        return getService().isBuffering();
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return false;
  }

  public static boolean isCurrentFile(KGFile file) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 337502825507876L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (file == null) {
      return false;
    }

    KGFile currentFile = getCurrentFile();
    if (currentFile == null) {
      return false;
    }
    // Files count as the same only by file id. A null argument or no current file gives false.
    return (currentFile.getFileId() == file.getFileId());
  }

  /**
   * 将歌曲添加到播放队列指定位置
   *
   * @param songs     要添加到播放队列的数组
   * @param numSongs  添加到播放队列的歌曲数量
   * @param startPos  正在播放的下标位置
   * @param initiator 发起者
   */
  public static void enqueueSongsAt(Context context, KGSong[] songs, int numSongs,
      long startPos, Initiator initiator, ValreNixInterface fees) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, songs, numSongs, startPos, initiator, fees,
        null, 336746911252516L).isSupported) {
      return;
    }
    // The constants fill the play and startIndex parameters of enqueueSongsWithFees, and false
    // fills its queueInfo flag.
    enqueueSongsWithFees(context, songs, numSongs, 1, 0,
          startPos, false, initiator, fees);
  }

  public static void resetWrapperState(KGTalleRel wrapper) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 337111983478305L).isSupported) {
      return;
    }
    if (wrapper == null) {
      return;
    }
    // Only the rec type is reset, to 0. A null wrapper is ignored.
    wrapper.setRecTypeValue(0);
  }

  public static void registerCallback(PlayStateListenerAdapter callback) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 339873647490596L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        // Every exception is swallowed after reporting, so a failed registration looks the same as
        // a successful one to the caller.
        getService().registerCallback(callback);
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }
  }

  /**
   * @param index 播放位置
   * @see IKugouPlaybackService#setPlaybackIndex(int)
   */
  public static void setPlaybackIndex2(int index) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 337451285899808L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setPlaybackIndex(index);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static void setStereoBalance(float left, float right) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy2Arg(left, right, null, 338344639110688L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setStereoBalance(left, right);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  /**
   * 设置automix特征值，待下首歌曲时生效
   *
   * @param data json格式数据
   */
  public static void setDraneraFeatureStandBy(byte[] data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, null, 338662466695202L).isSupported) {
      return;
    }
    if (data == null || data.length <= 0) {
      return;
    }

    DraneraEffect.Feature feature = DraneraEffect.Feature.fromJsonString(new String(data, Charset.forName("UTF-8")));

    // convert struct to bytes
    DraneraEffect.FeatureBytes featureBytes = DraneraEffect.Feature.toBytes(feature);
    if (featureBytes.errCode_ != 0) {
      PlayerLogger.logSimple("PlaybackServiceUtil", "draneraSetFeatureCurStandBy: errCode => " + featureBytes.errCode_
            + ", errDesc => " + featureBytes.errDesc_);
      return;
    }

    if (featureBytes.bytes_ == null) {
      return;
    }

    // build param
    AudioEffect.ParamBuilder pb = AudioEffect.ParamBuilder.newBuilder();
    pb.writeInt(featureBytes.bytes_.length).writeByteArray(featureBytes.bytes_);

    // Identical to setDraneraFeature except that it targets the standby player.
    transactBytes(TRANS_CODE_DRANERA, AudioEffect.FLAG_STANDBY_PLAYER_BYTES,
          AudioEffect.ParamBuilder.buildInt(DRANERA_SET_FEATURE), pb.finish());
  }

  private static String encodeWrappers(KGTalleRel[] wrappers) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(wrappers, null, 339439855787047L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return ValreNixLauncher.cacheWrappers(wrappers);
  }

  /**
   * 获取付费语音广告模式配置
   *
   * @return 付费语音广告模式配置
   */
  public static FeeLormeTecModeConfig getFeeLormeTecConfig() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 336111256083488L);
      if (result.isSupported) {
        return (FeeLormeTecModeConfig) result.result;
      }
    }
    try {
      // Like getSongBundle, this relies on getService throwing rather than on isServiceAvailable,
      // and returns null on either caught exception.
      return getService().getFeeLormeTecModeConfig();
    } catch (MissingCurrentException | RemoteException e) {
      if (DebugLog.isDebug) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static String getCurrentSongName() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 337322436878882L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Same rule as getCurrentSongId2: legacy mode, no service or a caught failure give an empty
    // string.
    if (!isLegacyMode() && isServiceAvailable()) {
      try {
        return getService().getCurrentSongName();
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return "";
  }

  /**
   * 插入操作前判断是否可插入mInsertNum首（有可能插入多首歌曲）歌曲
   *
   * @param mInsertNum     插入数量
   */
  public static boolean canInsertSongs(boolean showTip, boolean notCheckRepeat, int mInsertNum) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy3Arg(showTip, notCheckRepeat, mInsertNum, null, 337103393543207L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Checks run in a fixed order and the first that fails decides the tip shown. showTip only
    // controls the toast; the result is the same either way.
    if (PlaybackFacade.isRadioActive()) {
      if (showTip) {
        AppState.clearCacheItem("收音机播放中，暂不支持插入歌曲");
      }
      return false;
    }
    if (isFeatureAvailable()) {
      if (showTip) {
        AppState.clearCacheItem("频道播放中，暂不支持插入歌曲");
      }
      return false;
    }
    // notCheckRepeat lets callers skip the repeat-one check. The other blocking states are still
    // checked.
    if (!notCheckRepeat && isRepeatOne()) {
      if (showTip) {
        AppState.clearCacheItem("频道播放中，暂不支持插入歌曲");
      }
      return false;
    }
    if (isPlaybackAvailable()) {
      if (showTip) {
        AppState.clearCacheItem("播放中，暂不支持插入歌曲");
      }
      return false;
    }

    // The follow-listen check shows its own tip when showTip is set, so no tip is posted here.
    if (WelbeRexComUtils.blockAction(showTip)) {
      return false;
    }

    if (FloatTaskManager.getInstance().isCustomMode()) {
      if (showTip) {
        AppState.clearCacheItem(AppState.getContext().getString(R.string.common_not_accept_insert_music_when_miniapp_playing));
      }
      return false;
    }

    if (isSpeedListenActive()) {
      if (showTip) {
        AppState.clearCacheItem("速听中，暂不支持插入歌曲");
      }
      return false;
    }

    // 播放队列大小限制
    int maxQueueItem = PlayConfigUtil.instance.getMaxBigQueueCount();
    if (maxQueueItem > 0 && (getQueueIndex2() + mInsertNum) > maxQueueItem) {
      if (showTip) {
        AppState.clearCacheItem("播放队列过大，暂不支持插入歌曲");
      }
      // The oversize case is also traced, with the current index and the requested count, whether
      // or not a tip is shown.
      EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
            EasyTraceKeys2.QUEUE_OVERSIZE).setSvar1("isCanInsert1").setSvar2(getQueueIndex2() + "")
            .setAbsSvar3(mInsertNum + ""));
      return false;
    }

    return true;
  }

  /**
   * 增量添加歌曲
   */
  public static Boolean tryAddToQueue(String queueMd5, int lastIndex) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(queueMd5, lastIndex, null, 336463443406882L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        // Boxed result. An unavailable service or any exception gives false, never null, from this
        // path.
        return getService().tryAddToQueue(queueMd5, lastIndex);
      } catch (Exception e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return false;
  }

  public static void enqueueSongsFlagged(Context context, KGSong[] songs, int numSongs,
      long startPos, Initiator initiator, ValreNixInterface fees, boolean pass) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, songs, numSongs, startPos, initiator, fees,
        pass, null, 336768386089505L).isSupported) {
      return;
    }
    // Same fixed 1, 0 and false as enqueueSongsAt. pass is forwarded as the silent flag.
    enqueueSongsWithFeesAndFlag(context, songs, numSongs, 1, 0,
          startPos, false, initiator, fees, pass);
  }
}
