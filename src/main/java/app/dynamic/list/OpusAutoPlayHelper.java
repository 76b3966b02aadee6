/*
 * Finds the first visible feed item whose play button carries a DynamicKtvOpusBaseDelegate and,
 * when settings and playback state allow, calls its onOpusClick. autoPlayRunnable runs autoPlay,
 * which calls findPlayableHolder. That method scans the visible data range twice: first accepting
 * only items inside a usable screen band, then any visible item. findHolderAt stores the chosen
 * position in lastPlayedPosition and may clear autoPlayEnabled, which autoPlay reads right after
 * the search. The target manager arrives later through the constructor's subscription and is null
 * until then. release cancels pending runs, stops playback and detaches the list.
 */
package app.dynamic.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.ktv.dynamic.DynamicKtvOpusBaseDelegate;
import app.so.X86SoChecker;
import app.util8.StringUtils2;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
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

public class OpusAutoPlayHelper {
    /**
     * 列表底部不可用区域的高度
     */
    private int screenOffset;
    /**
     * Held softly, so the delegate can be cleared under memory pressure. In that case stopAutoPlay
     * does nothing.
     */
    private SoftReference<DynamicKtvOpusBaseDelegate> listHolder;
    /**
     * Data index (headers excluded) of the last item returned by findHolderAt. It is -1 until one
     * is found, and autoPlay does nothing while it is negative.
     */
    private int lastPlayedPosition = -1;
    private KtvPullToRefreshListView listView;
    private IKtvTargetManager targetManager;
    /**
     * cancelPendingAutoPlay removes this runnable only from the list view's queue.
     */
    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            autoPlay();
        }
    };
    /**
     * findPlayableHolder resets this to true on each search. findHolderAt clears it when the
     * chosen item is already the one playing.
     */
    private boolean autoPlayEnabled = true;
    private Context context;

    public OpusAutoPlayHelper(Context context, KtvPullToRefreshListView listView) {
        this.listView = listView;
        this.context = context;
        // targetManager stays null until this emits, and getPlayStatus5 returns 0 meanwhile.
        KtvModule.observeManagerOnMain("OpusAutoPlayHelper#init").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager targetManager) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(targetManager, this, 214224378909725L).isSupported) {
                    return;
                }
                OpusAutoPlayHelper.this.targetManager = targetManager;
            }
        }, new DexLoadErrorAction());
        // Example: if the bottom height is 200 px and 25dp is 75 px, screenOffset is 125.
        // findHolderAt's strict pass then rejects items whose bottom lies below the screen height
        // minus 125.
        screenOffset = PlayerUtils.getBottomHeightWithFlag(context, false, false, false, false) - DeviceInfoUtils.dpToPx(context, 25.0F);
    }

    private void autoPlay() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214348932963354L).isSupported) {
            return;
        }
        // The search must come before the autoPlayEnabled check, because it resets the flag and
        // may clear it.
        DynamicKtvOpusBaseDelegate playableHolder = findPlayableHolder();
        if (playableHolder != null && autoPlayEnabled) {
            listHolder = new SoftReference<>(playableHolder);
            if (listHolder.get() != null && lastPlayedPosition >= 0) {
                // Plays the position findHolderAt just stored, which is the data index of the
                // returned delegate.
                listHolder.get().onOpusClick(lastPlayedPosition);
            }
        }
    }

    private DynamicKtvOpusBaseDelegate findPlayableHolder() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214361817865245L);
            if (result.isSupported) {
                return (DynamicKtvOpusBaseDelegate) result.result;
            }
        }
        // Reset here so that only the outcome of this search can turn playback off.
        autoPlayEnabled = true;
        if (isListViewDetached()) {
            return null;
        }
        if (!canAutoPlay()) {
            return null;
        }
        // The range is inclusive at both ends and may start below 0 when header rows are on
        // screen.
        int[] visibleRange = getVisibleRange();
        if (visibleRange == null) {
            return null;
        }
        int start = visibleRange[0];
        int end = visibleRange[1];

        for (int i = start; i <= end; i++) {
            DynamicKtvOpusBaseDelegate playBtnView = findHolderAt(i, true);
            if (playBtnView != null) {
                return playBtnView;
            }
        }

        // 不限制可用区域再查找一次
       for (int i = start; i <= end; i++) {
            // The fallback pass ignores the usable band, so a partly covered visible item can
            // still be chosen.
            DynamicKtvOpusBaseDelegate playBtnView = findHolderAt(i, false);
            if (playBtnView != null) {
                return playBtnView;
            }
        }
        return null;
    }

    private int getPlayStatus5() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214396177604125L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 while the asynchronous subscription has not delivered a manager.
        if (targetManager == null) {
            return 0;
        }
        // Casts context to Activity, so once targetManager is set, the helper must have been built
        // with an Activity context.
        return targetManager.getGlobalPlayDelegate((Activity) context).getPlayStatus();
    }

    /**
     * 是否可播放
     */
    public boolean canAutoPlay() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214400472571422L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A value of 0 turns auto play off and 1 limits it to Wi-Fi. Any other value only needs a
        // network connection.
        int ktvAutoPlay = DefaultPrefs.getInstance().getKtvAutoPlay();
        // 关闭自动播放
        if (ktvAutoPlay == 0) {
            return false;
        }
        // Auto play is blocked on x86 devices, while the playback service is playing or in FM
        // mode, while a float task has a playing id, or while the mini bar is shown. The last
        // clause, visible || (!visible && status != 5), reduces to this: when isMainPageVisible is
        // false, a global play status of 5 also blocks.
        boolean canPlay = !X86SoChecker.isX86Device() && !PlaybackServiceUtil.isPlayingNow() && !PlaybackServiceUtil.isFmMode() && StringUtils2.isBlankOrNull(FloatTaskManager.getInstance().getPlayingId()) && !ObleRexMiniBarUtil.isMiniBarShown()
                && (isMainPageVisible() ||
                !isMainPageVisible() && getPlayStatus5() != 5
        );
        if (ktvAutoPlay == 1) {// 仅wifi
            canPlay = canPlay && DeviceInfoUtils.isWifiNetwork(AppState.getContext());
        } else {
            canPlay = canPlay && DeviceInfoUtils.isNetworkConnected(AppState.getContext());
        }
        return canPlay;
    }

    public boolean isMainPageVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214353227930651L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A static flag on KtvMainFragment, which stopAutoPlay sets back to false.
        return KtvMainFragment.matchRefreshPending;
    }

    public void cancelPendingAutoPlay() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214370407799839L).isSupported) {
            return;
        }
        if (listView != null) {
            // Does nothing after release, since listView is null by then.
            listView.removeCallbacks(autoPlayRunnable);
        }
    }

    /**
     * 在指定索引查找播放按钮对应的 delegate。
     */
    public DynamicKtvOpusBaseDelegate findHolderAt(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, boolean checkCanRead) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(position, checkCanRead, this, 214357522897948L);
            if (result.isSupported) {
                return (DynamicKtvOpusBaseDelegate) result.result;
            }
        }
        if (getListView() != null) {

            // Returns null unless the item's row is among the list's current children.
            View itemView = getItemViewAt(position);
            Rect rect = new Rect();
            // getGlobalVisibleRect returns false when no part of the row is on screen, so
            // off-screen rows give null.
            if (itemView != null && itemView.getGlobalVisibleRect(rect)) {
                DebugLog.logDebugPair("drr", "itemView rect: " + rect.top + " --- " + rect.bottom);
                // 检查可用区域
                // top 需大于 94dp + 状态栏高度，bottom 不超过 屏幕高度 - 底部不可用区域
                if (checkCanRead) {
                    // Example at density 3: 94dp is 282 px, and with a 72 px status bar the top
                    // must exceed 354 px. On a 2400 px screen with screenOffset 125, the bottom
                    // must be at most 2275. The empty branch lets rows that pass go on.
                    if (rect.top > SystemUtils.dipToPx(94.0F) + DeviceInfoUtils.getStatusBarHeight(AppState.getContext()) &&
                            rect.bottom <= DeviceInfoUtils.getScreenHeight(AppState.getContext()) - screenOffset) {
                    } else {
                        return null;
                    }
                }

                // The delegate is reached through the row's ViewHolder tag and then the play
                // button's tag. Rows missing either return null.
                if (itemView.getTag() instanceof ViewHolder) {
                    View playBtnView = (View) ((ViewHolder) itemView.getTag()).getView(R.id.ktv_dynamic_play_btn);
                    if (playBtnView != null && playBtnView.getTag() instanceof DynamicKtvOpusBaseDelegate) {
                        DynamicKtvOpusBaseDelegate tag = (DynamicKtvOpusBaseDelegate) playBtnView.getTag();
                        if (tag != null) {
                            //如果当前播放的就是该位置 不再自动播放
                            if (lastPlayedPosition == position && getPlayStatus5() == 5) {
                                if ((playBtnView instanceof CheckBox) && ((CheckBox) playBtnView).isChecked()) {
                                    autoPlayEnabled = false;
                                }
                            }
                            // Updated for every delegate returned, in either pass, and autoPlay
                            // passes this value to onOpusClick.
                            lastPlayedPosition = position;
                            return tag;
                        }
                    }
                }
            }
        }
        return null;
    }

    public View getListView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214387587669531L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // listView is null after release, so the list counts as detached from then on.
        if (listView == null) {
            return null;
        }
        return listView.getRefreshableView();
    }

    public View getItemViewAt(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 214374702767640L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        if (isListViewDetached()) {
            return null;
        }
        // 获取adapter索引(包含header)
        int adapterIndex = position + listView.getRefreshableView().getHeaderViewsCount();
        if (adapterIndex < 0) {
            return null;
        }
        int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
        int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition();
        // getChildAt indexes only the rows on screen, so indexes outside the visible window give
        // null.
        if (adapterIndex >= firstVisiblePosition && adapterIndex <= lastVisiblePosition) {
            return listView.getRefreshableView().getChildAt(adapterIndex - firstVisiblePosition);
        }
        return null;
    }

    /**
     * 返回 ListView 中当前可见的数据索引范围
     *
     * @return 一个 int[2] 数组，其中包含以下两个元素：
     * <ul>
     *     <li>int[0]：第一个可见数据项的索引（已减去 header 数量）</li>
     *     <li>int[1]：最后一个可见数据项的索引（已减去 header 数量）</li>
     * </ul>
     * 如果 ListView 不可用或无可见项，则返回 {@code null}。
     */
    public int[] getVisibleRange() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214378997734937L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (isListViewDetached()) {
            return null;
        }
        int headerViewsCount = listView.getRefreshableView().getHeaderViewsCount();
        // Example: with 2 headers, a first visible of 1 and a last visible of 5, the range is [-1,
        // 3]. The negative start means a header row is still showing.
        int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition() - headerViewsCount;
        int lastVisiblePosition = listView.getRefreshableView().getLastVisiblePosition() - headerViewsCount;
        // The first test fails only when the raw first visible position is below 0. The second
        // rejects a screen that shows headers but no data row, for example 2 headers with a last
        // visible of 1.
        if (firstVisiblePosition < -headerViewsCount || lastVisiblePosition < 0) {
            return null;
        }
        return new int[]{firstVisiblePosition, lastVisiblePosition};
    }

    public boolean isListViewDetached() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 214383292702234L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when listView is null or its inner list view is null.
        return getListView() == null;
    }

    public void release() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214404767538719L).isSupported) {
            return;
        }
        // Cancelling first keeps a queued run from restarting playback after the stop. listView is
        // cleared last because cancelPendingAutoPlay still needs it.
        cancelPendingAutoPlay();
        stopAutoPlay();
        listView = null;
    }

    public void stopAutoPlay() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214391882636828L).isSupported) {
            return;
        }
        if (listHolder != null && listHolder.get() != null) {
            // Clears the static flag read by isMainPageVisible, but only when a delegate is still
            // held.
            KtvMainFragment.matchRefreshPending = false;
            listHolder.get().stopPlayback();
        }
    }
}
