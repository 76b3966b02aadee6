/*
 * Binds a feed row that previews up to three nearby entries, each of which is either an opus or a
 * room. The list adapter comes from a module manager delivered on the main thread by
 * KtvModule.observeManagerOnMain. The first bind creates the adapter and its user-status delegate
 * and installs them on the LinearListView; later binds reuse the adapter already on that view.
 * Tapping an entry plays opuses or enters a public room, tapping the all view opens the recommend
 * page through onItemClick, and prepareView releases the status delegate.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.DynamicPeopleListEventInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import rx.functions.Action1;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import analytics.EventReporter;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import ktv.host.KtvRoomUserStatusAdapter;

public class NearbyPeopleDelegate extends DynamicKtvOpusItemDelegate {
	
	/**
	 * Holds the last adapter created or reused by bindView, shared by every row this delegate
	 * binds.
	 */
	private KtvRoomUserStatusAdapter adapter;

	/**
	 * Created only together with a new adapter, and released in prepareView.
	 */
	private ObleRexUserStatusDelegate statusDelegate;

	public NearbyPeopleDelegate(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int emptyHintType,
				KtvPullToRefreshListView listView) {
		super(fragment, adapter, emptyHintType, listView);
	}
	
	@Override
	public View createView(LayoutInflater inflater, EventInfo eventInfo) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(inflater, eventInfo, this, 213743342565405L);
			if (result.isSupported) {
				return (View) result.result;
			}
		}

		return inflater.inflate(R.layout.ktv_dynamic_nearby_head_people_layout, null);
	}

	@Override
	public int[] getViewIds() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 213747637532702L);
			if (result.isSupported) {
				return (int[]) result.result;
			}
		}

		return new int[]{
				R.id.ktv_dynamic_nearby_people,
				R.id.ktv_dynamic_nearby_people_all,
				R.id.ktv_dynamic_nearby_people_tips,
				R.id.ktv_dynamic_nearby_people_list
		};
	}

	@Override
	public void bindView(final ViewHolder holder, EventInfo eventInfo, final int position) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy3Arg(holder, eventInfo, position, this, 213751932499999L).isSupported) {
			return;
		}

		// The cast runs before the null check. A null event returns quietly, while a non-null
		// event of another type throws ClassCastException.
		final DynamicPeopleListEventInfo peopleInfo = (DynamicPeopleListEventInfo) eventInfo;
		if (peopleInfo == null) {
			return;
		}

		final View nearbyView = (View) holder.getView(R.id.ktv_dynamic_nearby_people);
		final View allView = (View) holder.getView(R.id.ktv_dynamic_nearby_people_all);
		final LinearListView listView = (LinearListView) holder.getView(R.id.ktv_dynamic_nearby_people_list);

		List<LBSOpus> opusDatas = peopleInfo.getOpusInfo();
		if (CollectionUtil.isNotEmpty(opusDatas)) {
			nearbyView.setVisibility(View.VISIBLE);

			final List<LBSOpus> showOpusDatas;

			// At most three entries are shown. With five, subList(0, 3) yields entries 0 to 2 as a
			// view over the original list.
			if (opusDatas.size() > 3) {
				showOpusDatas = opusDatas.subList(0, 3);
			} else {
				showOpusDatas = opusDatas;
			}

			// If the list has no adapter, this view has not been set up yet, so setup waits for
			// the manager. A failure to obtain the manager hides the whole row.
			if (listView.getAdapter() == null) {
				KtvModule.observeManagerOnMain("DynamicNearbyPID")
						.subscribe(new Action1<IKtvTargetManager>() {
							@Override
							public void call(IKtvTargetManager manager) {
								if (SwordSwitches.switches3 != null
										&& SwordProxy.proxy1Arg(manager, this, 211703233069594L).isSupported) {
									return;
								}
								// The helper returned by the manager serves as the adapter; kick
								// and mute states are turned on before it is attached.
								adapter = manager.createCommentHelper(fragment);
								adapter.updateKickState(true);
								adapter.updateMuteState(true);
								statusDelegate = new ObleRexUserStatusDelegate(context, adapter);
								adapter.setRoomUserStatusDelegate(statusDelegate);

								listView.setAdapter(adapter);
								// Items are replaced after setAdapter. The listeners below are
								// bound to this new adapter and to this row's position.
								adapter.replaceItems(showOpusDatas);

								setItemClickListener(listView, adapter);
								allView.setOnClickListener(new EventItemDelegate.ItemClickListener(NearbyPeopleDelegate.this, position));
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								nearbyView.setVisibility(View.GONE);
							}
						});
			} else {
				// On the reuse path, the adapter already on the list gets the new entries, and
				// remarks are loaded for them when a status delegate exists. Any exception is
				// reported and hides the row without resetting the listeners.
				adapter = (KtvRoomUserStatusAdapter) listView.getAdapter();
				try {
					adapter.replaceItems(showOpusDatas);

					if (statusDelegate != null) {
						statusDelegate.loadRemarksForUsers(showOpusDatas);
					}
				} catch (Exception e) {
					DebugLog.reportException(e);
					nearbyView.setVisibility(View.GONE);
					return;
				}

				setItemClickListener(listView, adapter);
				allView.setOnClickListener(new EventItemDelegate.ItemClickListener(this, position));
			}
		} else {
			// With no entries, the row is hidden.
			nearbyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the list's item listener, so that taps read entries from the given adapter.
	 */
	private void setItemClickListener(LinearListView listView, final KtvRoomUserStatusAdapter adapter) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy2Arg(listView, adapter, this, 213760522435097L).isSupported) {
			return;
		}

		listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView parent, View view, int position, long id) {
				if (SwordSwitches.switches3 != null
						&& SwordProxy.proxy4Arg(parent, view, position, id, this, 212115549936154L).isSupported) {
					return;
				}

				// A missing entry or a failed network check ends the tap with no action.
				LBSOpus opus = (LBSOpus) adapter.getItemAt(position);
				if (opus == null) {
					return;
				}
				if (!SystemUtils.checkNetworkState(context)) {
					return;
				}

				// Event type 0 is an opus. After the tap is reported, playback starts once the
				// manager arrives, using all items of the list's adapter and beginning at index 0.
				if (opus.getEventType() == 0) {
					//点击作品
					EventReporter.onEvent(context, "ktv_click_lbs_people_song_view");
					Bundle bundle = new Bundle();
					bundle.putLong("PLAY_OPUS_ID_KEY", opus.getOpusId());
					bundle.putString("PLAY_OPUS_NAME_KEY", opus.getOpusName());
					bundle.putString("PLAY_OPUS_HASH_KEY", opus.getOpusHash());
					if (opus.getPlayerBase() != null) {
						bundle.putLong("PLAY_OWNER_ID_KEY", opus.getPlayerBase().getPlayerId());
					}
					bundle.putInt("PLAY_OPUS_PAGE_FROM_FOR_UMS", 1);
					// If the parent list has no adapter, nothing is played.
					final KtvRoomUserStatusAdapter roomAdapter = (KtvRoomUserStatusAdapter) parent.getAdapter();
					if (roomAdapter != null) {
						KtvModule.observeManagerOnMain("DynamicNearbyPID")
								.subscribe(new Action1<IKtvTargetManager>() {
									@Override
									public void call(IKtvTargetManager manager) {
										if (SwordSwitches.switches3 != null
												&& SwordProxy.proxy1Arg(manager, this, 211900801568280L).isSupported) {
											return;
										}
										manager.getRecommendHelper().playOpus((Activity) context, roomAdapter.getItems(), 0);
									}
								}, new DexLoadErrorAction());
					}
				} else if (opus.getEventType() == 1) {
					//点击K房
					final long roomId = opus.getRoomId();
					final PlayerBase playerBase = opus.getPlayerBase();
					// Event type 1 is a room. Entering requires a positive room id and an owner
					// with a positive player id; any other event type is ignored.
					if (roomId > 0 && playerBase != null && playerBase.getPlayerId() > 0) {
						KtvModule.observeManagerOnMain("DynamicNearbyPID")
								.subscribe(new Action1<IKtvTargetManager>() {
									@Override
									public void call(IKtvTargetManager manager) {
										if (SwordSwitches.switches3 != null
												&& SwordProxy.proxy1Arg(manager, this, 212038240523800L).isSupported) {
											return;
										}
										manager.getRecommendHelper().goPublicRoom(context, roomId, playerBase.getPlayerId());
									}
								}, new DexLoadErrorAction());
					}
				}
			}
		});
	}
	
	/**
	 * Only taps on the all view act. They report the tap, then open the recommend page with tab
	 * index 1 and page type 2 once the manager is available; DexLoadErrorAction receives any
	 * failure.
	 */
	@Override
	public void onItemClick(View v, int position) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy2Arg(v, position, this, 213756227467800L).isSupported) {
			return;
		}
		if (v.getId() == R.id.ktv_dynamic_nearby_people_all) {
			EventReporter.onEvent(context, "Ktv_feed_lbs_people");

			Bundle bundle = new Bundle();
			bundle.putInt("ktvSwipeTabCurrentIndex", 1);
			bundle.putInt("key_pageType", 2);

			KtvModule.observeManagerOnMain("DynamicNearbyPeopleItemDelegate")
					.subscribe(new Action1<IKtvTargetManager>() {
						@Override
						public void call(IKtvTargetManager manager) {
							if (SwordSwitches.switches3 != null
									&& SwordProxy.proxy1Arg(manager, this, 212600881247771L).isSupported) {
								return;
							}
							manager.getRecommendHelper().jumpToRecommond(fragment, bundle);
						}
					}, new DexLoadErrorAction());
		}
	}
	
	@Override
	public void prepareView() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 213764817402394L).isSupported) {
			return;
		}
		// Base preparation runs before the status delegate is released. The field still holds the
		// released object, so a later call releases it again.
		super.prepareView();
		if (statusDelegate != null) {
			statusDelegate.release();
		}
	}
	
}
