/*
 * Makes one child per adapter item by running setupChildren, which is rerun when the adapter,
 * click listener or child weight is set and whenever the registered adapter reports a change.
 * setupChildren reuses the child already at each position, replaces it only when the adapter
 * returns a different view, then trims any surplus children. Each enabled row gets an ItemClick
 * that remembers its position and looks up the item id at tap time.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that lays out every item of a ListAdapter as a child, for short lists inside
 * scrolling pages. The children are rebuilt whenever the adapter reports a data change; a tap
 * on a child goes to the OnItemClickListener with its position and item id.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Layout weight given to each child; 0 leaves the children their own size.
     */
    private int childWeight;

    /**
     * Both callbacks rebuild from the adapter's current count, so an adapter emptied to zero items
     * ends with all children trimmed.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Dropping the old adapter's observer first stops its later changes from rebuilding this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Rebuilding here gives existing children a click handler, or takes it away when the
        // listener is null.
        setupChildren();
    }

    public void setChildWeight(int weight) {
        this.childWeight = weight;
        setupChildren();
    }

    /**
     * Children are recycled by position: the view already at a position is handed back to the
     * adapter as convertView.
     */
    private void setupChildren() {
        if (adapter == null) {
            removeAllViews();
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, convertView, this);
            // When the adapter hands back the same convertView, the child stays in place and
            // nothing is added.
            if (child != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(child, i);
            }
            if (childWeight > 0) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Example: horizontal, weight 1, three children: each gets width 0 and weight 1,
                // so they split the width in thirds.
                LinearLayout.LayoutParams params = lp instanceof LinearLayout.LayoutParams
                        ? (LinearLayout.LayoutParams) lp : generateDefaultLayoutParams();
                if (getOrientation() == HORIZONTAL) {
                    params.width = 0;
                } else {
                    params.height = 0;
                }
                params.weight = childWeight;
                child.setLayoutParams(params);
            }
            if (onItemClickListener != null && adapter.isEnabled(i)) {
                child.setOnClickListener(new ItemClick(i));
            } else {
                // setOnClickListener makes a view clickable even when given null, so clickable is
                // cleared afterwards to keep disabled rows from taking taps.
                child.setOnClickListener(null);
                child.setClickable(false);
            }
        }
        // Example: count falls from 5 to 3, so the children at 3 and 4 are removed.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    private class ItemClick implements OnClickListener {
        private final int position;

        ItemClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The count check drops a tap on a row whose position no longer exists after the
            // adapter shrank.
            if (onItemClickListener != null && adapter != null && position < adapter.getCount()) {
                onItemClickListener.onItemClick(LinearListView.this, v, position, adapter.getItemId(position));
            }
        }
    }
}
