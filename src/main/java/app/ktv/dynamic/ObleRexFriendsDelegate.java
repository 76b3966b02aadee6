/*
 * Fills a hot-live card with K-room focus entries from an event's getkRoomFocusList(), shown in a
 * horizontal HScrollFixRecyclerView through the nested ObleRexAdapter. bindView restyles the
 * inherited header, addSpaceDecoration sets the list spacing and top margin, and bindRecommendList
 * attaches an adapter once and feeds it each new event's list. Header and "more" taps open the
 * K-room center fragment. The adapter owns a ListExposureTracker: it records each bound entry,
 * takes its alternate mode from the first entry's new_sort, clears its messages on detach, and
 * passes its mode and source type to the room screen on a tap.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventReporter;
import app.oblerex.recommend.ObleRexFocusConverter;
import app.oblerex.recommend.ObleRexRecAdapter;
import app.ktv.exposure.ListExposureTracker;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.SpaceItemDecoration;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomCommonRecEntity;
import com.zaltatro.ktv.android.oblerex.view.ObleRexCommonRecItemView;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import ui.holder2.SparseViewHolder;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

/**
 * Hot-live card variant that lists the rooms from an event's obleRexFocusList in a horizontal list.
 */
public class ObleRexFriendsDelegate extends HotLiveCard {

    /**
     * Keeps no state of its own; all three arguments go straight to HotLiveCard.
     */
    public ObleRexFriendsDelegate(KtvBaseFragment mFragment, KtvBaseListAdapter mAdapter, int rcvViewId) {
        super(mFragment, mAdapter, rcvViewId);
    }

    /**
     * Only the header id and the "more" id react, and both open the same center fragment with the
     * same bundle. Only the "more" tap also reports an analytics event. Any other view id does
     * nothing.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // When SwordSwitches.switches3 is set and the proxy reports the call as supported, the
        // method stops here. The same guard opens the methods below, and value-returning methods
        // return the proxy's result instead.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(itemView, position, this, 213739047598108L).isSupported) {
            return;
        }
        int id = itemView.getId();
        if (id == R.id.ktv_dynamic_hot_live_more || id == R.id.ktv_dynamic_hot_live) {
            if (id == R.id.ktv_dynamic_hot_live_more) {
                EventReporter.onEvent(this.context, "ktv_oblerex_dynamic_friends_in_bar_more_click");
            }
            Bundle bundle = new Bundle();
            bundle.putString("CENTER_SOURCE", "3");
            bundle.putInt("ktvSwipeTabCurrentIndex", 1);
            FragmentStartHelper.startObleRexCenterFragment(bundle, this.context);
        }
    }

    /**
     * Reuses the adapter already attached to a recycled list view, so a rebind swaps data instead
     * of building a new adapter.
     */
    @Override
    public void bindRecommendList(HScrollFixRecyclerView hScrollFixRecyclerView, EventInfo eventInfo) {
        ObleRexRecAdapter obleRexRecAdapter;
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(hScrollFixRecyclerView, eventInfo, this, 213734752630811L).isSupported) {
            return;
        }
        List<DynamicObleRexFocus> obleRexFocusList = eventInfo.getkRoomFocusList();
        if (hScrollFixRecyclerView.getAdapter() != null) {
            // The cast requires any adapter already on this view to be an ObleRexAdapter, as set
            // by the else branch on an earlier bind.
            obleRexRecAdapter = (ObleRexAdapter) hScrollFixRecyclerView.getAdapter();
        } else {
            obleRexRecAdapter = new ObleRexAdapter(this.context, R.layout.ktv_dynamic_item_oblerex_list_item_new, obleRexFocusList);
            hScrollFixRecyclerView.setAdapter(obleRexRecAdapter);
        }
        // Runs on both paths, so a reused adapter shows the current event's rooms and not the
        // previous event's.
        obleRexRecAdapter.setItems(obleRexFocusList);
        // The layout pass is requested only on API level 24 and above. Older levels just get the
        // new items.
        if (SystemUtils.getSdkVersion() >= 24) {
            hScrollFixRecyclerView.requestLayout();
        }
    }

    @Override
    public void addSpaceDecoration(HScrollFixRecyclerView hScrollFixRecyclerView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hScrollFixRecyclerView, this, 213726162696217L).isSupported) {
            return;
        }
        // Checking the decoration count keeps rebinding from stacking spacing. One decoration sets
        // 9dp in its second spacing slot, plus 15dp before the first item.
        if (hScrollFixRecyclerView.getItemDecorationCount() == 0) {
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, SystemUtils.dipToPx(9.0f), 0, 0);
            spaceItemDecoration.setFirstItemLeft(SystemUtils.dipToPx(15.0f));
            hScrollFixRecyclerView.addItemDecoration(spaceItemDecoration);
        }
        ViewGroup.LayoutParams layoutParams = hScrollFixRecyclerView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int dpToPx = DeviceInfoUtils.dpToPx(hScrollFixRecyclerView.getContext(), 10.0f);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Writes the 10dp top margin only when it differs, so a rebind with the margin already
            // set changes nothing.
            if (marginLayoutParams.topMargin != dpToPx) {
                marginLayoutParams.topMargin = dpToPx;
            }
        }
    }

    /**
     * Counts as empty only when the event or its focus list is null. A non-null list with zero
     * entries is not treated as empty.
     */
    @Override
    public boolean isEmptyRooms(EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(eventInfo, this, 213730457663514L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return eventInfo == null || eventInfo.getkRoomFocusList() == null;
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo eventInfo, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, eventInfo, position, this, 213721867728920L).isSupported) {
            return;
        }
        // The base binding runs first so the header overrides below are not overwritten by
        // HotLiveCard.
        super.bindView(viewHolder, eventInfo, position);
        View view = (View) viewHolder.getView(R.id.ktv_dynamic_hot_icon_layout);
        if (view != null) {
            // 8 is View.GONE, which hides the icon layout and frees its space.
            view.setVisibility(8);
        }
        TextView textView = (TextView) viewHolder.getView(R.id.ktv_dynamic_hot_live_title);
        textView.setText("K房在唱");
        textView.setTextSize(16.0f);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Moves the title 15dp from the left, matching the 15dp first-item inset set in
        // addSpaceDecoration.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DeviceInfoUtils.dpToPx(textView.getContext(), 15.0f);
        }
        ((TextView) viewHolder.getView(R.id.ktv_dynamic_hot_live_more)).setText("更多");
    }

    /**
     * Static nested adapter, so it holds no reference to the delegate and reads context and
     * fromTag from its own base class.
     */
    private static class ObleRexAdapter extends ObleRexRecAdapter<DynamicObleRexFocus> {
        /**
         * The exposure tracker created in the constructor. Its alternate mode and source type
         * travel into the room-opening bundle.
         */
        private ListExposureTracker algorithm;

        @Override
        public void bindPlaceholder(ObleRexCommonRecItemView obleRexCommonRecItemView, int i) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(obleRexCommonRecItemView, i, this, 212729730268697L).isSupported) {
                return;
            }
            super.bindPlaceholder(obleRexCommonRecItemView, i);
            // Hides the visitor area on placeholder cells after the base placeholder binding.
            obleRexCommonRecItemView.getVisitorWrap().setVisibility(8);
        }

        public ObleRexAdapter(Context context, int i, List<DynamicObleRexFocus> list) {
            super(context, "11", i, list);
            // Registers the focus converter before the tracker is set up and the first item is
            // read.
            ObleRexFocusConverter.register();
            ListExposureTracker listExposureTracker = new ListExposureTracker();
            this.algorithm = listExposureTracker;
            // Source type 5 is later forwarded unchanged as "room_new_algorithm_source".
            listExposureTracker.setSourceType(5);
            // Sets the tracker's mode from the list passed to the constructor.
            updateAlgorithm();
        }

        /**
         * Alternate mode is true exactly when the first entry's new_sort is 1. For example,
         * new_sort 1 gives true and 0 gives false. With no first item, the mode keeps its previous
         * value.
         */
        private void updateAlgorithm() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212734025235994L).isSupported) {
                return;
            }
            if (this.algorithm != null && getItem(0) != null) {
                this.algorithm.setAlternateMode(getItem(0).getNew_sort() == 1);
            }
        }

        @Override
        public void notifyDataChanged() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212708255431708L).isSupported) {
                return;
            }
            // The mode is recomputed after every data change, because a new list can have a
            // different first entry.
            super.notifyDataChanged();
            updateAlgorithm();
        }

        @Override
        public void bindExtra(ObleRexCommonRecItemView obleRexCommonRecItemView, int i) {
            if (SwordSwitches.switches3 != null) {
                boolean isSupported = SwordProxy.proxy2Arg(obleRexCommonRecItemView, i, this, 212725435301400L).isSupported;
            }
        }

        @Override
        public void onRoomClicked(ObleRexCommonRecItemView itemView, @Nullable IKRoomCommonRecEntity item, int position) {
            // Without network, or with a null item, the tap does nothing and reports no event.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(itemView, item, position, this, 212721140333599L).isSupported || !SystemUtils.checkNetworkState(this.context) || item == null) {
                return;
            }
            // Only a positive room id opens the room; zero or negative ids show an error toast
            // instead.
            if (item.obleRexId() > 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("room_is_new_algorithm", this.algorithm.isAlternateMode());
                bundle.putInt("room_new_algorithm_source", this.algorithm.getSourceType());
                // 0 is View.VISIBLE. Friend name, id and avatar are added only when the friend tag
                // is showing on this cell.
                if (itemView.getFriendTagView().getVisibility() == 0) {
                    bundle.putString("room_followed_user_name", item.friendName());
                    bundle.putLong("room_followed_user_id", item.friendId());
                    bundle.putString("room_followed_user_avatar", item.friendAvatar());
                }
                // The cast requires the item view's context to be an Activity.
                FragmentStartHelper.startObleRexFragmentWithBundle((Activity) itemView.getContext(), item.obleRexId(), this.fromTag, bundle);
            } else {
                ToastUtil.show(this.context, "K房信息错误");
            }
            // The click event is sent after either branch above. The label is "1" when the entry
            // has player infos and "2" when it has none.
            DynamicObleRexFocus item2 = getItem(position);
            if (item2 != null) {
                boolean isNotEmpty = CollectionUtil.isNotEmpty(item2.getPlayerInfos());
                EventReporter.onEvent(this.context, "ktv_oblerex_dynamic_friends_in_bar_click", isNotEmpty ? "1" : "2");
            }
        }

        @Override
        public void convert(SparseViewHolder sparseViewHolder, DynamicObleRexFocus dynamicObleRexFocus, int i) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(sparseViewHolder, dynamicObleRexFocus, i, this, 212712550399005L).isSupported) {
                return;
            }
            // After the base binding, each bound entry is passed to the tracker as an exposure.
            super.convert(sparseViewHolder, dynamicObleRexFocus, i);
            ListExposureTracker listExposureTracker = this.algorithm;
            if (listExposureTracker != null) {
                listExposureTracker.exposeEntity(dynamicObleRexFocus);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(recyclerView, this, 212716845366302L).isSupported) {
                return;
            }
            super.onDetachedFromRecyclerView(recyclerView);
            ListExposureTracker listExposureTracker = this.algorithm;
            if (listExposureTracker != null) {
                // Clears the tracker's pending messages when the adapter leaves its RecyclerView.
                listExposureTracker.clearMessages();
            }
        }
    }
}
