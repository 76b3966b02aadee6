/*
 * Wraps another RecyclerView adapter and adds header views before its items and footer views after
 * them. The full position order is headers, then inner items, then footers. Headers and footers
 * are stored under synthetic view types: 100000 upward for headers and 200000 upward for footers.
 * getItemViewType returns these types, and onCreateViewHolder maps them back to the stored views.
 * Inner positions reach the inner adapter with the header count subtracted. When
 * SwordSwitches.switches3 is set, most methods first offer their call to SwordProxy and return the
 * proxy's result instead if it reports the call supported.
 */
package app.ui.wrapadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.ktv.android.common.adapter.recyclerview.utils.WrapperUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.holder2.SparseViewHolder;

public class WrapperAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies every item that is neither a header nor a footer.
     */
    private RecyclerView.Adapter innerAdapter;

    /**
     * Keys are view types; each new key is size plus a base, so keys grow with insertion and
     * keyAt(i) returns the i-th added view.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat();

    public WrapperAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(recyclerView, this, 224321847173148L).isSupported) return;
        WrapperUtils.attachSpanSizeLookup(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize2(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(gridLayoutManager, spanSizeLookup, position, this, 224304667303960L);
                    if (result.isSupported) {
                        return ((Integer) result.result);
                    }
                }
                // Header and footer types fill the whole row, e.g. 3 columns when the span count
                // is 3. Other items use the previous lookup if there was one, otherwise span 1.
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                } else if (footerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();
                }

                if (spanSizeLookup != null) {
                    return spanSizeLookup.getSpanSize(position);
                }

                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(holder, this, 224326142140445L).isSupported) return;
        int position = holder.getPosition();
        // Header and footer holders are marked full span and are not passed on to the inner
        // adapter.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            WrapperUtils.setFullSpanOnHolder(holder);
            return;
        }

        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 224308962271257L);
            if (result.isSupported) {
                return ((RecyclerView.ViewHolder) result.result);
            }
        }

        // The view type alone identifies a header or footer, so the stored view is wrapped
        // directly instead of asking the inner adapter.
        if (headerViews.get(viewType) != null) {
            return SparseViewHolder.wrap(parent.getContext(), headerViews.get(viewType));
        }

        if (footerViews.get(viewType) != null) {
            return SparseViewHolder.wrap(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(holder, position, this, 224317552205851L).isSupported) return;

        // Header and footer views are supplied ready-made, so there is nothing to bind.
        if (isHeaderPosition(position)) {
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }

        // Shifts to the inner adapter's index, e.g. with 2 headers, position 5 becomes inner
        // position 3.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // E.g. 2 headers, 10 inner items and 1 footer give 13 positions.
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    private int getInnerItemCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 224313257238554L);
            if (result.isSupported) {
                return ((Integer) result.result);
            }
        }

        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // For header positions the position is also the index into headerViews, e.g. position
            // 1 gives key 100001.
            return headerViews.keyAt(position);
        }

        if (isFooterPosition(position)) {
            // E.g. with 2 headers and 10 inner items, position 12 is footer index 0, key 200000.
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        }

        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    private boolean isHeaderPosition(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 224330437107742L);
            if (result.isSupported) {
                return ((Boolean) result.result);
            }
        }

        // Header positions run from 0 to headerCount minus 1.
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 224334732075039L);
            if (result.isSupported) {
                return ((Boolean) result.result);
            }
        }

        // Footer positions start right after the last inner item, at headerCount plus innerCount.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public void addHeader(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 224339027042840L).isSupported) return;

        // E.g. the third header added gets key 100002; inner view types must stay outside these
        // key ranges, or they would be taken for headers or footers.
        headerViews.put(headerViews.size() + 100000, view);
    }

    public void addFooter(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 224343322010137L).isSupported) return;

        // E.g. the first footer gets key 200000 and the second 200001.
        footerViews.put(footerViews.size() + 200000, view);
    }

    public int getFooterCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 224351911944731L);
            if (result.isSupported) {
                return ((Integer) result.result);
            }
        }

        return footerViews.size();
    }

    public int getHeaderCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 224347616977434L);
            if (result.isSupported) {
                return ((Integer) result.result);
            }
        }

        return headerViews.size();
    }
}
