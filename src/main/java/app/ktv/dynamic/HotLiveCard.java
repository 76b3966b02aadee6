/*
 * Renders the hot room card: a titled header over a horizontal list of recommended rooms taken
 * from the krooms of the EventInfo extra. bindView sets the default title and icon and switches
 * them for the nearby variant (view type 6). It then fills the list through bindRecommendList and
 * hides the card when the adapter ends up empty. Header and more-label taps open the room center
 * fragment on a tab chosen by the same nearby check. When SwordSwitches.switches3 is set, each
 * method first defers to SwordProxy and returns its result if the proxy reports the call as
 * supported.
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
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicObleRexPlayer;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.SpaceItemDecoration;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;
import app.dynamic.adapter.ObleRexPlayerRecAdapter;
import app.oblerex.recommend.ObleRexRecAdapter;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import skincolor.SkinColorKey;

import java.util.List;

/**
 * 热门K歌房卡片委托。
 * 管理K歌房推荐列表。
 */
public class HotLiveCard extends EventItemDelegate {

    public HotLiveCard(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int viewType) {
        super(fragment, adapter, viewType);
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 211870736796697L);
            if (proxyResult.isSupported) return (int[]) proxyResult.result;
        }
        // Ids of the layout views this card uses; it adds the title, icon and icon layout to
        // DynamicLiveCard's set because this card rewrites the header.
        return new int[]{
                R.id.ktv_dynamic_hot_live,
                R.id.ktv_dynamic_hot_live_more,
                R.id.ktv_dynamic_hot_live_tips,
                R.id.ktv_dyanmic_recommend_list_view,
                R.id.ktv_dynamic_hot_live_line,
                R.id.ktv_dynamic_hot_live_title,
                R.id.ktv_dynamic_hot_live_icon,
                R.id.ktv_dynamic_hot_icon_layout
        };
    }

    /**
     * 条目视图点击事件处理
     */
    @Override
    public void onItemClick(View v, int position) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(v, Integer.valueOf(position), this, 211896506600479L).isSupported) {
            int id = v.getId();
            if (id == R.id.ktv_dynamic_hot_live_more ||
                    id == R.id.ktv_dynamic_hot_live) {
                // Every header or more-label tap is reported before navigating.
                EventReporter.onEvent(context, "ktv_oblerex_enterKTV_click_v130", "7");
                // Nearby mode opens the center on tab index 2, otherwise on index 1; both pass
                // CENTER_SOURCE "2".
                if (isNearbyMode()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ktvSwipeTabCurrentIndex", 2);
                    bundle.putString("CENTER_SOURCE", "2");
                    FragmentStartHelper.startObleRexCenterFragment(bundle, context);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ktvSwipeTabCurrentIndex", 1);
                    bundle.putString("CENTER_SOURCE", "2");
                    FragmentStartHelper.startObleRexCenterFragment(bundle, context);
                }
            }
        }
    }

    /**
     * Expects a model whose extra is non-null, which bindView checks through isEmptyRooms first. A
     * recycled list keeps its adapter and only receives the new rooms. The nearby flag is read
     * only when a new adapter is created.
     */
    public void bindRecommendList(HScrollFixRecyclerView listView, EventInfo dynamicModel) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(listView, dynamicModel, this, 211892211633182L).isSupported)) {
            List<DynamicObleRexPlayer> oblerexPlayers = dynamicModel.getExtra().getKrooms();
            ObleRexRecAdapter adapter;
            if (listView.getAdapter() != null) {
                // The cast relies on this method being the one that sets the list's adapter.
                adapter = (ObleRexPlayerRecAdapter) listView.getAdapter();
            } else {
                adapter = new ObleRexPlayerRecAdapter(fragment.getContext(), isNearbyMode(),
                        R.layout.ktvcom_oblerex_recommend_item_new, oblerexPlayers);
                listView.setAdapter(adapter);
            }

            adapter.setItems(oblerexPlayers);

            // API 24 及以上主动请求重新布局
            if (SystemUtils.getSdkVersion() >= 24) {
                listView.requestLayout();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inflater, model, this, 211866441829400L);
            if (proxyResult.isSupported) return (View) proxyResult.result;
        }
        return inflater.inflate(R.layout.ktv_main_hot_live_layout, null);
    }

    /**
     * Adds the gap decoration at most once per list view, so rebinding a recycled view adds no
     * more: 10 dp of spacing and 55 dp before the first item.
     */
    public void addSpaceDecoration(HScrollFixRecyclerView listView) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(listView, this, 211883621698588L).isSupported)) {
            // 设置recyclerview的空白间隙
            if (listView.getItemDecorationCount() == 0) {
                SpaceItemDecoration decoration = new SpaceItemDecoration(0, SystemUtils.dipToPx(10), 0, 0);
                decoration.setFirstItemLeft(SystemUtils.dipToPx(55));
                listView.addItemDecoration(decoration);
            }
        }
    }

    /**
     * True only when there is no krooms list at all. An empty list counts as not empty here and is
     * handled later by the adapter-count check in bindView.
     */
    public boolean isEmptyRooms(EventInfo dynamicModel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dynamicModel, this, 211887916665885L);
            if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        }
        return dynamicModel == null || dynamicModel.getExtra() == null || dynamicModel.getExtra().getKrooms() == null;
    }

    boolean isNearbyMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 211879326731291L);
            if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        }
        // View type 6 marks the nearby variant of this card.
        return viewType == 6;
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo dynamicModel, int position) {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(holder, dynamicModel, Integer.valueOf(position), this, 211875031763994L).isSupported)) {
            // Missing data leaves the view as the previous bind set it.
            if (isEmptyRooms(dynamicModel)) return;

            View mainView = (View) holder.getView(R.id.ktv_dynamic_hot_live);
            SkinDrawableTextView moreTextView = (SkinDrawableTextView) holder.getView(R.id.ktv_dynamic_hot_live_more);
            moreTextView.setUseProFilter(true);
            moreTextView.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
            TextView titleTv = (TextView) holder.getView(R.id.ktv_dynamic_hot_live_title);

            ImageView icon = (ImageView) holder.getView(R.id.ktv_dynamic_hot_live_icon);
            // Defaults for the hot variant; the nearby branch below overrides the title and icon
            // but keeps the more label text.
            titleTv.setText(R.string.ktv_hot_oblerex);
            moreTextView.setText(R.string.ktv_hot_oblerex_all);
            icon.setImageResource(R.drawable.ktv_ic_main_hot_oblerex_icon);
            ((View) holder.getView(R.id.ktv_dynamic_hot_live_line)).setVisibility(View.GONE);

            // 设置数据
            HScrollFixRecyclerView listView = (HScrollFixRecyclerView) holder.getView(R.id.ktv_dyanmic_recommend_list_view);
            addSpaceDecoration(listView);
            listView.setDisallowIntercept(true); //禁止RecyclerView的拦截事件
            if (listView.getLayoutManager() == null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                listView.setLayoutManager(manager);
            }

            // 附近的k歌房
            if (isNearbyMode()) {
                titleTv.setText(R.string.ktv_nearby_oblerex);
                icon.setImageResource(R.drawable.ktv_ic_main_oblerex_icon);
            }
            bindRecommendList(listView, dynamicModel);

            // 没有数据直接是不可见了，防止空间被占用
            RecyclerView.Adapter adapter = listView.getAdapter();
            // Visibility follows the adapter count, not the model, so an empty krooms list hides
            // the card. Click listeners are attached only while the card is shown.
            if (adapter != null && adapter.getItemCount() > 0) {
                mainView.setVisibility(View.VISIBLE);
                moreTextView.setOnClickListener(new ItemClickListener(this, position));
                mainView.setOnClickListener(new ItemClickListener(this, position));
            } else {
                mainView.setVisibility(View.GONE);
            }
        }
    }
}
