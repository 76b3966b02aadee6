/*
 * Stores the current playback position of an audiobook track in its local play record while it
 * plays. onPlayingRefresh checks its input and logs it, then hands off to saveRecordPosition. That
 * method updates the stored position on a worker thread, and only when a record for the album and
 * file already exists.
 */
package selretra;

import android.text.TextUtils;

import app.playback2.AudiobookListenRecorder;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 长音频播放记录
 */
public class SelreTraUtils extends AudiobookListenRecorder {

  /**
   * 实时刷新听歌记录
   */
  public static void onPlayingRefresh(final String albumId, final long fileId,
      final long position) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(albumId, fileId, position, null, 388612937092128L).isSupported) {
      return;
    }
    // Position 0 is accepted, so the start of a track is saved. A negative position or an empty
    // album id is dropped.
    if (TextUtils.isEmpty(albumId) || position < 0) {
      return;
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("LBookSelreTraUtils", "onPlayingRefresh:[" + albumId + "/position=" + position
          + "]");
    }
    SelreTraUtils.saveRecordPosition(albumId, fileId, position);
  }

  private static void saveRecordPosition(final String albumId, final long fileId,
      final long position) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(albumId, fileId, position, null, 388617232059425L).isSupported) {
      return;
    }
    //存本地
    if ((TextUtils.isEmpty(albumId) && fileId <= 0) || position < 0) {
      return;
    }
    // The database is read and written off the caller's thread. The final parameters are captured
    // by the Runnable.
    ThreadUtils2.runOnWorkerThread(new Runnable() {
      @Override
      public void run() {
        // No record is inserted here. A track without an existing row keeps no position.
        if (AudioBookSelreTraDao.getPlayRecord(albumId, fileId) != null) {
          AudioBookSelreTraDao.updatePlayRecordPosition(albumId, fileId, position);
        }
      }
    });
  }
}
