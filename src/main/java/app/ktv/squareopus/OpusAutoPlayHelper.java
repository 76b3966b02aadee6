/*
 * Picks a visible opus row in a pull-to-refresh list and starts its playback automatically, after
 * checking the user preference, the network type and whether other audio is already playing.
 * scheduleAutoPlay debounces requests by posting autoPlayRunnable 400 ms later on the list view
 * and cancelling any earlier post. The runnable runs tryAutoPlay, which asks findPlayableHolder
 * for a delegate and plays the row at lastPosition. findHolderAt both returns that delegate and
 * records lastPosition, and it can clear autoPlayEnabled, so tryAutoPlay depends on these side
 * effects. The target manager arrives asynchronously, and the static
 * KtvMainFragment.matchRefreshPending flag is shared with SquareOpusBaseDelegate. Most methods
 * first offer the call to SwordProxy and skip their body when it reports the call as supported.
 */
package app.ktv.squareopus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.SoftReference;

import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

import app.context2.AppState;
import app.so.X86SoChecker;
import app.util8.StringUtils2;

public class OpusAutoPlayHelper {
    private Context context;
    private KtvPullToRefreshListView listView;
    private IKtvTargetManager targetManager;
    /**
     * Soft reference to the delegate last chosen for playback, kept so stopAutoPlayHolder can stop
     * it. It may be cleared under memory pressure, and stopping is then skipped.
     */
    private SoftReference<SquareOpusBaseDelegate> lastHolder;
    private int availableHeight;
    /**
     * Adapter position (headers excluded) of the row last returned by findHolderAt. It stays -1
     * until a row is found, and tryAutoPlay plays nothing while it is negative.
     */
    private int lastPosition = -1;
    /**
     * Reset to true at the start of every scan and set to false by findHolderAt when the chosen
     * row is already playing, so tryAutoPlay does not restart it.
     */
    private boolean autoPlayEnabled = true;
    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            OpusAutoPlayHelper.this.tryAutoPlay();
        }
    };

    public OpusAutoPlayHelper(Context context, KtvPullToRefreshListView v) {
        this.listView = v;
        this.context = context;
        KtvModule.observeManagerOnMain("OpusAutoPlayHelper#init")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager targetManager) {
                        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(targetManager, this, 204874236503060L).isSupported) {
                            // Null until this callback runs, so getPlayStatus returns 0 before the
                            // module has loaded.
                            OpusAutoPlayHelper.this.targetManager = targetManager;
                        }
                    }
                }, new DexLoadErrorAction());
        this.availableHeight = PlayerUtils.getBottomHeightWithFlag(context, false, false, false, false) - DeviceInfoUtils.dipToPx(context, 25.0f);
    }

    private void tryAutoPlay() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205527071541780L).isSupported) {
            SquareOpusBaseDelegate target = findPlayableHolder();
            if (target != null) {
                // This check comes after the scan because findHolderAt may have just cleared the
                // flag for a row that is already playing.
                if (!this.autoPlayEnabled) {
                    return;
                }
                this.lastHolder = new SoftReference<>(target);
                // lastPosition was set by the findHolderAt call inside findPlayableHolder, so the
                // row played is the row whose delegate was just found.
                if (this.lastHolder.get() != null && this.lastPosition >= 0) {
                    this.lastHolder.get().playOpusAt(this.lastPosition);
                }
            }
        }
    }

    private SquareOpusBaseDelegate findPlayableHolder() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205539956443671L);
            if (proxyResult.isSupported) {
                return (SquareOpusBaseDelegate) proxyResult.result;
            }
        }
        this.autoPlayEnabled = true;
        if (isListViewNull()) {
            return null;
        }
        if (!canAutoPlay()) {
            return null;
        }
        int[] range = getVisiblePositionRange();
        if (range == null) {
            return null;
        }
        int startPosition = range[0];
        int endPosition = range[1];
        // Fully visible items are preferred, then partly visible ones
        for (int i = startPosition; i <= endPosition; i++) {
            // Rows are tried from top to bottom, so the topmost qualifying row wins in each pass.
            SquareOpusBaseDelegate holder = findHolderAt(i, true);
            if (holder != null) {
                return holder;
            }
        }
        for (int i = startPosition; i <= endPosition; i++) {
            SquareOpusBaseDelegate holder = findHolderAt(i, false);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    private int getPlayStatus() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205574316182551L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (this.targetManager == null) {
            return 0;
        }
        // The cast requires the helper to have been built with an Activity as its context.
        return this.targetManager.getGlobalPlayDelegate((Activity) this.context).getPlayStatus();
    }

    public boolean canAutoPlay() {
        boolean z = false;
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205578611150352L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // 0 turns auto-play off, 1 limits it to Wi-Fi, and any other value allows any available
        // network. For example, preference 1 on mobile data returns false even when canPlay is
        // true.
        int autoPlayPreference = DefaultPrefs.getInstance().getKtvAutoPlay();
        if (autoPlayPreference == 0) {
            return false;
        }
        // All of these must hold: not an x86 device, the playback service neither playing nor
        // buffering, no floating task playing, no mini bar shown, and either matchRefreshPending
        // is set or the play status is not 5. The second half of that last clause reduces to "play
        // status is not 5".
        boolean canPlay = !X86SoChecker.isX86Device() && !PlaybackServiceUtil.isPlaying() && !PlaybackServiceUtil.isBuffering() && StringUtils2.isBlankOrNull(FloatTaskManager.getInstance().getPlayingId()) && !ObleRexMiniBarUtil.isMiniBarShown() && (isKtvFlagSet() || (!isKtvFlagSet() && getPlayStatus() != 5));
        if (autoPlayPreference != 1) {
            if (canPlay && DeviceInfoUtils.isNetworkAvailable(AppState.getContext())) {
                z = true;
            }
            return z;
        }
        if (canPlay && DeviceInfoUtils.isWifiNetwork(AppState.getContext())) {
            z = true;
        }
        return z;
    }

    public void cancelAutoPlay() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205548546378769L).isSupported) {
            // Without a list view, as after release, there is no post to remove.
            if (this.listView != null) {
                this.listView.removeCallbacks(this.autoPlayRunnable);
            }
        }
    }

    public void scheduleAutoPlay() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205544251411472L).isSupported) {
            if (this.listView != null) {
                // Removing the earlier post first means that a burst of calls, such as during
                // scrolling, runs tryAutoPlay only once, 400 ms after the last call.
                cancelAutoPlay();
                this.listView.postDelayed(this.autoPlayRunnable, 400);
            }
        }
    }

    public SquareOpusBaseDelegate findHolderAt(@IntRange(from = 0L) int position, boolean completeVisible) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(position, completeVisible, this, 205535661476374L);
            if (proxyResult.isSupported) {
                return (SquareOpusBaseDelegate) proxyResult.result;
            }
        }
        if (getRefreshableView() == null) {
            return null;
        }
        View child = getChildViewAt(position);
        Rect rect = new Rect();
        // Rejects the row when it is off screen or has no ViewHolder tag. When completeVisible is
        // true, it also rejects a row showing less than its height minus 10 dp. For example, a 300
        // px row at 3x density needs at least 270 px visible, so 280 passes and 250 fails.
        if (!(child == null || !child.getGlobalVisibleRect(rect) || ((completeVisible && rect.bottom - rect.top < child.getHeight() - SystemUtils.dipToPx(10.0f)) || !(child.getTag() instanceof ViewHolder)))) {
            // The delegate that owns the row is reached through the tag on the row's play button.
            View playBtn = (View) ((ViewHolder) child.getTag()).getView(R.id.ktv_dynamic_play_btn);
            if (!(playBtn == null || !(playBtn.getTag() instanceof SquareOpusBaseDelegate))) {
                SquareOpusBaseDelegate holder = (SquareOpusBaseDelegate) playBtn.getTag();
                if (holder == null) {
                    return null;
                }
                // The same item is already playing, so it is not started again
                if (this.lastPosition == position && getPlayStatus() == 5 && (playBtn instanceof CheckBox) && ((CheckBox) playBtn).isChecked()) {
                    this.autoPlayEnabled = false;
                }
                // Recorded for every row returned, and this is the position that tryAutoPlay later
                // passes to playOpusAt.
                this.lastPosition = position;
                return holder;
            }
        }
        return null;
    }

    public View getRefreshableView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205565726247957L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (this.listView == null) {
            return null;
        }
        return this.listView.getRefreshableView();
    }

    public View getChildViewAt(@IntRange(from = 0L) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 205552841346066L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        if (isListViewNull()) {
            return null;
        }
        // Adapter positions exclude header views, so the header count is added to get a list
        // position, which the visible window then maps to a child index. For example, with 1
        // header, position 3 becomes list position 4, and with first visible 2 the child at index
        // 2 is returned.
        int correctPosition = position + this.listView.getRefreshableView().getHeaderViewsCount();
        if (correctPosition < 0) {
            return null;
        }
        int firstPosition = this.listView.getRefreshableView().getFirstVisiblePosition();
        int lastPosition = this.listView.getRefreshableView().getLastVisiblePosition();
        // getChildAt only covers attached rows, so positions outside the visible window give null.
        if (correctPosition < firstPosition || correctPosition > lastPosition) {
            return null;
        }
        return this.listView.getRefreshableView().getChildAt(correctPosition - firstPosition);
    }

    public int[] getVisiblePositionRange() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205557136313363L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        if (isListViewNull()) {
            return null;
        }
        int startPosition = this.listView.getRefreshableView().getFirstVisiblePosition();
        int endPosition = this.listView.getRefreshableView().getLastVisiblePosition();
        int headerCount = this.listView.getRefreshableView().getHeaderViewsCount();
        int adjustedStart = startPosition - headerCount;
        int adjustedEnd = endPosition - headerCount;
        // adjustedStart is below -headerCount only when the first visible position is negative,
        // and adjustedEnd is below 0 when only headers are visible. For example, 2 headers with
        // first visible 1 and last 6 give [-1, 4]; getChildViewAt maps the -1 back to a header
        // row.
        if (adjustedStart < (-headerCount) || adjustedEnd < 0) {
            return null;
        }
        return new int[]{adjustedStart, adjustedEnd};
    }

    public boolean isListViewNull() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205561431280660L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return getRefreshableView() == null;
    }

    public boolean isKtvFlagSet() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205531366509077L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Static flag that SquareOpusBaseDelegate.playOpusAt sets and stopAutoPlayHolder clears.
        return KtvMainFragment.matchRefreshPending;
    }

    public void release() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205582906117649L).isSupported) {
            // The pending post is removed before the list view is dropped, because cancelAutoPlay
            // needs the view to remove it. After this, scheduleAutoPlay and cancelAutoPlay do
            // nothing.
            cancelAutoPlay();
            stopAutoPlayHolder();
            this.listView = null;
        }
    }

    public void stopAutoPlayHolder() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205570021215254L).isSupported) {
            if (this.lastHolder != null && this.lastHolder.get() != null) {
                // Cleared before stopping, so canAutoPlay goes back to checking the play status.
                KtvMainFragment.matchRefreshPending = false;
                this.lastHolder.get().stopPlayback();
            }
        }
    }
}
