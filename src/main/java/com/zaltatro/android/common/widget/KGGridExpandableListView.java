/*
 * Shows each group's children of an expandable list as a grid. A wrapping adapter packs every
 * numColumns children of the wrapped BaseExpandableListAdapter into one horizontal LinearLayout
 * row, so the list sees ceil(children / columns) child rows per group. Group rows, ids, observers
 * and emptiness pass straight through to the wrapped adapter. Spacing and column count come from
 * the KGGridListView styleable, and the child margin comes from setChildItemMarginLeft. Clicks are
 * caught on each cell and reported with the group position and the cell's flat index in the
 * wrapped adapter, not the row index.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zaltatro.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KGGridExpandableListView extends ExpandableListView {

    /**
     * Receives the group position and the child's flat index in the wrapped adapter.
     */
    public static interface OnGridItemClickListener {
        public void onItemClick(int pos, int cpos);
    }

    public static interface OnGridItemLongClickListener {
        public void onItemLongClick(int pos, int cpos);
    }

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int numColumns = 1;
    /**
     * Horizontal padding applied to both sides of every row. It is also subtracted twice from the
     * screen width when cells are sized. Default 0.
     */
    private int childItemMarginLeft = 0;
    private Context context;
    private OnGridItemClickListener itemClickListener;
    private OnGridItemLongClickListener itemLongClickListener;
    private GridExpandableAdapter adapter;

    @Retention(RetentionPolicy.SOURCE)
    public static @interface DisPlayMode {

    }


    /**
     * Wraps an expandable adapter of single cells and turns its children into rows of numColumns
     * cells. With one column it returns the wrapped child views unchanged apart from click
     * binding.
     */
    private class GridExpandableAdapter<T extends BaseExpandableListAdapter> extends BaseExpandableListAdapter implements
            OnClickListener, OnLongClickListener {


        private Context context;
        private T adapter;
        private OnGridItemClickListener itemClickListener;
        private OnGridItemLongClickListener itemLongClickListener;

        /**
         * Used as a divisor and modulus in the row math, so it must be positive.
         */
        private int numColumns;
        private int horizontalSpacing;
        private int verticalSpacing;

        /**
         * Owning list, read only for its child item margin.
         */
        KGGridExpandableListView listView;

        /**
         * Drops the empty trailing slots of a reused last row. realPosition is the first index
         * past the data, so (realPosition - 1) % numColumns is the column of the last item.
         * Example: 3 columns and 7 children give 3 - 1 - 0 = 2, so the views at indexes 2 and 1
         * are removed and the single item at index 0 stays.
         */
        private void removeExtraChildViews(ViewGroup row, int realPosition) {
            int unValidPosStart = numColumns - 1 - (realPosition - 1) % numColumns;
            for (int i = 0; i < unValidPosStart; i++) {
                View v = row.getChildAt(numColumns - 1 - i);
                if (v != null) {
                    row.removeView(v);
                }
            }
        }

        /**
         * Reuses convertView as the row when it is a ViewGroup. Otherwise it builds a new row that
         * takes no clicks or focus, so those reach the cells. The list's child position is the row
         * index.
         */
        protected View getGridChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
                                        ViewGroup parent) {
            final int startPosition = childPosition;
            final int rowPosition = startPosition;
            ViewGroup rowContainer = null;
            if (convertView != null && convertView instanceof ViewGroup) {
                rowContainer = (ViewGroup) convertView;
            } else {
                rowContainer = createRowLayout();
                rowContainer.setClickable(false);
                rowContainer.setFocusable(false);

            }

            rowContainer = fillRow(rowContainer, groupPosition, rowPosition, isLastChild);
            return rowContainer;

        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        /**
         * Fills one row by asking the wrapped adapter for each cell, passing the cell already in
         * that slot as its convertView. Cell index = rowPosition * numColumns + column. Reaching
         * itemCount ends a short last row; going past it raises UnknownError.
         */
        protected ViewGroup fillRow(ViewGroup row, final int groupPosition, final int rowPosition, final boolean isLastChild) {
            int itemCount = adapter.getChildrenCount(groupPosition);
            int rowChildCount = row.getChildCount();
            int realAdapterPosition = 0;
            for (int currentPosition = 0; currentPosition < numColumns; currentPosition++) {
                realAdapterPosition = rowPosition * numColumns + currentPosition;

                if (realAdapterPosition == itemCount) {
                    removeExtraChildViews(row, realAdapterPosition);
                    return row;
                } else if (realAdapterPosition > itemCount) {
                    throw new UnknownError("unknowError");
                }

                View newContent = adapter.getChildView(groupPosition, realAdapterPosition, isLastChild, row.getChildAt(currentPosition),
                        row);
                bindClickListener(newContent, groupPosition, realAdapterPosition);
                bindLongClickListener(newContent, groupPosition, realAdapterPosition);
                // A row that already holds numColumns cells is reused as is: no views are added or
                // removed, and layout params stay as they were.
                if (rowChildCount == numColumns) {

                } else {
                    // A partly filled row, such as a former last row, is cleared on the first
                    // column and rebuilt. The later getChildAt calls then return null, so the
                    // wrapped adapter creates new cells.
                    if (currentPosition == 0 && rowChildCount != 0) {
                        row.removeAllViews();
                    }
                    LinearLayout.LayoutParams lp = null;
                    if (currentPosition == (numColumns - 1)) {

                        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
                        // Cell width is the screen width minus both child margins, split evenly.
                        // Example: a 1080 px screen, a 30 px margin and 3 columns give (1080 - 60)
                        // / 3 = 340 px. Every column but the last also gets horizontalSpacing as
                        // its right margin and verticalSpacing as its bottom margin.
                        lp = new LinearLayout.LayoutParams((dm.widthPixels - 2 * getChildItemMarginLeft(listView)) / numColumns,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
                        lp = new LinearLayout.LayoutParams((dm.widthPixels - 2 * getChildItemMarginLeft(listView)) / numColumns,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        lp.rightMargin = horizontalSpacing;
                        lp.bottomMargin = verticalSpacing;
                    }
                    // Cells take clicks and focus, and a cell that is a ViewGroup blocks focus to
                    // its children, so the whole cell acts as one target.
                    newContent.setFocusable(true);
                    newContent.setClickable(true);
                    if (newContent instanceof ViewGroup) {
                        ((ViewGroup) newContent).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }

                    row.addView(newContent, lp);

                }

            }

            return row;
        }

        /**
         * Padding uses the child item margin as it stands when the row is built; later changes
         * reach only rows created afterwards.
         */
        protected ViewGroup createRowLayout() {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            container.setPadding(getChildItemMarginLeft(listView), 0, getChildItemMarginLeft(listView), 0);
            return container;
        }

        public void setOnItemClickListener(final OnGridItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

        public void setOnItemLongClickListener(final OnGridItemLongClickListener onItemLongClickListener) {
            this.itemLongClickListener = onItemLongClickListener;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return adapter.getChild(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return adapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View view = null;
            if (numColumns == 1) {
                view = adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
                bindClickListener(view, groupPosition, childPosition);
                bindLongClickListener(view, groupPosition, childPosition);
            } else {
                view = getGridChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Number of rows, rounded up: 7 children in 3 columns give 3 rows.
            return (int) Math.ceil(adapter.getChildrenCount(groupPosition) / (double) numColumns);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are never selectable; taps are handled by the listeners bound on each cell.
            return false;
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void onClick(View v) {
            // Tags are set by bindClickListener; the group position and flat child index go to the
            // listener.
            int rowPos = (Integer) v.getTag(R.id.group_position);
            int realAdapterPos = (Integer) v.getTag(R.id.child_position);

            itemClickListener.onItemClick(rowPos, realAdapterPos);
        }

        /**
         * Does nothing while no click listener is set, so a reused cell keeps any listener and
         * tags it already had. Returns whether it bound.
         */
        private boolean bindClickListener(View view, int pos, int cpos) {
            if (itemClickListener == null) {
                return false;
            } else {

                view.setOnClickListener(this);
                view.setTag(R.id.child_position, Integer.valueOf(cpos));
                view.setTag(R.id.group_position, Integer.valueOf(pos));
                return true;
            }
        }

        private boolean bindLongClickListener(View view, int pos, int cpos) {
            if (itemLongClickListener == null) {
                return false;
            } else {

                view.setOnLongClickListener(this);
                view.setTag(R.id.child_position, Integer.valueOf(cpos));
                view.setTag(R.id.group_position, Integer.valueOf(pos));
                return true;
            }
        }


        @Override
        public boolean onLongClick(View v) {
            int rowPos = (Integer) v.getTag(R.id.group_position);
            int realAdapterPos = (Integer) v.getTag(R.id.child_position);
            itemLongClickListener.onItemLongClick(rowPos, realAdapterPos);
            // Returning false leaves the long press unconsumed, so the click listener can still
            // fire when the finger lifts.
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);

        };

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

    }

    public KGGridExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KGGridListView);
        this.horizontalSpacing = attributes.getDimensionPixelSize(R.styleable.KGGridListView_horizontalSpacing, 0);
        this.verticalSpacing = attributes.getDimensionPixelSize(R.styleable.KGGridListView_verticalSpacing, 0);
        this.numColumns = attributes.getInt(R.styleable.KGGridListView_kg_numColumns, 1);
        attributes.recycle();


        // Transparent divider, so no line shows between the grid rows of a group.
        setChildDivider(context.getResources().getDrawable(R.drawable.transparent));

    }

    /**
     * Stored here and forwarded to the adapter if one exists.
     */
    public void setOnGridItemClickListener(final OnGridItemClickListener onGridItemClickListener) {
        this.itemClickListener = onGridItemClickListener;
        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(onGridItemClickListener);
        }
    }

    public void setOnGridItemLongClickListener(final OnGridItemLongClickListener onGridItemLongClickListener) {
        this.itemLongClickListener = onGridItemLongClickListener;
        if (this.adapter != null) {

            this.adapter.setOnItemLongClickListener(onGridItemLongClickListener);
        }
    }

    public void setChildItemMarginLeft(int childItemMarginLeft) {
        this.childItemMarginLeft = childItemMarginLeft;
    }

    /**
     * Static accessor the inner adapter uses to read the private margin.
     */
    static int getChildItemMarginLeft(KGGridExpandableListView gridListview) {
        return gridListview.childItemMarginLeft;
    }
}
