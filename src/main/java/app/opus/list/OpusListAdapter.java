/*
 * Adapts a list of PBOpusInfo records to list rows by handing each row to a delegate chosen by its
 * view type. getItemViewType maps an item to a type, getDelegateForPosition creates one delegate
 * per type on first use and caches it in delegateMap, and getViewIds, createView and bindView
 * forward to that delegate. Playback is controlled through the cached type-1 delegate and is
 * stopped whenever the list is cleared or replaced. The adapter registers with EventBus when
 * constructed, and release destroys the delegates and unregisters it. Most methods first offer the
 * call to SwordProxy and skip their own body when the proxy reports it as supported.
 */
package app.opus.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.song.helper.SongRestrictionsDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.ktv.squareopus.SquareEmptyViewDelegate;
import app.ktv.squareopus.SquareOpusItemDelegate;
import app.ktv.squareopus.SquareVideoOpusAdapter;
import app.ktv.squareopus.OpusHeaderDelegate;
import app.ktv.squareopus.SquareBottomViewDelegate;
import app.ktv.dynamic.BaseDynamicItemDelegate;

import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import text.link.ClickLinkMovement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpusListAdapter extends KtvBaseListAdapter<PBOpusInfo> implements ISkinViewUpdate  {
    protected KtvBaseFragment fragment;
    private KtvPullToRefreshListView listView;
    private int pageType;

    /**
     * One delegate per view type, created lazily by getDelegateForPosition and shared by every row
     * of that type; release calls onDestroy on each.
     */
    private Map<Integer, BaseDynamicItemDelegate<PBOpusInfo>> delegateMap = new HashMap<>();

    /**
     * Given to opus and video delegates when they are created, and reapplied to the regular opus
     * delegate on each bind.
     */
    private boolean selectable;
    private SongRestrictionsDelegate restrictionsDelegate;

    private boolean showHeader = false;

    /** Set by the page after a configuration change, so rows are rebuilt with the new sizes. */
    private boolean layoutChanged;

    /**
     * The base adapter is built on the fragment's activity; registration happens here and only
     * release unregisters the adapter.
     */
    public OpusListAdapter(KtvBaseFragment fragment, KtvPullToRefreshListView listView, int pageType) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.listView = listView;
        this.pageType = pageType;
        registerEventBus();
    }

    private void pausePlayer() {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns without running its body; the same guard opens most methods below.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205870668930580L).isSupported) {
            return;
        }
        // Only a type-1 delegate that already exists is stopped; if no regular opus row has been
        // created yet there is nothing to pause.
        if (delegateMap != null) {
            // view type 1 is the regular opus item
            SquareOpusItemDelegate opusItemDelegate = (SquareOpusItemDelegate)delegateMap.get(1);

            if (opusItemDelegate != null) {
                opusItemDelegate.stopPlayback();
            }
        }
    }

    private void registerEventBus() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205819129322512L).isSupported) {
            return;
        }
        // The isRegistered check keeps a repeated call from registering the adapter a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void resumePlayer() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205862078995986L).isSupported) {
            return;
        }
        if (delegateMap != null) {
            SquareOpusItemDelegate opusItemDelegate = (SquareOpusItemDelegate)delegateMap.get(1);

            if (opusItemDelegate != null) {
                opusItemDelegate.resumePlay();
            }
        }
    }

    // 0: no base info, 1: opus, 2-4: event items, 5: video opus
    @Override
    public int getItemViewType(@IntRange(from = 0) int position) {
        // A null item falls through to type 1, the regular opus row.
        PBOpusInfo PBOpusInfo = getItemAt(position);
        int type = 1;
        if (PBOpusInfo != null) {
            // Event types are checked before content: an item with event type 2 is type 3 even if
            // it carries video info, while event type 0 with video info in its base info gives
            // type 5.
            int eventType = PBOpusInfo.getEventType();
            if (eventType == 1)
                return 2;
            if (eventType == 2)
                return 3;
            if (eventType == 3)
                return 4;
            OpusBaseInfo opusBaseInfo = PBOpusInfo.getBaseInfo();
            if (opusBaseInfo == null)
                return 0;
            if (opusBaseInfo.getOpusVideoInfo() != null)
                return 5;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 205827719257106L);
            if (proxyResult.isSupported)
                return (Integer)proxyResult.result;
        }

        // Must stay above the highest value getItemViewType returns (5), because list views expect
        // view types from 0 to this count minus one.
        return 6;
    }

    @Override
    public void clearItems() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205849194093591L).isSupported)
            return;

        super.clearItems();
        // Clearing the list also stops playback, since no row that was playing remains.
        pausePlayer();
    }

    @Override
    public int[] getViewIds(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 205840604158997L);
            if (proxyResult.isSupported) {
                return (int[])proxyResult.result;
            }
        }

        BaseDynamicItemDelegate<PBOpusInfo> itemDelegate = getDelegateForPosition(position);

        if (itemDelegate != null) {
            return itemDelegate.getViewIds();
        } else {
            return new int[0];
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, @IntRange(from = 0) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(layoutInflater, position, this, 205823424289809L);
            if (proxyResult.isSupported)
                return (View)proxyResult.result;
        }

        BaseDynamicItemDelegate<PBOpusInfo> itemDelegate = getDelegateForPosition(position);
        PBOpusInfo PBOpusInfo = getItemAt(position);

        // A null item yields no view even when a delegate exists.
        return (itemDelegate == null || PBOpusInfo == null) ? null : itemDelegate.createView(layoutInflater, PBOpusInfo);
    }

    // EventBus subscriber; no events are handled here
    public void onEvent(Object event) {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy1Arg(event, this, 205857784028689L);
        }
    }

    @Override
    public void bindView(@IntRange(from = 0) int position, View view, ViewHolder aHolder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(position, view, aHolder, this, 205832014224403L).isSupported) {
            return;
        }

        BaseDynamicItemDelegate<PBOpusInfo> itemDelegate = getDelegateForPosition(position);

        if (itemDelegate != null) {
            PBOpusInfo PBOpusInfo = getItemAt(position);
            if (PBOpusInfo != null) {
                itemDelegate.bindView(aHolder, PBOpusInfo, position);

                // The flag is reapplied on each bind, so setSelectable reaches regular opus rows
                // the next time they are bound.
                if (itemDelegate instanceof SquareOpusItemDelegate) {
                    ((SquareOpusItemDelegate)itemDelegate).setInterestMode(selectable);
                }
            }
        }
    }

    /** Appends one item after those shown (as addItems does for a page). */
    public void addItem(PBOpusInfo item) {
        addItems(java.util.Collections.singletonList(item));
    }

    @Override
    public void replaceItems(List<PBOpusInfo> items) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(items, this, 205844899126294L).isSupported)
            return;

        // Playback is stopped before the new list is installed, so playing ends whenever the whole
        // list is swapped.
        pausePlayer();
        super.replaceItems(items);
    }

    public BaseDynamicItemDelegate<PBOpusInfo> getDelegateForPosition(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 205866373963283L);
            if (proxyResult.isSupported)
                return (BaseDynamicItemDelegate<PBOpusInfo>)proxyResult.result;
        }

        BaseDynamicItemDelegate<PBOpusInfo> itemDelegate;

        // Example: an item with event type 3 maps to type 4, so the first such row creates an
        // OpusHeaderDelegate and later type-4 rows reuse it.
        int currentType = getItemViewType(position);

        itemDelegate = delegateMap.get(currentType);
        if (itemDelegate == null) {
            // Type 0 and any other value fall back to the regular opus delegate, but it is cached
            // under its own key, so types 0 and 1 get separate instances and pausePlayer and
            // resumePlayer reach only the key-1 one.
            switch (currentType) {
                case 4:
                    itemDelegate = new OpusHeaderDelegate(fragment, this, pageType);
                    break;

                case 3:
                    itemDelegate = new SquareEmptyViewDelegate(fragment, this, pageType);
                    break;

                case 2:
                    itemDelegate = new SquareBottomViewDelegate(fragment, this, pageType);
                    break;

                case 5:
                    // The selectable value is fixed when the video delegate is created; later
                    // setSelectable calls do not reach it.
                    itemDelegate = new SquareVideoOpusAdapter(fragment, this, listView, pageType, selectable);
                    break;

                case 1:
                    itemDelegate = new SquareOpusItemDelegate(fragment, this, listView, pageType, selectable);
                    break;

                default:
                    itemDelegate = new SquareOpusItemDelegate(fragment, this, listView, pageType, selectable);
            }

            delegateMap.put(currentType, itemDelegate);
        }
        return itemDelegate;
    }

    @Override
    public void updateSkin() {
        // Notifying the adapter makes the list rebind its visible rows after a skin change.
        notifyDataSetChanged();
        ClickLinkMovement.getInstance();
    }

    public void release() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 205853489061392L).isSupported) {
            return;
        }
        if (delegateMap != null) {
            // Every cached delegate is destroyed, whatever its view type, not only the one that
            // plays.
            for (Map.Entry<Integer, BaseDynamicItemDelegate<PBOpusInfo>> entry : delegateMap.entrySet()) {
                BaseDynamicItemDelegate<PBOpusInfo> value = entry.getValue();
                value.onDestroy();
            }
        }

        // Balances the registration made in the constructor.
        EventBus.getDefault().unregister(this);
    }

    public void setShowHeader(boolean showHeader) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(showHeader, this, 205836309191700L).isSupported) {
            return;
        }
        this.showHeader = showHeader;
    }


    public void setLayoutChanged(boolean layoutChanged) {
        this.layoutChanged = layoutChanged;
    }

    public void setSelectable(boolean selectable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(selectable, this, 205810539387414L).isSupported) {
            return;
        }
        this.selectable = selectable;
    }

    public void setRestrictionsDelegate(SongRestrictionsDelegate restrictionsDelegate) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(restrictionsDelegate, this, 205814834354711L).isSupported) {
            return;
        }
        this.restrictionsDelegate = restrictionsDelegate;
    }
}
