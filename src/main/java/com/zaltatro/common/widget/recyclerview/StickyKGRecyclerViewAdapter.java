/*
 * Adapter base for lists whose sticky and full-width items are decided by its StickyJudgeable
 * methods. When attached to a RecyclerView, it installs a grid span lookup. As each item view is
 * attached, it marks staggered-grid items as full span. Both helpers are static, so other adapters
 * can reuse them with their own StickyJudgeable. Each judgement is asked with the layout position
 * minus one, because a head item takes position 0.
 */
package com.zaltatro.common.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.uilib.widget.recyclerview.sticky.StickyJudgeable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * <pre>
 * 可用于 StickyKGRecyclerView ，支持吸顶的 KGRecyclerViewAdapter
 *
 * </pre>
 */
public abstract class StickyKGRecyclerViewAdapter<T> extends AbstractKGRecyclerAdapter<T> implements StickyJudgeable {


    @Override
    public void onViewAttachedToWindow(KGRecyclerView.ViewHolder holder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(holder, this, 542119362433589L).isSupported) {
            return;
        }
        super.onViewAttachedToWindow(holder);
        applyStaggeredFullSpan(holder, this);
    }


    /**
     * 给瀑布流布局的view设置 fullSpan 展示
     *
     * @param viewHolder 要给铺满的view
     * @param judgeable  判断是否是sticky的实现类
     */
    public static void applyStaggeredFullSpan(RecyclerView.ViewHolder viewHolder, StickyJudgeable judgeable) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(viewHolder, judgeable, null, 542127952368183L).isSupported) {
            return;
        }
        // Only StaggeredGridLayoutManager params carry a full-span flag, and any other layout
        // params are left alone. For example, a holder at layout position 5 asks isFullSpanItem(4)
        // and spans every column when the answer is true.
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (null != lp && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // 版头占一个位置，所以位置减1
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            params.setFullSpan(judgeable.isFullSpanItem(viewHolder.getLayoutPosition() - 1));
        }
    }

    /**
     * Runs from RecyclerView.setAdapter, so the layout manager has to be set first. With no layout
     * manager, or one that is not a grid, nothing is installed.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recyclerView, this, 542115067466292L).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        applyGridSpanLookup(recyclerView, this);
    }


    /**
     * 给网格布局添加SpanLookup的拓展方法
     *
     * @param recyclerView 使用网格布局的 RecyclerView
     * @param judgeable    判断是否是sticky的实现类
     */
    public static void applyGridSpanLookup(RecyclerView recyclerView, StickyJudgeable judgeable) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(recyclerView, judgeable, null, 542123657400886L).isSupported) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The lookup already in place is kept and consulted for ordinary items, so any earlier
            // custom span sizes still apply to them.
            GridLayoutManager.SpanSizeLookup originalLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // For example, with span count 3, position 1 maps to index 0. A full-span item
                // there gets 3; otherwise the original lookup decides, or 1 if there was none.
                @Override
                public int getSpanSize(int position) {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 542471549756983L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    //sticky 条目占满所有的span
                    if (judgeable.isFullSpanItem(position - 1)) {
                        return gridManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
        }
    }

}
