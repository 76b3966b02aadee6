/*
 * Abstract delegate for opus rows that plays an opus through a dynamically loaded target manager
 * and reacts to opus events posted on EventBus. The constructor subscribes for the manager, which
 * arrives asynchronously. When it arrives, the delegate takes the global play delegate, creates a
 * lyric delegate, wires the lyric notify interface into the play delegate and refreshes the list.
 * Until then targetManager is null and isManagerUnavailable reports true, so playOpusAt and
 * stopPlayback do nothing. The constructor also registers on EventBus, and prepareView undoes that
 * and the lyric wiring; OpusAutoPlayHelper calls playOpusAt and stopPlayback on the delegate found
 * through a row's play button tag.
 */
package app.ktv.squareopus;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.delegate.AbsDynamicLyricDelegate;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import app.opus.model.OpusAudioBean;
import app.opus.model.OpusFeedBean;
import app.opus.model.OpusFollowBean;
import app.opus.model.OpusLikeBean;
import app.opus.model.OpusListBean;
import app.opus.model.OpusRankBean;
import app.opus.model.OpusReportBean;
import app.opus.model.OpusShareBean;

import rx.functions.Action1;

public abstract class SquareOpusBaseDelegate extends BaseOpusItemAdapter {
    /**
     * Must be non-null before getChildViewAt or getViewHolder is called; it is not checked there
     * and is not assigned in this class.
     */
    public KtvPullToRefreshListView listView;
    public AbsDynamicLyricDelegate lyricDelegate;
    public AbsKtvGlobalPlayDelegate globalPlayDelegate;
    /**
     * Null until the module subscription in the constructor delivers it.
     */
    public IKtvTargetManager targetManager;

    /**
     * EventBus calls onEventMainThread handlers on the main thread, choosing the handler by event
     * type. Each handler here acts only while the fragment is alive, and most also require it not
     * to be paused3.
     */
    public void onEventMainThread(OpusFeedBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205372452717072L).isSupported) {
            if (this.fragment.isAlive() && !this.fragment.paused3) {
                restoreItemOnUiThread();
            }
        }
    }

    public void onEventMainThread(OpusShareBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205376747684369L).isSupported) {
            if (this.fragment.isAlive() && !this.fragment.paused3) {
                refreshItemOnUiThread();
            }
        }
    }

    public void onEventMainThread(OpusReportBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205381042651666L).isSupported) {
            if (this.fragment.isAlive() && !this.fragment.paused3) {
                throw null;
            }
        }
    }

    public void onEventMainThread(OpusLikeBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205385337618963L).isSupported) {
            if (this.fragment.isAlive()) {
                boolean paused = this.fragment.paused3;
            }
        }
    }

    public void onEventMainThread(OpusAudioBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205389632586260L).isSupported) {
            if (this.fragment.isAlive() && !this.fragment.paused3) {
                throw null;
            }
        }
    }

    public void onEventMainThread(OpusRankBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205393927553557L).isSupported) {
            if (this.fragment.isAlive() && !this.fragment.paused3) {
                throw null;
            }
        }
    }

    public void onEventMainThread(OpusListBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205398222520854L).isSupported) {
            // A list event counts only when its count equals OpusListBean.maxItems; any other
            // count is ignored.
            if (this.fragment.isAlive() && !this.fragment.paused3 && event.count == OpusListBean.maxItems) {
                onPlayStateChanged();
            }
        }
    }

    public void onEventMainThread(OpusFollowBean event) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(event, this, 205402517488151L).isSupported) {
            if (this.fragment.isAlive() && !this.fragment.paused3) {
                // A follow event makes the adapter rebind its rows through notifyDataSetChanged.
                notifyDataChanged();
            }
        }
    }

    public SquareOpusBaseDelegate(KtvBaseFragment fragment, KtvBaseListAdapter dataSource, int rowType) {
        super(fragment, dataSource, rowType);
        // Captured here, so the callback uses the activity that was present at construction.
        Activity activity = fragment.getActivity();
        // The target manager comes from a dynamically loaded module and arrives asynchronously
        KtvModule.observeManagerOnMain("SquareKtvOpusBaseDelegate#init")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager targetManager) {
                        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(targetManager, this, 205479826901009L).isSupported) {
                            SquareOpusBaseDelegate.this.targetManager = targetManager;
                            // The order matters: both delegates must exist before the lyric notify
                            // interface is added to the play delegate.
                            SquareOpusBaseDelegate.this.globalPlayDelegate = targetManager.getGlobalPlayDelegate(activity);
                            SquareOpusBaseDelegate.this.lyricDelegate = targetManager.createDynamicLyricDelegate(fragment);
                            SquareOpusBaseDelegate.this.globalPlayDelegate.addNotifyListener(SquareOpusBaseDelegate.this.lyricDelegate.getNotifyInterface());
                            // Rows bound before the manager arrived are bound again now that it is
                            // available.
                            SquareOpusBaseDelegate.this.notifyDataChanged();
                        }
                    }
                }, new DexLoadErrorAction());
        // Registration makes the onEventMainThread handlers receive events until prepareView
        // unregisters them.
        EventBus.getDefault().register(this);
    }

    private boolean isTargetManagerNull() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205432582259734L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.targetManager == null;
    }

    private void refreshItemOnUiThread() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205436877227031L).isSupported) {
            // Skipped when the fragment or its activity is gone; the posted work acts only when
            // the manager is present.
            if (this.fragment != null && this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SquareOpusBaseDelegate.this.isTargetManagerNull()) {
                            SquareOpusBaseDelegate.this.targetManager.getRecommendHelper();
                            throw null;
                        }
                    }
                });
            }
        }
    }

    private void restoreItemOnUiThread() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205423992325140L).isSupported) {
            // Same guards as refreshItemOnUiThread: no fragment or activity means nothing is
            // posted.
            if (this.fragment != null && this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SquareOpusBaseDelegate.this.isTargetManagerNull()) {
                            SquareOpusBaseDelegate.this.targetManager.getRecommendHelper();
                            throw null;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void prepareView() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205419697357843L).isSupported) {
            super.prepareView();
            // Mirrors the constructor by removing the EventBus registration and the lyric
            // listener.
            EventBus.getDefault().unregister(this);
            // Skipped when the manager never arrived, since both delegates then stay null. The
            // listener is removed before the lyric delegate is destroyed.
            if (!(this.globalPlayDelegate == null || this.lyricDelegate == null)) {
                this.globalPlayDelegate.removeNotifyListener(this.lyricDelegate.getNotifyInterface());
                this.lyricDelegate.onDestroy();
            }
        }
    }

    public void playOpusAt(@IntRange(from = 0L, to = 2147483647L) int position) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(position, this, 205462647031317L).isSupported) {
            // false means no toast is shown when the manager is missing; the call just does
            // nothing.
            if (!isManagerUnavailable(false)) {
                PBOpusInfo opusInfo = (PBOpusInfo) this.dataSource.getItemAt(position);
                if (opusInfo != null && opusInfo.getBaseInfo() != null) {
                    // Sets the shared static flag that OpusAutoPlayHelper.canAutoPlay reads;
                    // stopAutoPlayHolder clears it.
                    KtvMainFragment.matchRefreshPending = true;
                    opusInfo.getBaseInfo();
                    this.targetManager.getRecommendHelper();
                    throw null;
                }
            }
        }
    }

    public void stopPlayback() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205475531933712L).isSupported) {
            if (!isManagerUnavailable(false)) {
                // Stops through the play delegate of the fragment's current activity.
                this.targetManager.getGlobalPlayDelegate(this.fragment.getActivity()).stopPlay();
            }
        }
    }

    public String getReportKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205415402390546L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // rowType is zero-based and the key is one-based: rowType 0 gives "22#1" and rowType 2
        // gives "22#3".
        return "22#" + (this.rowType + 1);
    }

    public ViewHolder getViewHolder(@IntRange(from = -2147483648L, to = 2147483647L) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 205454057096723L);
            if (proxyResult.isSupported) {
                return (ViewHolder) proxyResult.result;
            }
        }
        View child = getChildViewAt(position);
        // Null for rows outside the visible window and for rows whose tag is not a ViewHolder.
        if (child == null) {
            return null;
        }
        if (child.getTag() instanceof ViewHolder) {
            return (ViewHolder) child.getTag();
        }
        return null;
    }

    public View getChildViewAt(@IntRange(from = -2147483648L, to = 2147483647L) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 205458352064020L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Same mapping as OpusAutoPlayHelper.getChildViewAt: add the header count, then index from
        // the first visible position. For example, 2 headers, position 0 and first visible 1 give
        // child index 1.
        int correctPosition = position + this.listView.getRefreshableView().getHeaderViewsCount();
        if (correctPosition < 0) {
            return null;
        }
        int firstPosition = this.listView.getRefreshableView().getFirstVisiblePosition();
        int lastPosition = this.listView.getRefreshableView().getLastVisiblePosition();
        if (correctPosition < firstPosition || correctPosition > lastPosition) {
            return null;
        }
        return this.listView.getRefreshableView().getChildAt(correctPosition - firstPosition);
    }

    public boolean isManagerUnavailable(boolean showToast) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(showToast, this, 205449762129426L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.targetManager != null) {
            return false;
        }
        // The result means "unavailable". With showToast set, the user also gets the
        // R.string.ktv_dex_loading_tips message.
        if (showToast) {
            ToastUtil.show(this.context, this.context.getString(R.string.ktv_dex_loading_tips));
        }
        return true;
    }

    public void notifyDataChanged() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 205406812455952L).isSupported) {
            // A null data source makes this a no-op.
            if (this.dataSource != null) {
                this.dataSource.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by the OpusListBean handler when the event count equals OpusListBean.maxItems.
     */
    public abstract void onPlayStateChanged();
}
