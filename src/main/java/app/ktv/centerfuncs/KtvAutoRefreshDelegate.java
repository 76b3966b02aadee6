/*
 * Drives periodic refreshes for a KTV fragment, plus one catch-up refresh after the page has been
 * hidden. While the page is shown, refreshTask reposts itself on the main handler every intervalMs
 * and posts a TYPE_REFRESH Message2 each time. Pausing, going to the background, setVisible(false)
 * or an inactive eyeball state call startTiming, which stops that loop and records when hiding
 * began. The matching show paths call stopTiming, which restarts the loop and sends one refresh if
 * the page was hidden for at least intervalMs or markRefreshNeeded was called. The flags timing,
 * scheduled and refreshPending carry this state between calls.
 */
package app.ktv.centerfuncs;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import app.event.Message2;

import com.zaltatro.common.app.state.EyeballState;
import com.zaltatro.common.app.state.EyeballStateManager;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

public class KtvAutoRefreshDelegate extends KtvBaseDelegate implements EyeballState.Callback {
    /**
     * Refresh period in milliseconds, never below 30_000 once the constructor has clamped it.
     */
    private final int intervalMs;
    /**
     * May be null; every post and remove checks it first, and with null the periodic loop never
     * runs.
     */
    @Nullable
    private final Handler handler;

    /**
     * 是否正在统计时间
     */
    private boolean timing;
    /**
     * 是否等待刷新回调
     */
    private boolean scheduled = false;
    /**
     * 是否有待执行的刷新
     */
    private boolean refreshPending;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * Clamps the interval and registers for eyeball-state callbacks, which onDestroy removes
     * again. Example: 10_000 becomes 30_000, while 45_000 is kept.
     */
    public KtvAutoRefreshDelegate(KtvBaseFragment fragment, @IntRange(to = Integer.MAX_VALUE) int intervalMs) {
        super(fragment);

        if (intervalMs < 30_000) {
            intervalMs = 30_000;
        }
        this.intervalMs = intervalMs;

        handler = getMainHandler();
        EyeballStateManager.getInstance().addCallback(this);
    }


    /**
     * Posts one refresh event. The periodic task passes (true, false) and the catch-up after
     * hiding passes (false, true), so index is 0 for a periodic refresh and 1 for a catch-up.
     */
    private void notifyRefresh(boolean userVisibleHint, boolean refreshImmediately) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(userVisibleHint, refreshImmediately, this, 200798312478231L).isSupported) {
            return;
        }

        final KtvBaseFragment fragment = getFragment();
        // position is the swipe index of a KtvSwipeBaseFragment and -1 for any other fragment.
        final int index = fragment instanceof KtvSwipeBaseFragment ? ((KtvSwipeBaseFragment) fragment).swipeIndex : -1;
        Message2 message2 = new Message2(Message2.TYPE_REFRESH);
        message2.position = index;
        message2.index = refreshImmediately ? 1 : 0;
        message2.payload = true;
        message2.extra = fragment;
        EventBus.getDefault().post(message2);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvCenterAutoRefreshDelegate", "Notify refresh index=" + index +
                    ",visibleRefresh=" + userVisibleHint + ",invisibleRefresh=" + refreshImmediately);
        }
    }

    /**
     * Stops the periodic loop so nothing fires while hidden. The !timing check keeps the earliest
     * start when several hide signals arrive, e.g. a pause followed by an inactive eyeball state.
     */
    private void startTiming() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200781132609043L).isSupported) {
            return;
        }
        //取消未完成的刷新
        cancelRefresh();
        //统计时间
        if (!timing) {
            timing = true;
            // elapsedRealtime is not affected by wall-clock changes, so the subtraction in
            // stopTiming measures real hidden time.
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The scheduled flag stops a second post while one is already waiting; the flag is set even
     * when handler is null.
     */
    private void scheduleRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200785427576340L).isSupported) {
            return;
        }

        if (!scheduled) {
            scheduled = true;
            final Handler handler = this.handler;
            if (handler != null) {
                handler.postDelayed(refreshTask, intervalMs);
            }
        }
    }

    /**
     * 停止计时并恢复定时刷新
     */
    private void stopTiming() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200789722543637L).isSupported) {
            return;
        }

        //恢复上次未执行的刷新
        scheduleRefresh();
        // The catch-up refresh only follows a start, and the loop restarted above waits a full
        // intervalMs from now. Example with intervalMs 30_000: hidden at 100_000 and shown at
        // 135_000 gives 35_000, so it fires; shown at 120_000 gives 20_000, which fires only if
        // refreshPending is set.
        if (timing) {
            timing = false;
            //有待执行的刷新或计时超过间隔时通知刷新
            if ((refreshPending || SystemClock.elapsedRealtime() - startTime >= intervalMs)) {
                notifyRefresh(false, true);
            }
            // Cleared only here, so a markRefreshNeeded made while the page is shown waits for the
            // next hide-then-show cycle.
            refreshPending = false;
        }
    }

    /**
     * 停止限时刷新
     */
    private void cancelRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200794017510934L).isSupported) {
            return;
        }

        if (scheduled) {
            scheduled = false;
        }

        final Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Active acts as showing the page and inactive as hiding it, without checking userVisibleHint.
     */
    public void onEyeballStateChanged(boolean active) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(active, this, 200802607446032L).isSupported) {
            return;
        }

        if (active) {
            stopTiming();
        } else {
            startTiming();
        }
    }

    /**
     * Leaves scheduled set, so scheduleRefresh will not post again on its own, while
     * restartRefresh and resetRefreshDelay still repost.
     */
    public void cancelPendingRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200815492347923L).isSupported) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
    }

    public void restartRefresh() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200811197380626L).isSupported) {
            return;
        }
        if (scheduled) {
            cancelRefresh();
            scheduleRefresh();
        }
    }

    /**
     * Pushes the next periodic refresh to a full intervalMs from now without touching the flags;
     * does nothing when no refresh is scheduled.
     */
    public void resetRefreshDelay() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200819787315220L).isSupported) {
            return;
        }

        if (scheduled) {
            final Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, intervalMs);
            }
        }
    }

    @Override
    public void onAppBringToFront(boolean fromLaunch) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fromLaunch, this, 200824082282517L).isSupported) {
            return;
        }

        // Acts only on a launch while this page is visible and inside the current top fragment;
        // other pages are unaffected.
        if (fromLaunch && isUserVisibleHint() && KtvMainUtil.containsFragment(TopFragmentProvider.getCurrentFragment(), getFragment())) {
            stopTiming();
        }
    }

    @Override
    public void onAppThrowToBehind(boolean fromHome) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fromHome, this, 200828377249814L).isSupported) {
            return;
        }
        // Same checks as onAppBringToFront but keyed on fromHome, so time in the background counts
        // toward the catch-up refresh.
        if (fromHome && isUserVisibleHint() && KtvMainUtil.containsFragment(TopFragmentProvider.getCurrentFragment(), getFragment())) {
            startTiming();
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this, 200832672217111L).isSupported) {
            return;
        }
        // Removes the task and the eyeball callback before super.onDestroy, so no refresh is
        // posted afterwards.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        EyeballStateManager.getInstance().removeCallback(this);

        super.onDestroy();
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this, 200776837641746L).isSupported) {
            return;
        }
        super.onFragmentPause();
        if (isUserVisibleHint()) {
            startTiming();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this, 200772542674449L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // Mirrors onFragmentPause: only the page the user sees resumes the loop and may send the
        // catch-up refresh.
        if (isUserVisibleHint()) {
            stopTiming();
        }
    }

    /**
     * The page became visible (timing stops and a due refresh fires) or hidden (timing starts), as
     * on resume and pause of the visible page.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            stopTiming();
        } else {
            startTiming();
        }
    }

    /**
     * Makes the next stopTiming after a hide send a refresh even when less than intervalMs has
     * passed.
     */
    public void markRefreshNeeded() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 200806902413329L).isSupported) {
            return;
        }
        refreshPending = true;
    }


    /**
     * The scheduled check makes a run after cancelRefresh do nothing. Clearing the flag before
     * scheduleRefresh lets that call repost, which gives one refresh every intervalMs while the
     * page is shown.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (scheduled) {
                scheduled = false;
                notifyRefresh(true, false);
                scheduleRefresh();
            }
        }
    };


}
