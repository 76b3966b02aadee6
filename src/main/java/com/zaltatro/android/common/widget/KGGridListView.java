/*
 * Lays out a list as a grid. GridAdapter wraps a plain BaseAdapter and packs every numColumns of
 * its items into one horizontal LinearLayout row, so the list shows ceil(count / columns) rows.
 * Spacing on four sides and the column count come from the KGGridListView styleable. Cell width,
 * cell height, a custom total width and a three-column rounding step are read from the outer view
 * each time a row is laid out. Each cell carries its row and flat item index as tags, and clicks
 * report the flat index.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于显示grid模式的listview 可以通过设置<code>numColumns</code>属性来设置列数
 */
public class KGGridListView extends KgListView {
    /**
     * 点击事件监听器
     */
    public static interface OnGridItemClickListener {
        /**
         * @param pos 被点击项在原始适配器中的位置
         */
        public void onItemClick(int pos);
    }

    /**
     * 长按监听器
     */
    public static interface OnGridItemLongClickListener {
        /**
         * @param pos 被长按项在原始适配器中的位置
         */
        public void onItemLongClick(int pos);
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface DisPlayMode {

    }

    /**
     * Gap between columns, used as the right margin of every column but the last.
     */
    private int horizontalSpacing = 0;
    /**
     * 垂直的间隔
     */
    private int verticalSpacing = 0;
    /**
     * 左侧的间隔
     */
    private int leftSpacing = 0;
    /**
     * 右侧的间隔
     */
    private int rightSpacing = 0;
    /**
     * 列的数目
     */
    private int numColumns = 1;
    /**
     * 为 true 时，已填满的行复用时不再重新布局
     */
    private boolean configChange = true;

    private OnGridItemClickListener itemClickListener;
    private OnGridItemLongClickListener itemLongClickListener;
    private GridAdapter adapter;
    private Context context;

    /**
     * When true and customWidth is above 0, customWidth replaces the screen width as the total row
     * width.
     */
    private boolean customWidthEnabled;
    private int customWidth;

    /**
     * Turns on the three-column width rounding in fillRow.
     */
    private boolean resetScreenWidth;

    /**
     * grid每个item的垂直方向的大小
     */
    private int itemVerticalSize = LayoutParams.WRAP_CONTENT;

    /**
     * Row adapter around a BaseAdapter of single cells. With one column it returns the wrapped
     * views with only click binding added.
     */
    public class GridAdapter<T extends BaseAdapter> extends BaseAdapter implements OnClickListener,
            OnLongClickListener {

        private Context context;
        private T adapter;

        private OnGridItemClickListener itemClickListener;
        private OnGridItemLongClickListener itemLongClickListener;

        /**
         * Used as a divisor and modulus in the row math, so it must be positive. setNumColumns2
         * changes it without rebuilding existing rows.
         */
        private int numColumns;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int leftSpacing;
        private int rightSpacing;
        KGGridListView listView;

        /**
         * Removes the empty trailing slots of a reused last row. Example: 4 columns and 10 items
         * end at realPosition 10, and 4 - 1 - (9 % 4) = 2, so the views at indexes 3 and 2 go and
         * the two items stay.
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
         * Reuses convertView as the row when it is a ViewGroup. A new row takes no clicks or
         * focus, so those reach the cells.
         */
        protected View getGridChildView(final int position, View convertView, ViewGroup parent) {
            ViewGroup rowContainer = null;
            if (convertView != null && convertView instanceof ViewGroup) {
                rowContainer = (ViewGroup) convertView;
            } else {
                rowContainer = createRowLayout();
                rowContainer.setClickable(false);
                rowContainer.setFocusable(false);
            }

            rowContainer = fillRow(rowContainer, position);
            return rowContainer;

        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        /**
         * Fills one row. Cell index = rowPosition * numColumns + column, and the cell already in
         * that slot is offered to the wrapped adapter as convertView. Reaching the item count ends
         * a short last row; going past it raises UnknownError.
         */
        protected ViewGroup fillRow(ViewGroup row, final int rowPosition) {
            final int rowChildPosOffset = rowPosition * numColumns;

            int itemCount = adapter.getCount();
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

                View newContent = adapter.getView(realAdapterPosition, row.getChildAt(currentPosition), row);

                // Tags carry the row position and the flat item index; the click handlers read
                // only the flat index.
                bindClickListener(newContent, rowPosition, rowChildPosOffset + currentPosition);
                bindLongClickListener(newContent, rowPosition, rowChildPosOffset + currentPosition);
                // With configChange true, a full reused row keeps its views and layout params. A
                // later spacing or width change then shows only on rows that are rebuilt.
                if (rowChildCount == numColumns && isConfigChange(listView)) {
                    continue;
                } else {
                    // A partly filled reused row is cleared on the first column and rebuilt with
                    // fresh params. Later slots then read null, so the wrapped adapter makes new
                    // cells.
                    if (currentPosition == 0 && rowChildCount != 0) {
                        row.removeAllViews();
                    }
                    LinearLayout.LayoutParams lp = null;

                    int width = this.context.getResources().getDisplayMetrics().widthPixels;
                    // 自定义gridview的宽度
                    if (isCustomWidthEnabled(listView) && getCustomWidth(listView) > 0) {

                        width = getCustomWidth(listView);
                    }
                    // 三列时调整宽度，使可用宽度能被列数整除
                    if (listView.isResetScreenWidth()) {

                        // Rounds the width so the space left for cells divides by 3. Example:
                        // width 1080, spacing 20, and left and right 30 leave 980; mod is 2, so
                        // the width becomes 1081 and each cell 327. When mod is 0 the width still
                        // grows by 3, one pixel per cell.
                        if (numColumns == 3) {
                            int mod = (width - (numColumns - 1) * horizontalSpacing - leftSpacing - rightSpacing) % numColumns;
                            width += (numColumns - mod);
                        }
                    }
                    // The space left after the gaps and side spacing is split evenly, and the
                    // remainder of the integer division is dropped. Example: 1080 wide, 3 columns,
                    // spacing 20 and sides of 30 give (1080 - 40 - 60) / 3 = 326.
                    int colWidth = (width - (numColumns - 1) * horizontalSpacing - leftSpacing - rightSpacing) / numColumns;

                    // The last column gets rightSpacing and the others get horizontalSpacing.
                    // Every cell gets verticalSpacing below it, and the first also gets
                    // leftSpacing, so a row totals left + n cells + (n - 1) gaps + right.
                    if (currentPosition == (numColumns - 1)) {
                        lp = new LinearLayout.LayoutParams(colWidth, getItemVerticalSizeOf(listView));
                        lp.rightMargin = rightSpacing;
                    } else {
                        lp = new LinearLayout.LayoutParams(colWidth, getItemVerticalSizeOf(listView));
                        lp.rightMargin = horizontalSpacing;

                    }
                    lp.bottomMargin = verticalSpacing;
                    if (currentPosition == 0) {
                        lp.leftMargin = leftSpacing;
                    }
                    // Cells take clicks and focus, and a cell that is a ViewGroup blocks focus to
                    // its children, so the whole cell is one target.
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

        protected ViewGroup createRowLayout() {
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return container;
        }

        public T getAdapter() {
            return adapter;
        }

        public void setHorizontalSpacing2(int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
        }

        public void setNumColumns2(int numColumns) {
            this.numColumns = numColumns;
        }

        @Override
        public int getCount() {
            // Number of rows, rounded up: 10 items in 4 columns give 3 rows.
            return (int) Math.ceil(adapter.getCount() / (double) numColumns);
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With one column the row index equals the item index, so both tags get position.
            if (numColumns == 1) {
                View view = adapter.getView(position, convertView, parent);
                bindClickListener(view, position, position);
                bindLongClickListener(view, position, position);
                return view;
            }
            return getGridChildView(position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        public void setOnItemClickListener(final OnGridItemClickListener onItemClickListener) {
            this.itemClickListener = onItemClickListener;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        public void setOnItemLongClickListener(final OnGridItemLongClickListener onItemLongClickListener) {
            this.itemLongClickListener = onItemLongClickListener;
        }

        @Override
        public void onClick(View v) {
            // Reports the flat item index stored by bindClickListener.
            int rowPos = (Integer) v.getTag(R.id.kggrid_item_realPos);
            itemClickListener.onItemClick(rowPos);
        }

        /**
         * Skipped while no click listener is set. pos is the row position and cpos the flat item
         * index.
         */
        private boolean bindClickListener(View view, int pos, int cpos) {
            if (itemClickListener == null) {
                return false;
            } else {

                view.setOnClickListener(this);
                view.setTag(R.id.kggrid_item_pos, Integer.valueOf(pos));
                view.setTag(R.id.kggrid_item_realPos, Integer.valueOf(cpos));
                return true;
            }
        }

        private boolean bindLongClickListener(View view, int pos, int cpos) {
            if (itemLongClickListener == null) {
                return false;
            } else {

                view.setOnLongClickListener(this);
                view.setTag(R.id.kggrid_item_pos, Integer.valueOf(pos));
                view.setTag(R.id.kggrid_item_realPos, Integer.valueOf(cpos));
                DebugLog.logDebugPair("BLUE", "after setTag(a,b), the tagObject would be " + String.valueOf(view.getTag()));
                return true;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int rowPos = (Integer) v.getTag(R.id.kggrid_item_realPos);
            itemLongClickListener.onItemLongClick(rowPos);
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

    public KGGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.KGGridListView);
        this.horizontalSpacing = attributes.getDimensionPixelSize(R.styleable.KGGridListView_horizontalSpacing, 0);
        this.verticalSpacing = attributes.getDimensionPixelSize(R.styleable.KGGridListView_verticalSpacing, 0);
        this.leftSpacing = attributes.getDimensionPixelSize(R.styleable.KGGridListView_leftSpacing, 0);
        this.rightSpacing = attributes.getDimensionPixelSize(R.styleable.KGGridListView_rightSpacing, 0);
        this.numColumns = attributes.getInt(R.styleable.KGGridListView_kg_numColumns, 1);
        attributes.recycle();
    }

    /**
     * Stored on the view and forwarded to the adapter if present.
     */
    public void setOnGridItemClickListener(final OnGridItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(onItemClickListener);
        }

    }

    public void setOnGridItemLongClickListener(final OnGridItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
        if (this.adapter != null) {

            this.adapter.setOnItemLongClickListener(onItemLongClickListener);
        }

    }

    public void setConfigChange(boolean change) {
        this.configChange = change;
    }

    /**
     * Static accessors through which the adapter reads the owning view's private settings at
     * layout time.
     */
    static boolean isConfigChange(KGGridListView gridListview) {
        return gridListview.configChange;
    }

    static boolean isCustomWidthEnabled(KGGridListView gridListview) {
        return gridListview.customWidthEnabled;
    }

    static int getCustomWidth(KGGridListView gridListview) {
        return gridListview.customWidth;
    }

    /**
     * 设置水平方向的空隙大小
     */
    public void setHorizontalSpacing(final int horizontalSpacing) {
        // Pushes the new gap to the adapter and re-renders. Full rows kept by configChange keep
        // their old layout params.
        this.horizontalSpacing = horizontalSpacing;
        if (adapter != null) {
            adapter.setHorizontalSpacing2(horizontalSpacing);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置grid的每个item的垂直方向的大小
     */
    public void setItemVerticalSize(int itemVerticalSize) {
        // Read when a cell is laid out, so it affects only rows built or rebuilt afterwards;
        // default WRAP_CONTENT.
        this.itemVerticalSize = itemVerticalSize;
    }

    private int getItemVerticalSize() {
        return itemVerticalSize;
    }

    static int getItemVerticalSizeOf(KGGridListView listView) {
        return listView.getItemVerticalSize();
    }

    /**
     * set num columns
     */
    public void setNumColumns(final int numcols) {
        // Only the adapter's count changes; getNumColumns still returns the value read from XML.
        // adapter is used without a null check, so it must already exist.
        adapter.setNumColumns2(numcols);
    }

    public boolean isResetScreenWidth() {
        return resetScreenWidth;
    }

    /**
     * 针对3列的情况，额外重新计算屏幕宽度
     */
    public void setResetScreenWidth(boolean resetScreenWidth) {
        this.resetScreenWidth = resetScreenWidth;
    }

    /**
     * 得到列的个数
     */
    public int getNumColumns() {
        return this.numColumns;
    }
}
