/*
 * Renders a feed card showing a horizontal strip of hot videos and routes clicks and scroll
 * exposure for it. bindView fills the card from the event's card video list, reusing the
 * RecyclerView's decoration, layout manager and adapter across rebinds, and wires two click paths:
 * a video tap opens the video container, and a header or "more" tap opens the discover screen. A
 * lazily created ClickVideoExposure, fed by a scroll listener, tracks what scrolls into view, and
 * prepareView clears it and releases the user-status delegate before the view is reused. Each
 * method first asks SwordProxy and returns early, with the proxy's result where it has one, when
 * that call reports support.
 */
package app.ktv.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.SpaceItemDecoration;
import com.zaltatro.ktv.android.dynamic.adapter.DynamicHotVideoListAdapter;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;
import skincolor.SkinColorKey;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import app.dynamic.list.ClickVideoExposure;
import app.ktv.exposure.ScrollExposureBase;

import java.util.ArrayList;
import java.util.List;

public class HotVideoCard extends EventItemDelegate {
    /**
     * Created on first use by getScrollExposure; null until then, so read it through that getter
     * rather than directly.
     */
    private ClickVideoExposure scrollExposure;
    private ObleRexUserStatusDelegate userStatusDelegate;
    /**
     * Copy of the constructor's last argument; onItemClick maps 1, 5 and 6 to report labels.
     */
    private int sourceType;

    public HotVideoCard(KtvBaseFragment ktvBaseFragment, KtvBaseListAdapter ktvBaseListAdapter, int i2) {
        super(ktvBaseFragment, ktvBaseListAdapter, i2);
        this.sourceType = i2;
    }

    /**
     * Forwards scroll-state changes to the shared exposure tracker so it can record videos that
     * came into view.
     */
    private class ExposureScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int i2) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(recyclerView, Integer.valueOf(i2), this, 213240831384600L).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, i2);
            // Goes through getScrollExposure, so the tracker is built on the first scroll-state
            // change if nothing has created it yet.
            HotVideoCard.this.getScrollExposure().onRecyclerScroll(recyclerView, i2, true);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int i2, int i3) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(recyclerView, Integer.valueOf(i2), Integer.valueOf(i3), this, 213245126351897L).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, i2, i3);
        }
    }

    /**
     * Installs the per-video tap handler; bindView calls it on every bind, replacing any earlier
     * listener on the same adapter.
     */
    private void setVideoClickListener(final DynamicHotVideoListAdapter dynamicHotVideoListAdapter) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(dynamicHotVideoListAdapter, this, 213378270340120L).isSupported)) {
            dynamicHotVideoListAdapter.setOnItemClickListener(new DynamicHotVideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int i2) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(i2), this, 213451284785177L).isSupported) {
                        return;
                    }
                    // With no network the tap is silently ignored and nothing opens.
                    if (!SystemUtils.checkNetworkState(HotVideoCard.this.context)) {
                        return;
                    }
                    // The adapter's item list must be an ArrayList at runtime, because it is
                    // passed as a parcelable list and the cast fails otherwise.
                    ArrayList arrayList = (ArrayList) dynamicHotVideoListAdapter.getItems();
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromType", 15);
                    // The tapped position and the full list go together, so the opened screen can
                    // start at that video and page through its neighbours.
                    bundle.putInt("videoIndex", i2);
                    bundle.putParcelableArrayList("videoList", arrayList);
                    FragmentStartHelper.startFragmentWithDefaults("VideoContainerFragment", bundle);
                }
            });
        }
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 213365385437725L);
            if (proxy0Arg.isSupported) {
                return (int[]) proxy0Arg.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_hot_live, R.id.ktv_dynamic_hot_live_more, R.id.ktv_dynamic_hot_live_tips, R.id.ktv_dyanmic_recommend_list_view, R.id.ktv_dynamic_hot_live_line, R.id.ktv_dynamic_hot_live_title, R.id.ktv_dynamic_hot_live_icon};
    }

    @Override
    public void prepareView() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 213386860274714L).isSupported)) {
            ScrollExposureBase scrollExposureBase = this.scrollExposure;
            if (scrollExposureBase != null) {
                scrollExposureBase.clearMessages();
            }
            ObleRexUserStatusDelegate obleRexUserStatusDelegate = this.userStatusDelegate;
            if (obleRexUserStatusDelegate != null) {
                obleRexUserStatusDelegate.release();
            }
            super.prepareView();
        }
    }

    @Override
    public void onItemClick(View view, int i2) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, Integer.valueOf(i2), this, 213373975372319L).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ktv_dynamic_hot_live_more || id == R.id.ktv_dynamic_hot_live) {
            // Source types 1, 5 and 6 report card labels "1", "2" and "3". Any other value sends
            // no report but still opens the discover screen.
            int i3 = this.sourceType;
            if (i3 == 1) {
                EventReporter.onEvent(this.context, "ktv_click_card", "1");
            } else if (i3 == 5) {
                EventReporter.onEvent(this.context, "ktv_click_card", "2");
            } else if (i3 == 6) {
                EventReporter.onEvent(this.context, "ktv_click_card", "3");
            }
            Bundle bundle = new Bundle();
            // Opens the discover fragment on tab index 2.
            bundle.putInt("TAB_INDEX", 2);
            FragmentStartHelper.startFragmentWithDefaults("KtvDiscoverFragment", bundle);
        }
    }

    public ClickVideoExposure getScrollExposure() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 213382565307417L);
            if (proxy0Arg.isSupported) {
                return (ClickVideoExposure) proxy0Arg.result;
            }
        }
        // Built once: its looper is set only when the host activity is an AbsFrameworkActivity,
        // and its position is fixed at 1.
        if (this.scrollExposure == null) {
            this.scrollExposure = new ClickVideoExposure();
            if (this.fragment.getActivity() instanceof AbsFrameworkActivity) {
                this.scrollExposure.setLooper(((AbsFrameworkActivity) this.fragment.getActivity()).getWorkLooper());
            }
            this.scrollExposure.setPosition(1);
        }
        return this.scrollExposure;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2 = SwordProxy.proxy2Arg(layoutInflater, eventInfo, this, 213361090470428L);
            if (proxy2.isSupported) {
                return (View) proxy2.result;
            }
        }
        // Inflated with no parent, so the list adapter attaches it later.
        return layoutInflater.inflate(R.layout.ktv_main_hot_live_layout, null);
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo eventInfo, int i2) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, eventInfo, Integer.valueOf(i2), this, 213369680405022L).isSupported) {
            return;
        }
        if (eventInfo != null && eventInfo.getExtra() != null && !CollectionUtil.isEmpty(eventInfo.getExtra().getCardVideoInfo())) {
            View view = (View) viewHolder.getView(R.id.ktv_dynamic_hot_live);
            SkinDrawableTextView skinDrawableTextView2 = (SkinDrawableTextView) viewHolder.getView(R.id.ktv_dynamic_hot_live_more);
            skinDrawableTextView2.setUseProFilter(true);
            skinDrawableTextView2.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
            TextView textView = (TextView) viewHolder.getView(R.id.ktv_dynamic_hot_live_title);
            ImageView imageView = (ImageView) viewHolder.getView(R.id.ktv_dynamic_hot_live_icon);
            textView.setText(R.string.ktv_hot_video);
            skinDrawableTextView2.setText(R.string.ktv_hot_oblerex_all);
            imageView.setImageResource(R.drawable.ktv_ic_main_hot_video_icon);
            View view2 = (View) viewHolder.getView(R.id.ktv_dynamic_hot_live_line);
            HScrollFixRecyclerView hScrollFixRecyclerView = (HScrollFixRecyclerView) viewHolder.getView(R.id.ktv_dyanmic_recommend_list_view);
            // The count check keeps repeated binds from stacking decorations. Each item gets 10dp
            // of spacing, and the first item's left inset is 55dp.
            if (hScrollFixRecyclerView.getItemDecorationCount() == 0) {
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, SystemUtils.dipToPx(10.0f), 0, 0);
                spaceItemDecoration.setFirstItemLeft(SystemUtils.dipToPx(55.0f));
                hScrollFixRecyclerView.addItemDecoration(spaceItemDecoration);
            }
            hScrollFixRecyclerView.setDisallowIntercept(true);
            // Orientation 0 makes the list horizontal. A layout manager that is already set is
            // kept.
            if (hScrollFixRecyclerView.getLayoutManager() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
                linearLayoutManager.setOrientation(0);
                hScrollFixRecyclerView.setLayoutManager(linearLayoutManager);
            }
            // 8 is GONE, so the divider line is hidden on every bind.
            view2.setVisibility(8);
            List<VideoInfo> cardVideoInfo = eventInfo.getExtra().getCardVideoInfo();
            if (CollectionUtil.isNotEmpty(cardVideoInfo)) {
                view.setVisibility(0);
                DynamicHotVideoListAdapter dynamicHotVideoListAdapter;
                // A reused view keeps its adapter and delegate, and only its items are replaced.
                // The user-status delegate is created only along with a new adapter, so
                // this.userStatusDelegate refers to the one built most recently.
                if (hScrollFixRecyclerView.getAdapter() != null) {
                    dynamicHotVideoListAdapter = (DynamicHotVideoListAdapter) hScrollFixRecyclerView.getAdapter();
                } else {
                    dynamicHotVideoListAdapter = new DynamicHotVideoListAdapter(this.fragment.getContext(), R.layout.ktv_dynamic_hot_video_item, cardVideoInfo);
                    hScrollFixRecyclerView.setAdapter(dynamicHotVideoListAdapter);
                    dynamicHotVideoListAdapter.setRoomUserStatusDelegate(this.userStatusDelegate = new ObleRexUserStatusDelegate(this.context, null));
                }
                dynamicHotVideoListAdapter.setItems(cardVideoInfo);
                ObleRexUserStatusDelegate obleRexUserStatusDelegate = this.userStatusDelegate;
                if (obleRexUserStatusDelegate != null) {
                    // Remarks are loaded for the current list on every bind, whether the adapter
                    // was new or reused.
                    obleRexUserStatusDelegate.loadRemarksForUsers(cardVideoInfo);
                }
                // On API 24 and above the strip is asked to lay out again after its items change.
                if (SystemUtils.getSdkVersion() >= 24) {
                    hScrollFixRecyclerView.requestLayout();
                }
                setVideoClickListener(dynamicHotVideoListAdapter);
                // Both the "more" label and the header reuse this card's onItemClick through
                // ItemClickListener, with the bound position.
                skinDrawableTextView2.setOnClickListener(new ItemClickListener(this, i2));
                view.setOnClickListener(new ItemClickListener(this, i2));
            } else {
                view.setVisibility(8);
            }
            // A new listener is added on every bind that gets past the first check, whatever the
            // list contents.
            hScrollFixRecyclerView.addOnScrollListener(new ExposureScrollListener());
        }
    }

    /**
     * Resets exposure state so visible videos can be counted again. It goes through the getter, so
     * it creates the tracker if none exists yet.
     */
    public void refreshExposure() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 213356795503131L).isSupported)) {
            getScrollExposure().reset(true);
        }
    }
}
