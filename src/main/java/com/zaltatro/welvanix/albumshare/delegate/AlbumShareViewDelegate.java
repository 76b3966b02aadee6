/*
 * Fills a horizontal RecyclerView with a fixed row of six share targets and reports the type code
 * of a tapped item to a ShareItemClickListener. The constructor stores the view and the listener,
 * then calls initViews. initViews builds the item list through buildShareItems, wraps it in a
 * ShareItemAdapter2 and wires the click callback. It then attaches the adapter, the layout manager
 * and a spacing decoration. Each method first checks SwordSwitches.switches2 and SwordProxy; when
 * the proxy reports the call as supported, the method's own body is skipped, and where a value is
 * returned the proxy's result is used instead.
 */
package com.zaltatro.welvanix.albumshare.delegate;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import layoutres.ModuleLayoutRes;

import app.share.ui.ShareItemAdapter2;

/**
 * Keeps no state beyond the two constructor arguments, and all view setup happens once, inside the
 * constructor.
 */
public class AlbumShareViewDelegate {
    /**
     * Receives the adapter, layout manager and decoration; its context is also used to build the
     * layout manager and adapter and to convert the dp insets.
     */
    private RecyclerView recyclerView;
    /**
     * May be null, in which case taps are looked up but not reported.
     */
    private ShareItemClickListener clickListener;
    /**
     * Both fields are assigned before initViews runs, because initViews reads recyclerView
     * immediately and the click callback reads clickListener later.
     */
    public AlbumShareViewDelegate(RecyclerView recyclerView, ShareItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.recyclerView = recyclerView;
        initViews();
    }

    /**
     * The entries appear in this display order, and the third ShareItem argument is the type code
     * later passed to onShareItemClick; for example, tapping the second entry reports 1 and
     * tapping the first reports 6.
     */
    private ArrayList<ShareItem> buildShareItems() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114349209456151L);
            if (result.isSupported) {
                return (ArrayList<ShareItem>) result.result;
            }
        }
        ArrayList<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(R.drawable.common_share_logo_download, "保存本地", 6));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_weixin_selector, "微信", 1));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_friend_selector, "朋友圈", 0));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_qq_selector, "QQ", 3));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4));
        shareItems.add(new ShareItem(R.drawable.comm_share_logo_weibo_selector, "微博", 5));

        return shareItems;
    }
    private void initViews() {
        // A supported proxy call skips all setup, leaving the RecyclerView without this adapter,
        // layout manager or decoration.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114344914488854L).isSupported) {
            return;
        }
        // HORIZONTAL with reverseLayout false places the items left to right in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Declared final so the anonymous click listener below can read items back by position.
        final ShareItemAdapter2 shareItemAdapter = new ShareItemAdapter2(
                recyclerView.getContext(), ModuleLayoutRes.shareItemLayout, buildShareItems());
        shareItemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(view, holder, position, this, 114353504423952L).isSupported) {
                    return;
                }
                // Only the tapped item's type code is forwarded; the view and holder are not
                // passed on.
                ShareItem shareItem = shareItemAdapter.getItem(position);
                int shareItemType = shareItem.getType();
                if (clickListener != null) {
                    clickListener.onShareItemClick(shareItemType);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(view, holder, position, this, 114357799391249L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        if (recyclerView != null) {
            recyclerView.setAdapter(shareItemAdapter);
            recyclerView.setLayoutManager(layoutManager);
            // First item gets a left inset, every item a right inset
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 114310554749974L).isSupported) {
                        return;
                    }
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view that
                    // has no adapter position; since that is not 0, such a view gets only the
                    // right inset.
                    int position = parent.getChildAdapterPosition(view);
                    int left = DeviceInfoUtils.dpToPx(recyclerView.getContext(), 26.0F);
                    int right = DeviceInfoUtils.dpToPx(recyclerView.getContext(), 22.0F);
                    if (position == 0) {
                        outRect.left = left;
                    }
                    outRect.right = right;

                }
            });
        }


    }

    /**
     * Receives the type code of the tapped ShareItem, taken from the third constructor argument in
     * buildShareItems.
     */
    public interface ShareItemClickListener {
        void onShareItemClick(int itemType);
    }
}
