/*
 * Renders a feed card of live rooms as a horizontal list and routes its clicks. bindView takes the
 * lives and fx-star entries from the EventInfo extra. mergeFxStars splices the star entries in
 * after the first live room, and the merged list feeds a DynamicLiveRoomListAdapter that the
 * RecyclerView keeps across rebinds. The adapter's user-status delegate is created together with
 * that adapter and released in prepareView. When SwordSwitches.switches3 is set, each method first
 * hands its call to SwordProxy and returns the proxy's result instead of running its body if the
 * proxy reports it as supported.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import toast.ToastHelper;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicLivePlayer;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.FxStarInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.SpaceItemDecoration;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicLiveRoomListAdapter;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Live-room card. Header and more-label clicks go through onItemClick, and taps on single rooms
 * go through bindItemClick.
 */
public class DynamicLiveCard extends EventItemDelegate {
    /**
     * Created only when bindView builds a new adapter, shared with that adapter, and released by
     * prepareView; it stays null until the first bind that has data.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;

    public DynamicLiveCard(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int viewType) {
        super(fragment, adapter, viewType);
    }

    /**
     * Installs a fresh row listener on every bind. A tap opens the live room only when both the
     * room id and the live player's id are positive. Otherwise it shows an error toast, unless the
     * row is an fx-star entry, in which case nothing happens here.
     */
    private void bindItemClick(final DynamicLiveRoomListAdapter adapter) {
        if ((SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adapter, this, 213477054588959L).isSupported)) {
            return;
        }
        adapter.setOnItemClickListener(new DynamicLiveRoomListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if ((SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(position), this, 212596586280474L).isSupported)) {
                    return;
                }
                // Without network the tap goes no further, before the row is even read.
                if (!SystemUtils.checkNetworkState(context))
                    return;
                DynamicLivePlayer player = adapter.getItem(position);
                long roomId = player.getRoomId();
                if (roomId > 0 && player.getLivePlayer() != null && player.getLivePlayer().getPlayerId() > 0) {
                    // The label carries the adapter's selected index, which bindView sets to the
                    // card id.
                    EventReporter.onEvent(context, "ktv_dynamic_card_live_click", "#" + adapter.getSelectedIndex());
                    FragmentStartHelper.startLiveRoomFragment(context, roomId, player.getLivePlayer().getPlayerId(), 2, false);
                } else if (player.getFxStarInfo() == null) {
                    ToastHelper.show(context, "直播间信息错误");
                }
            }
        });
    }

    /**
     * Splices fx-star entries into the live list after its first room. Each non-null FxStarInfo
     * becomes a DynamicLivePlayer holding the star plus its image, label and nickname, with no
     * room id set. Example: lives [A, B] and stars [x, null, y] give [A, X, Y, B]. If either list
     * is empty, the given lives list itself is returned, not a copy.
     */
    private List<DynamicLivePlayer> mergeFxStars(List<DynamicLivePlayer> lives, List<FxStarInfo> fxStars) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(lives, fxStars, this, 213468464654365L);
            if (proxyResult.isSupported) return (List) proxyResult.result;
        }
        if (ListUtil.isEmpty(fxStars)) {
            return lives;
        }
        if (ListUtil.isEmpty(lives) || lives.size() < 1) {
            return lives;
        }
        List<DynamicLivePlayer> fxPlayers = new ArrayList<>();
        for (FxStarInfo fxStar : fxStars) {
            if (fxStar == null) {
                continue;
            }
            DynamicLivePlayer item = new DynamicLivePlayer();
            item.setFxStarInfo(fxStar);
            item.setRoomImg(fxStar.getImgPath());
            item.setRoomName(fxStar.getLabel());
            PlayerBase playerInfo = new PlayerBase();
            playerInfo.setNickname(fxStar.getNickName());
            item.setLivePlayer(playerInfo);
            fxPlayers.add(item);
        }

        // Copying keeps the insertion below from changing the list held by the EventInfo extra.
        List<DynamicLivePlayer> playerList = new ArrayList<>();
        if (!ListUtil.isEmpty(lives)) {
            playerList.addAll(lives);
        }

        if (playerList.size() >= 1) {
            if (!ListUtil.isEmpty(fxPlayers)) {
                // Index 1 keeps the first live room at the head; the size check guarantees that
                // index exists.
                playerList.addAll(1, fxPlayers);
            }
        }
        return playerList;
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 213459874719771L);
            if (proxyResult.isSupported) return (int[]) proxyResult.result;
        }
        // Ids of the hot-live layout views this card works with; the header and the more label
        // among them are the two that onItemClick reacts to.
        return new int[]{R.id.ktv_dynamic_hot_live, R.id.ktv_dynamic_hot_live_more, R.id.ktv_dynamic_hot_live_tips, R.id.ktv_dynamic_hot_live_line, R.id.ktv_dyanmic_recommend_list_view, R.id.ktv_dynamic_hot_live_icon};
    }

    @Override
    public void prepareView() {
        // The status delegate is released after the base preparation, before the view is bound
        // again.
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 213481349556760L).isSupported)) {
            super.prepareView();
            if (userStatusDelegate != null) {
                userStatusDelegate.release();
            }
        }
    }

    /**
     * 处理直播相关的点击事件
     */
    @Override
    public void onItemClick(View v, int position) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(v, Integer.valueOf(position), this, 213472759621662L).isSupported) {
            int id = v.getId();
            if (id == R.id.ktv_dynamic_hot_live_more ||
                    id == R.id.ktv_dynamic_hot_live) {
                // The header and the more label both lead here. The card id falls back to 0 when
                // the item or its extra is missing, and it is captured for the analytics event
                // sent once the target manager arrives on the main thread. Subscription errors go
                // to DexLoadErrorAction.
                EventInfo dynamicModel = (EventInfo) dataSource.getItemAt(position);
                final int cardId = dynamicModel == null || dynamicModel.getExtra() == null ? 0 : dynamicModel.getExtra().getCardId();
                KtvModule.observeManagerOnMain("KtvMainFragment#startFragment").subscribe(new Action1<IKtvTargetManager>() {
                    @Override 
                    public void call(IKtvTargetManager targetManager) {
                        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(targetManager, this, 213103392429080L).isSupported)) {
                            EventReporter.onEvent(context, "ktv_dynamic_card_live_more_click", "#" + cardId);
                            targetManager.getRecommendHelper();

                            throw null;
                        }
                    }
                }, new DexLoadErrorAction());
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inflater, model, this, 213455579752474L);
            if (proxyResult.isSupported) return (View) proxyResult.result;
        }
        // Inflated without a parent; HotLiveCard inflates the same layout.
        return inflater.inflate(R.layout.ktv_main_hot_live_layout, null);
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo dynamicModel, int position) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(holder, dynamicModel, Integer.valueOf(position), this, 213464169687068L).isSupported)) {
            // Cards without a lives list are left untouched, so the view keeps whatever a previous
            // bind set.
            if (dynamicModel == null || dynamicModel.getExtra() == null
                    || dynamicModel.getExtra().getLives() == null) {
                return;
            }

            View mainView = (View) holder.getView(R.id.ktv_dynamic_hot_live);
            SkinDrawableTextView moreTextView = (SkinDrawableTextView) holder.getView(R.id.ktv_dynamic_hot_live_more);
            moreTextView.setUseProFilter(true);
            moreTextView.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
            // 设置数据
            HScrollFixRecyclerView listView = (HScrollFixRecyclerView) holder.getView(R.id.ktv_dyanmic_recommend_list_view);
            // 设置recyclerview的空白间隙
            if (listView.getItemDecorationCount() == 0) {
                // Added only while the list has no decoration yet, so recycled views do not stack
                // gaps: 10 dp of spacing and 55 dp before the first item.
                SpaceItemDecoration decoration = new SpaceItemDecoration(0,
                        SystemUtils.dipToPx(10),
                        0, 0);
                decoration.setFirstItemLeft(SystemUtils.dipToPx(55));
                listView.addItemDecoration(decoration);
            }
            listView.setDisallowIntercept(true); //禁止RecyclerView的拦截事件
            // The horizontal layout manager is likewise set only once per list view.
            if (listView.getLayoutManager() == null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                listView.setLayoutManager(manager);
            }
            ((View) holder.getView(R.id.ktv_dynamic_hot_live_line)).setVisibility(View.GONE);
            // The merged list decides visibility; an empty result hides the whole card.
            List<DynamicLivePlayer> playerList = mergeFxStars(dynamicModel.getExtra().getLives(), dynamicModel.getExtra().getFxStarInfos());
            if (CollectionUtil.isNotEmpty(playerList)) {
                mainView.setVisibility(View.VISIBLE);
                DynamicLiveRoomListAdapter adapter;
                // A recycled view reuses its adapter and only swaps items. A newly created adapter
                // also gets a new status delegate, which is stored in the field.
                if (listView.getAdapter() != null) {
                    adapter = (DynamicLiveRoomListAdapter) listView.getAdapter();
                } else {
                    adapter = new DynamicLiveRoomListAdapter(fragment, R.layout.ktv_dynamic_live_room_item, playerList);
                    listView.setAdapter(adapter);
                    this.userStatusDelegate = new ObleRexUserStatusDelegate(context, null);
                    adapter.setRoomUserStatusDelegate(this.userStatusDelegate);
                }
                adapter.setItems(playerList);
                if (userStatusDelegate != null) {
                    // Remarks are requested for every player in the merged list, fx-star entries
                    // included.
                    userStatusDelegate.loadRemarksForUsers(playerList);
                }
                // API 24 及以上主动请求重新布局
                if (SystemUtils.getSdkVersion() >= 24) {
                    listView.requestLayout();
                }
                // The card id is stored as the selected index and is later reported in room click
                // events.
                adapter.setSelectedIndex(dynamicModel.getExtra().getCardId());
                bindItemClick(adapter);
                // The header and the more label each get a listener bound to this adapter
                // position, and both route to onItemClick.
                moreTextView.setOnClickListener(new ItemClickListener(this, position));
                mainView.setOnClickListener(new ItemClickListener(this, position));
            } else {
                mainView.setVisibility(View.GONE);
            }
        }
    }

}
