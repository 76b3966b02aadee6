/*
 * A RelativeLayout load-info view that sends at most one load-result report to LoadInfoReporter
 * per instance. Attaching to a window records the start time and page id and schedules a 60-second
 * timeout. The first dispatchDraw then reports with useTimeout false, and the timeout or detaching
 * reports with true. Whichever comes first is the only one that counts, because of the reported
 * flag. setBind and setReportEnabled(false) keep a report from being sent, and the show,
 * showWithCode and hide methods only toggle visibility.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.loadinfo.ILoadInfoView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfoReporter;

public class KGLoadFailureCommonViewBase extends RelativeLayout implements ILoadInfoView {

  /**
   * Set by setBind; once true, report marks itself done without sending anything.
   */
  private boolean bound = false;
  /**
   * Default page id, used until onAttachedToWindow replaces it with ActivityUtils.getPageId(this).
   */
  private int pageId = 528178838;
  /**
   * -1 means timing never started, in which case report sends a duration of 0.
   */
  private long startTime = -1l;
  private boolean reported = false;
  /**
   * Bound to the main looper, so timeoutTask runs on the UI thread together with the draw and
   * attach callbacks that touch the same flags.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private boolean drawn = false;
  private boolean reportEnabled = true;

  public KGLoadFailureCommonViewBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KGLoadFailureCommonViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      report(true);
    }
  };

  /**
   * useTimeout is true when called from the 60-second task or on detach, and false from the first
   * draw. The value is passed straight through as the reporter's first argument.
   */
  private void report(boolean useTimeout) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(useTimeout, this, 549974857735218L).isSupported) {
      return;
    }
    // A disabled view returns without setting reported, so re-enabling it before the next trigger
    // still allows one report.
    if (!reportEnabled) return;
    if (reported) {
      if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VerboseInfo", "这个控件已经自动上报过一次，不再上报");
      return;
    }
    // Set before the bind and network checks, so a skipped report (bound view or no network) still
    // uses up this view's single report.
    reported = true;
    if (!isBound() && SystemUtils.isNetworkAvailableStrict(getContext())) {
      // Example: attached at elapsedRealtime 10,000 ms and first drawn at 10,350 ms gives a
      // duration of 350 ms.
      long duration = startTime == -1 ? 0 : SystemClock.elapsedRealtime() - startTime;
      LoadInfoReporter.getInstance()
              .reportLoadResult(
                      useTimeout,
                      pageId,
                      0,
                      true,
                      duration,
                      true,
                      false,
                      hashCode(),
                      0,
                      0,
                      "",
                      0,
                      "",
                      "",
                      "");
    } else {
      if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VerboseInfo", String.format("页面已经主动上报 或者 当前没有网络, pageId: %d", pageId));
    }
  }

  public boolean shouldReportNetwork() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 549983447669812L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Defaults to true, so every attached view with reporting enabled starts the timeout.
    return true;
  }

  public boolean isBound() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 549966267800624L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    return bound;
  }

  @Override
  public void setBind() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549961972832823L).isSupported) {
      return;
    }
    bound = true;
  }

  @Override
  public int getPageId() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 549940497996338L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Looks the id up afresh each call rather than returning the pageId field captured at attach.
    return ActivityUtils.getPageId(this);
  }

  @Override
  public void show(String desc) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(desc, this, 549944792963635L).isSupported) {
      return;
    }
    setVisibility(VISIBLE);
  }

  @Override
  public void show() {
    setVisibility(VISIBLE);
  }

  public void showWithCode(int code, String msg) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(code, msg, this, 549949087930932L).isSupported) {
      return;
    }
    setVisibility(VISIBLE);
  }

  @Override
  public void hide() {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549953382898229L).isSupported) {
      return;
    }
    setVisibility(GONE);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (reportEnabled && shouldReportNetwork()) {
      startTime = SystemClock.elapsedRealtime();
      pageId = ActivityUtils.getPageId(this);
      // 60 * 1000 = 60,000 ms. If no draw or detach has reported by then, the task reports with
      // useTimeout true.
      handler.postDelayed(timeoutTask, 60 * 1000);
      if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("VerboseInfo", String.format("网络异常统计开始计时，60秒内不展示网络出错就上报, pageId: %d", pageId));
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Reporting before removing the callback means a view detached within the 60 s still reports
    // once with useTimeout true. The removal then keeps the pending task from running after the
    // view is gone.
    report(true);
    handler.removeCallbacks(timeoutTask);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 549970562767921L).isSupported) {
      return;
    }
    super.dispatchDraw(canvas);
    if (!drawn) {
      // 首次绘制时上报一次
      report(false);
    }
    // Set after the check, so only the first dispatchDraw reaches report and later redraws skip
    // it.
    drawn = true;
  }

  /**
   * Disabling before attach also skips scheduling the timeout. Disabling later leaves the timer
   * running, but every pending report returns early.
   */
  public void setReportEnabled(boolean reportEnabled) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(reportEnabled, this, 549992037604406L).isSupported) {
      return;
    }
    this.reportEnabled = reportEnabled;
  }
}
