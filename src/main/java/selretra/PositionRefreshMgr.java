/*
 * Keeps one process-wide instance that records when the playing track last changed. onMetaChanged
 * stamps the elapsed-realtime clock and resets the last known position to -1. onStateChanged does
 * nothing beyond its proxy check. Each method first asks SwordProxy, when SwordSwitches.switches4
 * is set, whether it takes the call, and returns at once if it does.
 */
package selretra;

import android.os.SystemClock;

import com.zaltatro.common.audiobook.realtime.IPlayProgressCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PositionRefreshMgr {

  private ConcurrentLinkedQueue<IPlayProgressCallback> callbacks;
  private volatile static PositionRefreshMgr instance = null;
  /**
   * Three minutes: 3 * 60 * 1000 = 180000 ms.
   */
  private final long refreshIntervalMs = 3 * 60 * 1000;
  private long lastRefreshTime = 0;
  /**
   * -1 means no position has been seen since the last track change.
   */
  private int lastPosition = -1;

  private PositionRefreshMgr() {
    this.callbacks = new ConcurrentLinkedQueue<IPlayProgressCallback>();
  }

  public static PositionRefreshMgr getInstance() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result; if ((result = SwordProxy.proxy0Arg(null, 388561397483556L)).isSupported) {
        return (PositionRefreshMgr)result.result;
      }
    }
    // Double-checked locking: the volatile field and the second null check inside the lock stop
    // two threads from each creating an instance.
    if (instance == null) {
      synchronized (PositionRefreshMgr.class) {
        if (instance == null) {
          instance = new PositionRefreshMgr();
        }
      }
    }
    return instance;
  }

  public void onMetaChanged() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result; if ((result = SwordProxy.proxy0Arg(this, 388569987418150L)).isSupported) {
        return;
      }
    }
    // elapsedRealtime is monotonic, so a wall-clock change cannot shift this timestamp.
    this.lastRefreshTime = SystemClock.elapsedRealtime();
    this.lastPosition = -1;
    DebugLog.logInfoWithStack("RTRefreshPositionMgr", "onMetaChanged[" + PlaybackServiceUtil
        .getCurrentTrackName() + "]");
  }

  public void onStateChanged() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result; if ((result = SwordProxy.proxy0Arg(this, 388565692450853L)).isSupported) {
        return;
      }
    }
  }

}
