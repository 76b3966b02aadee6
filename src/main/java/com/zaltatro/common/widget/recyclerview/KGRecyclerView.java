package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView with a header area and a footer area around the data rows, and item click and
 * long-click listeners that get data positions. Its Adapter counts and binds the data rows only
 * (getDataCount, onCreateDataViewHolder, onBindDataViewHolder); the list adds one header row
 * before them and one footer row after them, each holding the views added with addHeaderView /
 * addFooterView. setIgnoreExtraArea(true) drops both rows, so adapter positions are data
 * positions.
 */
public class KGRecyclerView extends com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerBaseView {

    private static final int TYPE_HEADER = -100;
    private static final int TYPE_FOOTER = -101;

    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /** Created once and reused by every header or footer holder. */
    private final LinearLayout headerArea;
    private final FullSpanLinearLayout footerArea;
    private boolean ignoreExtraArea = false;

    public KGRecyclerView(Context context) {
        this(context, null);
    }

    public KGRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerArea = new LinearLayout(context);
        headerArea.setOrientation(LinearLayout.VERTICAL);
        footerArea = new FullSpanLinearLayout(context);
        footerArea.setOrientation(LinearLayout.VERTICAL);
    }

    /** With true the list shows no header and no footer row. Set it before the adapter. */
    public void setIgnoreExtraArea(boolean ignore) {
        this.ignoreExtraArea = ignore;
    }

    /** Rows before the data: 1 for the header, or 0 when the extra areas are ignored. */
    public int getLeadingExtraCount() {
        return ignoreExtraArea ? 0 : 1;
    }

    /** Rows after the data: 1 for the footer, or 0 when the extra areas are ignored. */
    public int getTrailingExtraCount() {
        return ignoreExtraArea ? 0 : 1;
    }

    /** The layout manager when it is a LinearLayoutManager (a grid is one too), else null. */
    public LinearLayoutManager getLinearLayoutManager() {
        LayoutManager layout = getLayoutManager();
        return layout instanceof LinearLayoutManager ? (LinearLayoutManager) layout : null;
    }

    public int getHeaderCount() {
        return getLeadingExtraCount();
    }

    public void addHeaderView(View view) {
        if (view != null && view.getParent() == null) {
            headerArea.addView(view);
        }
    }

    public void removeHeaderView(View view) {
        headerArea.removeView(view);
    }

    public void addFooterView(View view) {
        if (view != null && view.getParent() == null) {
            footerArea.addView(view);
        }
    }

    public void removeFooterView(View view) {
        footerArea.removeView(view);
    }

    /** A view of that id among the footer views, or null. */
    public View findFooterViewById(int id) {
        return footerArea.findViewById(id);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            // In a horizontal list the areas wrap their width; in a vertical one they fill it.
            boolean horizontal = ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL;
            int width = horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            headerArea.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerArea.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (layout instanceof StaggeredGridLayoutManager) {
            // Only a vertical staggered grid makes the footer span every column.
            if (((StaggeredGridLayoutManager) layout).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                footerArea.setFullSpan(true);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        itemLongClickListener = listener;
    }

    /**
     * The data rows of a KGRecyclerView. The header and footer rows are made and counted here;
     * subclasses deal with data positions only.
     */
    public static abstract class Adapter extends RecyclerView.Adapter<ViewHolder> {
        protected KGRecyclerView recyclerView;

        /** Data rows, plus the header and footer rows once attached to a list. */
        @Override
        public int getItemCount() {
            if (recyclerView == null) {
                return getDataCount();
            }
            return recyclerView.getLeadingExtraCount() + getDataCount() + recyclerView.getTrailingExtraCount();
        }

        @Override
        public final int getItemViewType(int position) {
            int leading = recyclerView == null ? 0 : recyclerView.getLeadingExtraCount();
            int trailing = recyclerView == null ? 0 : recyclerView.getTrailingExtraCount();
            if (position < leading) {
                return TYPE_HEADER;
            }
            if (trailing > 0 && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return getDataItemViewType(position - leading);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView view) {
            super.onAttachedToRecyclerView(view);
            if (view instanceof KGRecyclerView) {
                this.recyclerView = (KGRecyclerView) view;
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView view) {
            super.onDetachedFromRecyclerView(view);
            this.recyclerView = null;
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                onBindDataViewHolder(holder, position - (recyclerView == null ? 0 : recyclerView.getLeadingExtraCount()));
            }
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER && recyclerView != null) {
                return new ExtraAreaHolder(recyclerView.headerArea);
            }
            if (viewType == TYPE_FOOTER && recyclerView != null) {
                return new ExtraAreaHolder(recyclerView.footerArea);
            }
            return onCreateDataViewHolder(parent, viewType);
        }

        public abstract int getDataCount();

        /** The view type of a data row; must not be -100 or -101 (header and footer). */
        public int getDataItemViewType(int position) {
            return 0;
        }

        public abstract void onBindDataViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);
    }

    /** The holder of the header or footer area: not clickable, never bound. */
    public static class ExtraAreaHolder extends ViewHolder<Object> {
        public ExtraAreaHolder(View itemView) {
            super(itemView);
            itemView.setClickable(false);
            itemView.setLongClickable(false);
        }
    }

    /**
     * A row of a KGRecyclerView. Clicks on its item view reach the list's item listeners with the
     * data position; refresh shows a data item in the row.
     */
    public static abstract class ViewHolder<D> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KGRecyclerView list = listOf(v);
                    if (list != null && list.itemClickListener != null && list.getAdapter() != null) {
                        int position = getAdapterPosition() - list.getLeadingExtraCount();
                        list.itemClickListener.onItemClick(list, v, position, list.getAdapter().getItemId(position));
                    }
                }
            });
            itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    KGRecyclerView list = listOf(v);
                    if (list != null && list.itemLongClickListener != null && list.getAdapter() != null) {
                        int position = getAdapterPosition() - list.getLeadingExtraCount();
                        return list.itemLongClickListener.onItemLongClick(list, v, position, list.getAdapter().getItemId(position));
                    }
                    return false;
                }
            });
        }

        private static KGRecyclerView listOf(View itemView) {
            return itemView.getParent() instanceof KGRecyclerView ? (KGRecyclerView) itemView.getParent() : null;
        }

        /** Shows the data item of the row at position; the holders of data rows override it. */
        public void refresh(D data, int position) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(KGRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(KGRecyclerView parent, View view, int position, long id);
    }
}
