/*
 * Shows a "guess you like" list of works with a refresh control. bindView needs more than three
 * works. It creates the adapter, the play delegate and a GuestRotation once, and stores them on
 * the list view, so later binds and refresh taps find them there. The refresh icon carries the
 * ViewHolder as its tag; onItemClick reads it back to reach the list and swap in the rotation's
 * next picks. Each method first asks SwordProxy and returns at once when it reports isSupported.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.dynamic.adapter.GuestULikeAdapter;
import com.zaltatro.ktv.android.dynamic.widget.GuestULikeNoScrollListView;
import com.zaltatro.ktv.android.song.helper.KtvListPlayDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import analytics.EventReporter;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import java.util.List;

/**
 * 猜你喜欢（GuestULike）卡片委托。
 * 管理作品列表数据与换一批刷新。
 */
public class GuestULikeCard extends EventItemDelegate {

    public GuestULikeCard(KtvBaseFragment fragment, KtvBaseListAdapter adapter, int viewType) {
        super(fragment, adapter, viewType);
    }

    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 214082644986908L);
            if (proxyResult.isSupported) return (int[]) proxyResult.result;
        }
        // bindView and onItemClick look these ids up through the holder, so any id they read
        // belongs in this list.
        return new int[]{
                R.id.ktv_guess_u_refresh,
                R.id.ktv_list_view,
                R.id.ktv_dynamic_guest_u_like_line
        };
    }

    /**
     * 处理换一批点击事件
     */
    @Override
    public void onItemClick(View v, int position) {
        // A supported SwordProxy call replaces the whole click handling.
        if ((SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(v, Integer.valueOf(position), this, 214091234921502L).isSupported)) {
            return;
        }
        if (v.getId() == R.id.ktv_guess_u_refresh) {
            // bindView stores the holder as the icon's tag; without it there is no list to
            // refresh.
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) return;

            EventReporter.onEvent(context, "ktv_click_guess_recommend_change");

            GuestULikeNoScrollListView listView = (GuestULikeNoScrollListView) holder.getView(R.id.ktv_list_view);
            KtvBaseListAdapter adapter = (GuestULikeAdapter) listView.getAdapter();
            KtvListPlayDelegate listPlayDelegate = listView.getListPlayDelegate();
            GuestRotation likeRefreshDelegate = listView.getLikeRefreshDelegate();
            // All three objects are created together in bindView; refresh does nothing if any is
            // missing.
            if (adapter != null && listPlayDelegate != null && likeRefreshDelegate != null) {
                // Items are replaced first and the target manager is re-initialised afterward, the
                // same order bindView uses.
                adapter.replaceItems(likeRefreshDelegate.pickThree());
                listPlayDelegate.initTargetManager();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(inflater, model, this, 214078350019611L);
            if (proxyResult.isSupported) return (View) proxyResult.result;
        }
        return inflater.inflate(R.layout.ktvcom_main_guest_u_like_layout, null);
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo dynamicModel, int position) {
        // A supported SwordProxy call replaces the whole bind.
        if ((SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(holder, dynamicModel, Integer.valueOf(position), this, 214086939954205L).isSupported)) {
            return;
        }
        // A missing model, extra or empty work list leaves the views untouched.
        if (dynamicModel == null || dynamicModel.getExtra() == null
                || CollectionUtil.isEmpty(dynamicModel.getExtra().getOpusList())) {
            return;
        }

        View refreshIcon = (View) holder.getView(R.id.ktv_guess_u_refresh);
        // onItemClick depends on this tag to find the list view.
        refreshIcon.setTag(holder);
        GuestULikeNoScrollListView listView = (GuestULikeNoScrollListView) holder.getView(R.id.ktv_list_view);

        ((View) holder.getView(R.id.ktv_dynamic_guest_u_like_line)).setVisibility(View.GONE);

        // 设置数据
        List<GuestULike> opusList = dynamicModel.getExtra().getOpusList();
        // Needs at least four works. With exactly three, the refresh icon is hidden and no adapter
        // is set up.
        if (CollectionUtil.isNotEmpty(opusList) && opusList.size() > 3) {
            GuestULikeAdapter adapter;
            KtvListPlayDelegate listPlayDelegate;
            GuestRotation likeRefreshDelegate;
            // On a reused list view, the GuestRotation built from the first bind's work list is
            // kept. The works in later models are not passed to it.
            if (listView.getAdapter() != null) {
                adapter = (GuestULikeAdapter) listView.getAdapter();
                listPlayDelegate = listView.getListPlayDelegate();
                likeRefreshDelegate = listView.getLikeRefreshDelegate();
            } else {
                adapter = new GuestULikeAdapter(context);
                listView.setAdapter(adapter);
                // The play delegate and rotation are stored on the list view itself, which is how
                // onItemClick reaches them.
                listPlayDelegate = new KtvListPlayDelegate(fragment, adapter);
                likeRefreshDelegate = new GuestRotation(opusList);
                listView.setListPlayDelegate(listPlayDelegate);
                listView.setLikeRefreshDelegate(likeRefreshDelegate);
            }
            adapter.setListPlayDelegate(listPlayDelegate);
            // Shows the rotation's current selection rather than the raw work list.
            adapter.replaceItems(likeRefreshDelegate.getDisplayList());
            if (SystemUtils.getSdkVersion() >= 24) {
                // On API 24 and higher the list is asked to lay out again after the swap.
                listView.requestLayout();
            }
            // Re-initialised on every bind after the items are set.
            listPlayDelegate.initTargetManager();
            // The refresh tap goes to onItemClick with this card's position.
            refreshIcon.setOnClickListener(new ItemClickListener(this, position));
        } else {
            refreshIcon.setVisibility(View.GONE);
        }
    }
}
