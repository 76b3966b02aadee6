/*
 * Base for feed rows that show singing works: it waits for a manager to arrive, wires up playback
 * and lyric helpers, and reacts to work-related bus events. The constructor registers with
 * EventBus at once and subscribes on the main thread to the manager observable. When the manager
 * arrives, the callback stores it, fetches the global play delegate, creates the lyric delegate
 * and refreshes the adapter. Until then targetManager is null, and isNotReady and isTargetMissing
 * make click and playback paths return early. Most bus handlers act only while the fragment is
 * alive and not paused3. onDestroy undoes the bus registration and the lyric listener wiring.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.delegate.AbsDynamicLyricDelegate;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import app.dynamic.list.DynamicListUtil;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import app.opus.model.OpusAudioBean;
import app.opus.model.OpusFeedBean;
import app.opus.model.OpusFollowBean;
import app.opus.model.OpusLikeBean;
import app.opus.model.OpusListBean;
import app.opus.model.OpusRankBean;
import app.opus.model.OpusReportBean;
import app.opus.model.OpusShareBean;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

/**
 * 动态-K歌作品条目基类
 * 
 */
public abstract class DynamicKtvOpusBaseDelegate extends EventItemDelegate {

	/**
	 * Can be null; getItemViewAt then returns null. It may be a pull-to-refresh wrapper rather
	 * than the list itself.
	 */
	@Nullable
	public ViewGroup listView;
	/**
	 * Null until the manager observable delivers. Readiness checks treat null as "still loading".
	 */
	public IKtvTargetManager targetManager;
	public AbsDynamicLyricDelegate lyricDelegate;
	public AbsKtvGlobalPlayDelegate globalPlayDelegate;
	/**
	 * Read only once, inside the manager callback, and pushed to the lyric delegate there.
	 * Changing it afterwards does not reach the delegate through this field.
	 */
	protected boolean lyricEnabled = true;
	
	public void onEventMainThread(OpusFeedBean event) {
		// Every method in these classes starts with this guard. When switches3 is set and the
		// proxy reports isSupported, the method returns at once, with the proxy's result where
		// there is one, and the body below is skipped.
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212128434838045L).isSupported) {
				return;
			}
		}
		// Feed events trigger a reload only for a live, unpaused fragment. Events while paused are
		// dropped, not queued.
		if (fragment.isAlive() && !fragment.paused3) {
			this.reloadOnUiThread();
		}
	}

	public void onEventMainThread(OpusShareBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212132729805342L).isSupported) {
				return;
			}
		}
		// A share event posts a refresh to the UI thread under the same alive/unpaused condition.
		if (fragment.isAlive() && !fragment.paused3) {
			this.refreshOnUiThread();
		}
	}

	public void onEventMainThread(OpusReportBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212137024772639L).isSupported) {
				return;
			}
		}
		if (fragment.isAlive() && !fragment.paused3) {
			throw null;
		}
	}

	public void onEventMainThread(OpusLikeBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212141319740440L).isSupported) {
				return;
			}
		}
		if (fragment.isAlive()) {
			boolean paused = fragment.paused3;
		}
	}

	public void onEventMainThread(OpusAudioBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212145614707737L).isSupported) {
				return;
			}
		}
		if (fragment.isAlive() && !fragment.paused3) {
			throw null;
		}
	}

	public void onEventMainThread(OpusRankBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212149909675034L).isSupported) {
				return;
			}
		}
		if (fragment.isAlive() && !fragment.paused3) {
			throw null;
		}
	}

	public void onEventMainThread(OpusListBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212154204642331L).isSupported) {
				return;
			}
		}
		if (fragment.isAlive() && !fragment.paused3) {
			// Only a count exactly equal to maxItems calls onSongChanged. For example, with
			// maxItems 5, a count of 5 triggers it and 4 or 6 do nothing.
			if (event.count == OpusListBean.maxItems) {
				this.onSongChanged();
			}
		}
	}

	public void onEventMainThread(OpusFollowBean event) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy1Arg(event, this, 212158499609628L).isSupported) {
				return;
			}
		}
		if (fragment.isAlive() && !fragment.paused3) {
			// A follow event just asks the adapter to rebind the visible rows.
			this.notifyAdapter();
		}
	}
	
	public DynamicKtvOpusBaseDelegate(
			final KtvBaseFragment fragment,
			final KtvBaseListAdapter dataSource, int viewType) {
		super(fragment, dataSource, viewType);
		
		// The activity is captured now because the subscription callback may run later.
		final Activity activity = fragment.getActivity();
		KtvModule
				.observeManagerOnMain("DynamicKtvOpusBaseDelegate#init")
				.subscribe(new Action1<IKtvTargetManager>() {
					@Override
					public void call(final IKtvTargetManager manager) {
						if (SwordSwitches.switches3 != null) {
							if (SwordProxy
									.proxy1Arg(manager, this, 214134184595480L).isSupported) {
								return;
							}
						}
						// Everything below depends on the manager, so it runs only on delivery and
						// never in the constructor body.
						targetManager = manager;
						globalPlayDelegate = targetManager.getGlobalPlayDelegate(activity);
						lyricDelegate = targetManager.createDynamicLyricDelegate(fragment);
						// The enabled flag is applied before the lyric listener is hooked into the
						// play delegate.
						lyricDelegate.setDynamicLyricEnabled(lyricEnabled);
						globalPlayDelegate.addNotifyListener(lyricDelegate.getNotifyInterface());
						// Rows bound before the manager existed are redrawn now that it is
						// available.
						refreshAdapter();
					}
				},
						new DexLoadErrorAction());
		
		// Registration happens during construction, so bus events can arrive before targetManager
		// is set.
		EventBus.getDefault().register(this);
	}
	
	private boolean isTargetMissing() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 212188564381211L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return targetManager == null;
	}
	
	/**
	 * Posts work to the UI thread. If the fragment or its activity is null, the request is
	 * silently dropped.
	 */
	private void refreshOnUiThread() {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy0Arg(this, 212192859348508L)
					.isSupported) {
				return;
			}
		}
		if (this.fragment != null && this.fragment.getActivity() != null) {
			this.fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked inside the runnable because the manager may still be missing when
					// the posted task runs.
					if (isTargetMissing()) {
						return;
					}
					targetManager.getRecommendHelper();
					throw null;
				}
			});
		}
	}

	private void reloadOnUiThread() {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy0Arg(this, 212179974446617L).isSupported) {
				return;
			}
		}
		// Same posting rule as refreshOnUiThread: no fragment or activity means nothing is
		// scheduled.
		if (this.fragment != null && this.fragment.getActivity() != null) {
			this.fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isTargetMissing()) {
						return;
					}
					targetManager.getRecommendHelper();
					throw null;
				}
			});
			
		}
	}

	@Override
	public void onDestroy() {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy
					.proxy0Arg(this, 212175679479320L).isSupported) {
				return;
			}
		}
		super.onDestroy();
		// Unregistering here stops further bus deliveries to a destroyed delegate.
		EventBus.getDefault().unregister(this);
		
		// Both delegates exist only after the manager callback ran. A delegate destroyed before
		// that skips the detachment.
		if (globalPlayDelegate != null && lyricDelegate != null) {
			// The listener is removed before the lyric delegate is destroyed, so the play delegate
			// keeps no reference to it.
			globalPlayDelegate.removeNotifyListener(lyricDelegate.getNotifyInterface());
			lyricDelegate.onDestroy();
		}
	}
	
	public abstract void onSongChanged();
	
	public void onOpusClick(int position) {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(position, this, 212222924120091L)
					.isSupported) {
				return;
			}
		}
		// Passes false, so a click before the manager is ready is ignored without a toast.
		if (this.isNotReady(false)) {
			return;
		}
		EventInfo event = (EventInfo) this.dataSource.getItemAt(position);
		if (event != null && event.getOpusBaseInfo() != null) {
			KtvMainFragment.matchRefreshPending = true;
			event.getOpusBaseInfo();
			this.targetManager.getRecommendHelper();
			throw null;
		}
	}

	public int getHeaderCount() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 212218629152794L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		
		return DynamicListUtil.getHeaderCount(listView);
	}

	/**
	 * The key comes from viewType: 2 gives "4#2" and 10 gives "4#1". Otherwise it starts with "1"
	 * and appends "#1", "#2" or "#3" for 1, 5 or 6. Any other type, for example 3, yields just
	 * "1".
	 */
	public String getStatKey() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 212171384511519L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		if (viewType == 2) {
			return "4#2";
		} else if (viewType == 10) {
			return "4#1";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("1");
		if (viewType == 1) {
			builder.append("#1");
		} else if (viewType == 5) {
			builder.append("#2");
		} else if (viewType == 6) {
			builder.append("#3");
		}
		return builder.toString();
	}
	
	/**
	 * Returns null when the row is off screen or its view tag is not a ViewHolder.
	 */
	public ViewHolder getViewHolder(int position) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy
					.proxy1Arg(position, this, 212210039218200L);
			if (proxyResult.isSupported) {
				return (ViewHolder) proxyResult.result;
			}
		}
		View v = this.getItemViewAt(position);
		if (v == null) {
			return null;
		}
		return (v.getTag() instanceof ViewHolder) ? (ViewHolder) v.getTag()
				: null;
	}

	/**
	 * Maps an adapter position to the on-screen child. For example, with 1 header, position 3
	 * becomes list index 4. If the first visible index is 2 and the last is 6, child 2 is
	 * returned. Indices outside that range, or negative after the header shift, give null.
	 */
	public View getItemViewAt(int position) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy
					.proxy1Arg(position, this, 212214334185497L);
			if (proxyResult.isSupported) {
				return (View) proxyResult.result;
			}
		}
		if (this.listView == null) {
			return null;
		}
		position += this.getHeaderCount();
		if (position < 0) {
			return null;
		}
		int firstVisibleIndex = DynamicListUtil.getFirstVisiblePosition2(this.listView);
		int lastVisibleIndex = DynamicListUtil.getLastVisiblePosition2(this.listView);
		if (position < firstVisibleIndex || position > lastVisibleIndex) {
			return null;
		}
		// Visible indices refer to the inner list, so children must be read from the refreshable
		// view, not the wrapper.
		ViewGroup root = this.listView;
		if (root instanceof PullToRefreshBase)
			root = (ViewGroup) ((PullToRefreshBase) root).getRefreshableView();
		else if (root instanceof KGUIPullToRefreshBase) {
			root = (ViewGroup) ((KGUIPullToRefreshBase) root).getRefreshableView();
		}
		return root.getChildAt(position - firstVisibleIndex);
	}
	
	/**
	 * True while the manager is missing. With showTips set, it also shows the loading toast.
	 */
	public boolean isNotReady(boolean showTips) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(showTips, this, 212205744250399L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		if (this.targetManager == null) {
			if (showTips) {
				ToastUtil.show(this.context,
						this.context.getString(R.string.ktv_dex_loading_tips));
			}
			return true;
		}
		return false;
	}

	public void refreshAdapter() {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy0Arg(this, 212124139870748L)
					.isSupported) {
				return;
			}
		}
		notifyAdapter();
	}

	public void notifyAdapter() {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy0Arg(this, 212162794576925L)
					.isSupported) {
				return;
			}
		}
		// A null dataSource is skipped rather than notified.
		if (this.dataSource != null)
			this.dataSource.notifyDataSetChanged();
	}

	public void stopPlayback() {
		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy0Arg(this, 212235809021982L)
					.isSupported) {
				return;
			}
		}
		if (this.isNotReady(false)) {
			return;
		}
		// Looks the play delegate up again through the manager for the fragment's activity,
		// instead of using the cached globalPlayDelegate.
		this.targetManager.getGlobalPlayDelegate(fragment.getActivity()).stopPlay();
	}
}
