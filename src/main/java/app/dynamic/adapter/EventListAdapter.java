/*
 * Feeds a pull-to-refresh list of EventInfo rows. For each row it picks one of 26 view types from
 * the item's event type and hands view creation and binding to a delegate object cached per view
 * type. getItemViewType maps an item to a type, getViewHolder builds or reuses the delegate for
 * that type, and bindView injects the shared status and restriction helpers before the delegate
 * binds the row. Incoming items pass through filterEvent and removeRestrictedEvents, which drop a
 * fixed set of event types while young mode is available. The adapter registers itself on the
 * default EventBus when constructed, so releaseViews has to be called to unregister it.
 */
package app.dynamic.adapter;

import app.dynamic.event.DynamicCollectEvent;
import app.dynamic.event.DynamicPlayEvent;
import app.dynamic.event.DynamicReportEvent;
import app.ktv.dynamic.BaseDynamicItemDelegate;
import app.ktv.dynamic.ContactsDynamicDelegate;
import app.ktv.dynamic.DayTaskDelegate;
import app.ktv.dynamic.DynamicBannerHolder;
import app.ktv.dynamic.DynamicSyvaVelItemDelegate;
import app.ktv.dynamic.DynamicKtvOpusItemDelegate;
import app.ktv.dynamic.DynamicLiveCard;
import app.ktv.dynamic.DynamicRecFriendItemDelegate;
import app.ktv.dynamic.DynamicRecommendItemDelegate;
import app.ktv.dynamic.DynamicTitleItemDelegate;
import app.ktv.dynamic.DynamicVideoItemDelegate;
import app.ktv.dynamic.FriendDynamicPriribexDelegate;
import app.ktv.dynamic.FriendDynamicLiveDelegate;
import app.ktv.dynamic.FxLiveDelegate;
import app.ktv.dynamic.GuestULikeCard;
import app.ktv.dynamic.HotLiveCard;
import app.ktv.dynamic.HotVideoCard;
import app.ktv.dynamic.ObleRexFriendsDelegate;
import app.ktv.dynamic.LoadMoreDelegate;
import app.ktv.dynamic.NearbyPeopleDelegate;
import app.ktv.dynamic.NoSupportItemDelegate;
import app.ktv.dynamic.PkInviteCard;
import app.ktv.dynamic.RankItemDelegate;
import app.ktv.dynamic.TopicDelegate;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.dto.sing.event.DynamicNearbyEventInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import misc.NoopPlaceholder;

import text.link.ClickLinkMovement;

/**
 * The overridden getViewIds, createView and bindView all route through getViewHolder, so every
 * row's views come from a cached delegate rather than from this class.
 */
@SuppressWarnings("rawtypes")
public class EventListAdapter extends KtvBaseListAdapter<EventInfo> implements ISkinViewUpdate {
    /**
     * Passed into each delegate built in getViewHolder, and read for its simple class name in the
     * young-mode debug log.
     */
    protected KtvBaseFragment fragment;
    /**
     * Forwarded unchanged to most delegate constructors; DynamicBannerHolder and
     * DynamicTitleItemDelegate are built without it.
     */
    protected int fromType;

    /**
     * Holds one delegate per view type, created lazily by getViewHolder and shared by every row of
     * that type. Per-row inputs must therefore be pushed into the delegate on each bind rather
     * than stored once.
     */
    private Map<Integer, BaseDynamicItemDelegate<EventInfo>> viewHolders;
    /**
     * Event types that filterEvent drops while young mode is available. The int from getEventType
     * is boxed, so contains compares by Integer.equals.
     */
    private static final List<Integer> restrictedEventTypes =
            Arrays.asList(1, 3, 117, 102, -1, 114, 109, 111);
    /**
     * bindView injects this into several delegate kinds on every bind. It stays null until
     * setUserStatusDelegate is called, and a null is passed through as is.
     */
    private ObleRexUserStatusDelegate userStatusDelegate;
    private SongRestrictionsDelegate restrictionsDelegate;

    /**
     * Given to the delegates whose constructors take the list view: opus, nearby people,
     * recommend, video and recommended friend.
     */
    private KtvPullToRefreshListView listView;
    /**
     * Read by bindView and handed to opus delegates through updateLayoutMetrics. Only rows bound
     * after a change see the new value.
     */
    private boolean showFooter = false;
    private int playingPosition = 0;

    /**
     * When nonzero, getViewHolder flags the item as hidden at the moment it creates the load-more
     * delegate.
     */
    private int hideMode = 0;

    /**
     * super receives fragment.getActivity(), which is null for a fragment that is not attached.
     * The EventBus registration made here is undone only by releaseViews.
     */
    public EventListAdapter(KtvBaseFragment fragment, int fromType, KtvPullToRefreshListView listView) {
        super(fragment.getActivity());
        this.viewHolders = new HashMap<Integer, BaseDynamicItemDelegate<EventInfo>>();
        this.fragment = fragment;
        this.fromType = fromType;
        this.listView = listView;
        this.registerEventBus();
    }

    /**
     * Checks isRegistered first, because greenrobot EventBus throws if the same subscriber
     * registers twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus 2 finds subscriber methods by the onEvent name prefix, and the MainThread suffix
     * makes it deliver these events on the UI thread.
     */
    public void onEventMainThread(DynamicPlayEvent event) {
    }

    public void onEventMainThread(DynamicReportEvent event) {
    }

    public void onEventMainThread(DynamicCollectEvent event) {
    }

    /**
     * When a NoopPlaceholder is posted and young mode is available, this strips restricted items
     * from the adapter's items list in place. When young mode is off, nothing changes.
     */
    public void onEventMainThread(NoopPlaceholder event) {
        if (event == null) {
            return;
        }
        if (YoungModeManager.isYoungModeAvailable()) {
            boolean excluded = removeRestrictedEvents(items);
            // Redraws only when at least one row was actually removed, which avoids a needless
            // rebind of every visible row.
            if (excluded) {
                notifyDataSetChanged();
            }
            // The debug pair is written only when report logging is on and a fragment is present.
            if (DebugLog.getReportLogEnabled()) {
                if (fragment != null) {
                    DebugLog.logDebugPair("ktvdev",
                            "ParentalPatternStateChangeEvent: currFragment:" + fragment.getClass().getSimpleName() + ",excluded:" + excluded);
                }
            }
        }
    }

    /**
     * Clears state on the delegates cached under view-type keys 1 and 7. A key whose delegate was
     * never created returns null and is skipped.
     */
    private void stopPlayers() {
        if (null != viewHolders) {
            DynamicKtvOpusItemDelegate holder = (DynamicKtvOpusItemDelegate) viewHolders.get(1);
            if (holder != null) {
                holder.clearState();
            }
            holder = (DynamicKtvOpusItemDelegate) viewHolders.get(7);
            if (holder != null) {
                holder.clearState();
            }
        }
    }

    /**
     * Sends each delegate cached under keys 1, 7, 10, 19 and 22 its own refresh or sync call. A
     * view type with no rows bound so far has no delegate, and the call for it is skipped.
     */
    public void pauseMedia() {
        if (null != viewHolders) {
            DynamicKtvOpusItemDelegate holder = (DynamicKtvOpusItemDelegate) viewHolders.get(1);
            if (holder != null) {
                holder.onRefreshRequested();
            }
            holder = (DynamicKtvOpusItemDelegate) viewHolders.get(7);
            if (holder != null) {
                holder.onRefreshRequested();
            }
            DynamicRecommendItemDelegate delegate = (DynamicRecommendItemDelegate) viewHolders.get(10);
            if (delegate != null) {
                delegate.syncPlayingState();
            }
            DynamicSyvaVelItemDelegate pkDelegate = (DynamicSyvaVelItemDelegate) viewHolders.get(19);
            if (pkDelegate != null) {
                pkDelegate.onPlaySongChanged();
            }
            DynamicRecFriendItemDelegate recFriendItemDelegate =
                    (DynamicRecFriendItemDelegate) viewHolders.get(22);
            if (recFriendItemDelegate != null) {
                recFriendItemDelegate.refreshSelectedItem();
            }
        }
    }

    /**
     * Touches only the delegate under key 19 and resets its playback; the other cached delegates
     * keep their state.
     */
    public void pauseLive() {
        if (null != viewHolders) {
            DynamicSyvaVelItemDelegate pkDelegate = (DynamicSyvaVelItemDelegate) viewHolders.get(19);
            if (pkDelegate != null) {
                pkDelegate.resetPlaying();
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        EventInfo event = getItem(position);
        // A null item keeps type 0. Type 0 has no case in getViewHolder, so such rows get its
        // default DynamicKtvOpusItemDelegate.
        int viewType = 0;
        if (null != event) {
            // maps the event type of the item to the view type used by getViewHolder
            switch (event.getEventType()) {
                case -4:
                    viewType = 23;
                    break;
                case -3:
                    viewType = 21;
                    break;
                case -1:
                    viewType = 14;
                    break;
                case 1:
                    viewType = 2;
                    break;
                case 3:
                    viewType = 4;
                    break;
                case 101:
                    viewType = 8;
                    break;
                case 102:
                    viewType = 9;
                    break;
                case 104:
                    viewType = 6;
                    break;
                case 105:
                    viewType = 1;
                    break;
                case 106:
                    viewType = 11;
                    break;
                case 108:
                    viewType = 12;
                    break;
                case 109:
                    viewType = 13;
                    break;
                case 110:
                    viewType = 10;
                    break;
                case 111:
                    viewType = 19;
                    break;
                case 112:
                    viewType = 15;
                    break;
                case 113:
                    viewType = 16;
                    break;
                case 114:
                    viewType = 17;
                    break;
                case 116:
                    viewType = 20;
                    break;
                case 117:
                    viewType = 5;
                    break;
                case 118:
                    viewType = 22;
                    break;
                case 203:
                    viewType = 7;
                    break;
                case 204:
                    viewType = 25;
                    break;
                case 205:
                    viewType = 24;
                    break;
                // Event types 0 and 119 start at type 1 and keep it when the item has opus images.
                // Without images, a missing OpusBaseInfo gives 0, and a nonzero rtype with type 1
                // gives 3 (RankItemDelegate). Example: no images, rtype 2, type 1 gives 3; no
                // images, rtype 0 gives 1.
                case 0:
                case 119:
                    viewType = 1;
                    if (event.getOpusImgs() != null && event.getOpusImgs().size() > 0) {
                        break;
                    }
                    OpusBaseInfo opusBaseInfo = event.getOpusBaseInfo();
                    if (opusBaseInfo == null) {
                        viewType = 0;
                        break;
                    }
                    if (opusBaseInfo.getRtype() != 0 && opusBaseInfo.getType() == 1) {
                        viewType = 3;
                    }
                    break;
                // Any unlisted event type, negative ones included, becomes 18
                // (NoSupportItemDelegate) when it has no OpusBaseInfo and 1 when it has one.
                default:
                    if (event.getOpusBaseInfo() == null) {
                        viewType = 18;
                    } else {
                        viewType = 1;
                    }
                    break;
            }
        }
        return viewType;
    }

    /**
     * Android list adapters require every view type to lie in 0 to count-1. The largest type
     * getItemViewType returns is 25, so adding a larger type means raising this value.
     */
    @Override
    public int getViewTypeCount() {
        return 26;
    }

    /**
     * Copies the display fields of an embedded EventInfo onto the converted item. It does not
     * touch event type, top, essence or event time, so those keep whatever toEventInfo already set
     * or their defaults.
     */
    private void copyEventInfo(EventInfo item, DynamicNearbyEventInfo eventInfo) {
        // The player is taken from OpusBaseInfo only when that object exists, but OpusBaseInfo
        // itself is copied even when it is null.
        if (item.getOpusBaseInfo() != null) {
            eventInfo.setEventPlayer(item.getOpusBaseInfo().getPlayer());
        }
        eventInfo.setOpusBaseInfo(item.getOpusBaseInfo());
        eventInfo.setCommentNum(item.getCommentNum());
        eventInfo.setPraiseNum(item.getPraiseNum());
        eventInfo.setGiftNum(item.getSendGiftNum());
        eventInfo.setListenNum(item.getListenNum());
        eventInfo.setFeedId(item.getFeedId());
        eventInfo.setHasPraise(item.isHasPraise());
        eventInfo.setAlbumURL(item.getAlbumURL());
        eventInfo.setRoomId(item.getRoomId());
        eventInfo.setRoomName(item.getRoomName());
        eventInfo.setRoomImg(item.getRoomImg());
        eventInfo.setLiveCreateTime(item.getLiveCreateTime());
        eventInfo.setLiveSongName(item.getLiveSongName());
        eventInfo.setLiveStatus(item.getLiveStatus());
        eventInfo.setOpusImgs(item.getOpusImgs());
        eventInfo.setPlayerRemark(item.getPlayerRemark());
        eventInfo.setFeedId(item.getFeedId());
        eventInfo.setDistance(item.getDistance());
        eventInfo.setExtra(item.getExtra());
        eventInfo.setRankType(item.getRankType());
        eventInfo.setRankText(item.getRankText());
        eventInfo.setAllowPK(item.isAllowPK());
        eventInfo.setRecommendReason(item.getRecommendReason());
        eventInfo.setSongInfo(item.getSongInfo());
        eventInfo.setOpusCount(item.getOpusCount());
    }


    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Read only when getViewHolder creates the load-more delegate. A change after that delegate
     * exists has no effect on items.
     */
    public void setHideMode(int hideMode) {
        this.hideMode = hideMode;
    }

    public void setRestrictionsDelegate(SongRestrictionsDelegate restrictionsDelegate) {
        this.restrictionsDelegate = restrictionsDelegate;
    }

    public void setUserStatusDelegate(ObleRexUserStatusDelegate userStatusDelegate) {
        this.userStatusDelegate = userStatusDelegate;
    }

    /**
     * Returns null for a null entity, or for an entity that reaches the common path without
     * OpusBaseInfo; toEventInfoList drops those nulls. Event type and opus count are always set
     * first, so every early return still carries them.
     */
    public EventInfo toEventInfo(NearbyDynamicEntity event) {

        if (event == null) {
            return null;
        }
        DynamicNearbyEventInfo eventInfo = new DynamicNearbyEventInfo();
        eventInfo.setEventType(event.getEventType());
        eventInfo.setOpusCount(event.getOpusCount());
        // Type 1 takes its player from the live player and skips the OpusBaseInfo check, then
        // copies all common fields.
        if (event.getEventType() == 1) {
            eventInfo.setEventPlayer(event.getLivePlayer());
        } else {
            if (event.getExtra() != null) {
                // Type 105 with extra acts as a wrapper: its fields come from the embedded
                // EventInfo, and the entity's own counts are ignored. With no embedded entity, the
                // result carries only type and opus count.
                if (event.getEventType() == 105) {
                    EventInfo dynamicEntity = event.getExtra().getEventInfo();
                    if (dynamicEntity != null) {
                        copyEventInfo(dynamicEntity, eventInfo);
                    }
                    return eventInfo;
                } else {
                    // Other types with extra keep just the extra-related fields and return here.
                    // Only type 107 falls through to the OpusBaseInfo check and the full copy.
                    // Example: type 110 with extra returns without counts, while type 107 with
                    // extra and no OpusBaseInfo returns null.
                    eventInfo.setExtra(event.getExtra());
                    eventInfo.setRankType(event.getRankType());
                    eventInfo.setRankText(event.getRankText());
                    eventInfo.setAllowPK(event.isAllowPK());
                    eventInfo.setRecommendReason(event.getRecommendReason());
                    eventInfo.setSongInfo(event.getSongInfo());

                    if (event.getEventType() != 107) {
                        return eventInfo;
                    }
                }
            }
            // Reached by entities without extra and by type 107. These need OpusBaseInfo, because
            // it supplies the player.
            if (event.getOpusBaseInfo() == null) {
                return null;
            }
            eventInfo.setEventPlayer(event.getOpusBaseInfo().getPlayer());
        }

        eventInfo.setOpusBaseInfo(event.getOpusBaseInfo());
        eventInfo.setCommentNum(event.getCommentNum());
        eventInfo.setPraiseNum(event.getPraiseNum());
        eventInfo.setGiftNum(event.getSendGiftNum());
        eventInfo.setListenNum(event.getListenNum());
        eventInfo.setFeedId(event.getFeedId());
        eventInfo.setHasPraise(event.isHasPraise());
        eventInfo.setAlbumURL(event.getAlbumURL());
        eventInfo.setRoomId(event.getRoomId());
        eventInfo.setRoomName(event.getRoomName());
        eventInfo.setRoomImg(event.getRoomImg());
        eventInfo.setLiveCreateTime(event.getLiveCreateTime());
        eventInfo.setLiveSongName(event.getLiveSongName());
        eventInfo.setLiveStatus(event.getLiveStatus());
        eventInfo.setOpusImgs(event.getOpusImgs());
        eventInfo.setPlayerRemark(event.getPlayerRemark());
        eventInfo.setIsTop(event.getIsTop());
        eventInfo.setFeedId(event.getFeedId());
        eventInfo.setEventTime(event.getEventtime());
        eventInfo.setDistance(event.getDistance());
        eventInfo.setIsEssence(event.getIsEssence());
        eventInfo.setExtra(event.getExtra());
        eventInfo.setRankType(event.getRankType());
        eventInfo.setRankText(event.getRankText());
        eventInfo.setAllowPK(event.isAllowPK());
        eventInfo.setRecommendReason(event.getRecommendReason());
        eventInfo.setSongInfo(event.getSongInfo());
        return eventInfo;
    }

    /**
     * Returns null rather than an empty list for null or empty input. Otherwise it returns a new
     * list, which can still be empty if every entity converted to null.
     */
    public List<EventInfo> toEventInfoList(List<NearbyDynamicEntity> data) {
        if (CollectionUtil.isEmpty(data)) {
            return null;
        }
        List<EventInfo> list = new ArrayList<EventInfo>();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            EventInfo info = toEventInfo(data.get(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Filters in place and returns the same list object, so the caller's list loses its restricted
     * items as a side effect.
     */
    @Override
    @Nullable
    public List<EventInfo> preprocessItems(@Nullable List<EventInfo> items) {
        removeRestrictedEvents(items);
        return items;
    }

    @Override
    @Nullable
    public EventInfo processEvent(@Nullable EventInfo item) {
        return filterEvent(item);
    }

    @Nullable
    public EventInfo filterEvent(@Nullable EventInfo event) {
        // A null event comes back as null. A restricted type returns null only while young mode is
        // available; every other event is returned unchanged.
        return event != null && YoungModeManager.isYoungModeAvailable() &&
                restrictedEventTypes.contains(event.getEventType()) ? null : event;
    }

    /**
     * @return 是否有移除
     */
    public boolean removeRestrictedEvents(@Nullable List<EventInfo> items) {
        // Removes through the iterator, so the list can be edited during the loop without
        // ConcurrentModificationException. The passed list must support removal for this to work.
        if (CollectionUtil.isEmpty(items)) {
            return false;
        }
        boolean removed = false;
        Iterator<EventInfo> iterator = items.iterator();
        while (iterator.hasNext()) {
            EventInfo event = iterator.next();
            if (null == filterEvent(event)) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * The base clears the rows first, and then the player delegates under keys 1 and 7 drop their
     * state.
     */
    @Override
    public void clearItems() {
        super.clearItems();
        stopPlayers();
    }

    @Override
    public int[] getViewIds(int itemType) {
        BaseDynamicItemDelegate delegate = getViewHolder(itemType);
        if (null != delegate) {
            return delegate.getViewIds();
        } else {
            return new int[0];
        }
    }

    @Override
    public View createView(LayoutInflater inflater, int itemType) {
        BaseDynamicItemDelegate delegate = getViewHolder(itemType);
        EventInfo event = getItem(itemType);
        if (null != delegate && null != event) {
            return delegate.createView(inflater, event);
        } else {
            return null;
        }
    }

    /**
     * Re-injects the shared helpers on every bind, because one delegate instance serves all rows
     * of its type. A null item still gets its helpers set, but is not bound.
     */
    @Override
    public void bindView(int index, View view, ViewHolder holder) {
        BaseDynamicItemDelegate delegate = getViewHolder(index);
        if (null != delegate) {
            EventInfo event = getItem(index);
            // At most one branch applies to a given delegate. Delegate kinds outside this chain
            // receive no helpers.
            if (delegate instanceof DynamicKtvOpusItemDelegate) {
                DynamicKtvOpusItemDelegate opusItemDelegate = (DynamicKtvOpusItemDelegate) delegate;
                opusItemDelegate.setUserStatusDelegate(userStatusDelegate);
                opusItemDelegate.setRestrictionsDelegate(restrictionsDelegate);
                opusItemDelegate.updateLayoutMetrics(showFooter);
                opusItemDelegate.setPageSource(playingPosition);
            } else if (delegate instanceof DynamicSyvaVelItemDelegate) {
                DynamicSyvaVelItemDelegate dynamicSyvaVelItemDelegate = (DynamicSyvaVelItemDelegate) delegate;
                dynamicSyvaVelItemDelegate.setUserStatusDelegate(userStatusDelegate);
            } else if (delegate instanceof PkInviteCard) {
                PkInviteCard pkInviteCard = (PkInviteCard) delegate;
                pkInviteCard.setUserStatusDelegate(userStatusDelegate);
            } else if (delegate instanceof RankItemDelegate) {
                RankItemDelegate rankItemDelegate = (RankItemDelegate) delegate;
                rankItemDelegate.setUserStatusDelegate(userStatusDelegate);
            } else if (delegate instanceof DynamicVideoItemDelegate) {
                DynamicVideoItemDelegate videoItemDelegate = (DynamicVideoItemDelegate) delegate;
                videoItemDelegate.setUserStatusDelegate(userStatusDelegate);
            } else if (delegate instanceof DayTaskDelegate) {
                ((DayTaskDelegate) delegate).setStatusDelegate(userStatusDelegate);
            }
            if (null != event) {
                delegate.bindView(holder, event, index);
            }
        }
    }

    /**
     * Stops the players before the base swaps in the new list, whereas clearItems stops them after
     * clearing.
     */
    @Override
    public void replaceItems(List<EventInfo> newItems) {
        stopPlayers();
        super.replaceItems(newItems);
    }

    /**
     * Takes a row position, not a view type: it derives the type, then returns the cached delegate
     * or builds one. Types 0, 24 and 25 fall to the default case, and each gets its own
     * DynamicKtvOpusItemDelegate under its own key.
     */
    public BaseDynamicItemDelegate<EventInfo> getViewHolder(int position) {
        int itemType = getItemViewType(position);
        BaseDynamicItemDelegate<EventInfo> viewHolder = viewHolders.get(itemType);
        if (null == viewHolder) {
            switch (itemType) {
                case 1:
                    viewHolder = new DynamicKtvOpusItemDelegate(fragment, this, fromType, listView);
                    break;
                case 2:
                    viewHolder = new FriendDynamicLiveDelegate(fragment, this, fromType);
                    break;
                case 3:
                    viewHolder = new RankItemDelegate(fragment, this, fromType);
                    break;
                case 4:
                    viewHolder = new FriendDynamicPriribexDelegate(fragment, this, fromType);
                    break;
                case 5:
                    viewHolder = new HotLiveCard(fragment, this, fromType);
                    break;
                case 6:
                    viewHolder = new TopicDelegate(fragment, this, fromType);
                    break;
                case 7:
                    viewHolder = new NearbyPeopleDelegate(fragment, this, fromType, listView);
                    break;
                case 8:
                    viewHolder = new DynamicBannerHolder(fragment, this);
                    break;
                case 9:
                    viewHolder = new DynamicLiveCard(fragment, this, fromType);
                    break;
                case 10:
                    viewHolder = new DynamicRecommendItemDelegate(fragment, this, fromType, listView);
                    break;
                case 11:
                    viewHolder = new HotVideoCard(fragment, this, fromType);
                    break;
                case 12:
                    viewHolder = new DynamicVideoItemDelegate(fragment, this, fromType, listView);
                    break;
                case 13:
                    viewHolder = new ObleRexFriendsDelegate(fragment, this, fromType);
                    break;
                case 14:
                    viewHolder = new FxLiveDelegate(fragment, this, fromType);
                    break;
                case 15:
                    viewHolder = new DayTaskDelegate(fragment, this, fromType);
                    break;
                case 16:
                    viewHolder = new ContactsDynamicDelegate(fragment, this, fromType);
                    break;
                case 17:
                    viewHolder = new GuestULikeCard(fragment, this, fromType);
                    break;
                case 18:
                    viewHolder = new NoSupportItemDelegate(fragment, this, fromType);
                    break;
                case 19:
                    viewHolder = new DynamicSyvaVelItemDelegate(fragment, this, fromType);
                    break;
                case 20:
                    viewHolder = new PkInviteCard(fragment, this, fromType);
                    break;
                // When hideMode is nonzero, this marks the item at the current position as needing
                // to be hidden. It runs only on the call that creates the load-more delegate, not
                // on later rows of type 21.
                case 21: {
                    viewHolder = new LoadMoreDelegate(fragment, this, fromType);
                    if (hideMode != 0) {
                        getItem(position).setNeedHide(true);
                    }
                    break;
                }
                case 22:
                    viewHolder = new DynamicRecFriendItemDelegate(fragment, this, fromType, listView);
                    break;
                case 23:
                    viewHolder = new DynamicTitleItemDelegate(fragment, this);
                    break;
                default:
                    viewHolder = new DynamicKtvOpusItemDelegate(fragment, this, fromType, listView);
                    break;
            }
            // Caching under the view type keeps every later row of that type on this same
            // instance.
            viewHolders.put(itemType, viewHolder);
        }
        return viewHolder;
    }

    /**
     * Calls prepareView on every cached delegate, then unregisters from EventBus. The default
     * EventBus keeps a reference to each subscriber until it is unregistered.
     */
    public void releaseViews() {
        if (null != viewHolders) {
            for (Map.Entry<Integer, BaseDynamicItemDelegate<EventInfo>> entry : viewHolders.entrySet()) {
                BaseDynamicItemDelegate delegate = entry.getValue();
                delegate.prepareView();
            }
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows after a skin change.
     */
    @Override
    public void updateSkin() {
        notifyDataSetChanged();
        new DynamicListSupport.Importing(0L);
        ClickLinkMovement.getInstance();
    }
}
