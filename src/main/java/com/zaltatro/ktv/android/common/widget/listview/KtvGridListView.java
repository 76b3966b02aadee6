/*
 * Wraps a list adapter so a ListView can show its items as a grid: in GRID mode KGGridViewAdapter
 * turns every group of mColumns wrapped items into one horizontal LinearLayout row, and in any
 * other mode the wrapped adapter goes to the ListView unchanged. Spacing, column count and grid
 * click listeners are kept on the outer view and copied into a new KGGridViewAdapter each time
 * GRID mode is chosen, so values set before setAdapterByDisPlayMode take effect then. Row views
 * carry each cell's wrapped-adapter index as a view tag, which the adapter's click handlers read
 * back to report real positions.
 */
package com.zaltatro.ktv.android.common.widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可按列展示子项的列表，grid模式下将被包装的adapter按行分组
 */
public class KtvGridListView extends KgListView {
    /**
     * Pixel spacings read from XML or the setters; they reach the grid only when
     * initForKGGridViewAdapter copies them into a newly created KGGridViewAdapter.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int leftSpacing = 0;
    private int rightSpacing = 0;
    /**
     * Read from XML and copied into each new grid adapter; setNumColumns below writes to the
     * adapter directly and leaves this field unchanged.
     */
    private int numColumns = 1;//默认一列
    /**
     * Stays null until setAdapterByDisPlayMode is called with GRID; list mode leaves any earlier
     * grid adapter in place.
     */
    private KGGridViewAdapter mAdapter;
    private OnGridItemClickListener mOnGridItemClickListener;
    private OnGridItemLongClickListener mOnGridItemLongClickListener;
    private Context mContext;

    //横竖屏切换，false初始化假，true屏幕切换真
    private boolean configChange = false;

    /**
     * Reads the ktv_GridListView attributes, defaulting every spacing to 0 and the column count to
     * 1, then recycles the TypedArray as the API requires.
     */
    public KtvGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_GridListView);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.ktv_GridListView_ktv_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.ktv_GridListView_ktv_verticalSpacing, 0);
        leftSpacing = a.getDimensionPixelSize(R.styleable.ktv_GridListView_ktv_leftSpacing, 0);
        rightSpacing = a.getDimensionPixelSize(R.styleable.ktv_GridListView_ktv_rightSpacing, 0);
        numColumns = a.getInt(R.styleable.ktv_GridListView_ktv_numColumns, 1);//默认列表形式
        a.recycle();
    }

    /**
     * The flag is read by KGGridViewAdapter.bindView: while true, rows that already hold a full
     * set of cells are still rebuilt, so cell widths are recomputed from the current screen width.
     */
    public void setConfigChange(boolean configChange) {
        // Most methods here start with this guard: when SwordSwitches.switches3 is non-null and
        // SwordProxy reports the call as supported, the method returns at once (or returns the
        // proxy's result) and skips its own body.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(configChange, this, 228251742307359L).isSupported) return;
        this.configChange = configChange;
    }

    /**
     * Like the other spacing setters, this only updates the stored value; an existing grid adapter
     * keeps its old spacing until the adapter is recreated in GRID mode.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(horizontalSpacing, this, 228260332242457L).isSupported) return;
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(verticalSpacing, this, 228264627209754L).isSupported) return;
        this.verticalSpacing = verticalSpacing;
    }

    public void setLeftSpacing(int leftSpacing) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(leftSpacing, this, 228268922177051L).isSupported) return;
        this.leftSpacing = leftSpacing;
    }

    public void setRightSpacing(int rightSpacing) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rightSpacing, this, 228273217144348L).isSupported) return;
        this.rightSpacing = rightSpacing;
    }

    /**
     * Writes straight to the grid adapter, so it needs GRID mode to have been set first; rows
     * change only when the list next asks for views.
     */
    public void setNumColumns(int numColumns) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(numColumns, this, 228281807078942L).isSupported) return;
        mAdapter.setNumColumns(numColumns);
    }

    /**
     * grid模式下，可用的回调，list模式自行设置
     */
    public interface OnGridItemClickListener {
        /**
         * realPosition is the item's index in the wrapped adapter, read from the clicked view's
         * tag, and itemView is the clicked cell itself.
         */
        void onItemClick(View itemView, int realPosition);
    }

    /**
     * Stored here so a later GRID adapter picks it up, and pushed into the current grid adapter if
     * one exists, so either call order works.
     */
    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onGridItemClickListener, this, 228290397014040L).isSupported) return;
        mOnGridItemClickListener = onGridItemClickListener;
        if (mAdapter != null)
            mAdapter.setOnItemClickListener(mOnGridItemClickListener);
    }

    public interface OnGridItemLongClickListener {
        /**
         * realPosition is the wrapped-adapter index of the long-pressed cell.
         */
        void onItemLongClick(int realPosition);
    }

    public void setOnGridItemLongClickListener(OnGridItemLongClickListener onGridItemLongClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onGridItemLongClickListener, this, 228294691981337L).isSupported) return;
        mOnGridItemLongClickListener = onGridItemLongClickListener;
        if (mAdapter != null)
            mAdapter.setOnItemLongClickListener(mOnGridItemLongClickListener);
    }

    /**
     * Only GRID builds a wrapper; any other value, including LIST, hands the wrapped adapter to
     * the ListView as is. Each GRID call creates a fresh KGGridViewAdapter configured from the
     * stored fields before it is attached.
     */
    public void setAdapterByDisPlayMode(BaseAdapter wrappedAdapter, @DisPlayMode int displayMode) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(wrappedAdapter, displayMode, this, 228256037275160L).isSupported) return;
        if (displayMode == GRID) {
            mAdapter = new KGGridViewAdapter(mContext, wrappedAdapter);
            initForKGGridViewAdapter();
            super.setAdapter(mAdapter);
        } else {
            super.setAdapter(wrappedAdapter);
        }
    }

    /**
     * Copies every stored setting into the new adapter before super.setAdapter runs, so the first
     * layout already uses the right columns, spacing and listeners.
     */
    private void initForKGGridViewAdapter() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228286102046239L).isSupported) return;
        mAdapter.setNumColumns(numColumns);
        mAdapter.setHorizontalSpacing(horizontalSpacing);
        mAdapter.setVerticalSpacing(verticalSpacing);
        mAdapter.setLeftSpacing(leftSpacing);
        mAdapter.setRightSpacing(rightSpacing);
        if (mOnGridItemClickListener != null)
            mAdapter.setOnItemClickListener(mOnGridItemClickListener);
        if (mOnGridItemLongClickListener != null)
            mAdapter.setOnItemLongClickListener(mOnGridItemLongClickListener);
    }

    /**
     * Looks up a cell by wrapped-adapter index through the grid adapter, so it relies on GRID mode
     * having been set.
     */
    public View getChildAtRoot(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 228298986948634L);
            if (result.isSupported) return (View) result.result;
        }
        return mAdapter.getChildAtRoot(this, position);
    }

    /**
     * getCount here is the ListView's row count in grid mode; an empty list is left alone.
     */
    public void scrollToTop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228303281915931L).isSupported) return;
        if (getCount() > 0) {
            setSelection(0);
        }
    }

    /**
     * Does nothing in list mode when no grid adapter was ever created.
     */
    public void notifyGridViewAdapterChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228277512111645L).isSupported) return;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    /**
     * Inside this class mAdapter means the wrapped adapter field below, not the outer view's grid
     * adapter. Row position n covers wrapped items n*mColumns through n*mColumns+mColumns-1.
     */
    private class KGGridViewAdapter<T extends BaseAdapter> extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Must be at least 1: getCount divides by it and getChildAtRoot takes / and % with it.
         * With 1, getView passes straight through to the wrapped adapter.
         */
        private int mColumns = 1; // 每一行的个数
        private int horizontalSpacing = 0;//横向间隔
        private int verticalSpacing = 0;
        private int leftSpacing = 0;
        private int rightSpacing = 0;
        private Context mContext;
        private T mAdapter;
        private OnGridItemClickListener mGridClickListener;
        private OnGridItemLongClickListener mGridLongClickListener;

        public KGGridViewAdapter(Context mContext, T adapter) {
            this.mContext = mContext;
            this.mAdapter = adapter;
        }

        /**
         * @param parent
         * @param position grid数据位置
         * 根据数据位置找到最内层该位置的view
         */
        private View getChildAtRoot(ListView parent, int position) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(parent, position, this, 228148663090719L);
                if (result.isSupported) return (View) result.result;
            }
            // With 3 columns, index 7 gives row 2, moved to child 3 of the list, and cell 1 within
            // that row; index 2 gives row 0 and cell 2 with no shift.
            int rowPosition = position / mColumns ;
            //position是GridView的数据位置
            int firstPosition = position % mColumns;
            if(rowPosition != 0){
                rowPosition += 1;//非首行时行索引后移一位
            }
            // ListView.getChildAt indexes the children currently attached to the list, and a
            // missing row yields null.
            ViewGroup rowView =(ViewGroup) parent.getChildAt(rowPosition);
            if(rowView == null){
                return null;
            }

            return rowView.getChildAt(firstPosition);
        }

        /**
         * 移除本行中超出数据范围的复用子view
         *
         * @param parent
         * @param priorIndex
         */
        private void removeCacheChild(ViewGroup parent, final int priorIndex) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(parent, priorIndex, this, 228161547993114L).isSupported) return;
            // priorIndex is the wrapped item count. With 3 columns and 7 items, diffIndex is 6, 6
            // % 3 is 0, so fillCount is 2 and cells 2 and 1 are removed, leaving the single item 6
            // in the last row.
            int diffIndex = priorIndex - 1;
            int fillCount = mColumns - 1 - diffIndex % mColumns;
            for (int i = 0; i < fillCount; i++) {
                // Removing from the end keeps the lower indices stable while the loop runs; slots
                // that are already empty return null and are skipped.
                View child = parent.getChildAt(mColumns - 1 - i);//从后面开始移除已复用的view
                if (child != null) {
                    parent.removeView(child);
                }
            }
        }

        private boolean setOnItemClickListenerIfNeed(View v, int pos, int realPos) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(v, pos, realPos, this, 228170137927708L);
                if (result.isSupported) return (Boolean) result.result;
            }
            if (mGridClickListener == null) {
                return false;
            }
            // Both the row position and the wrapped index are stored as tags so onClick can
            // recover the real index from the view alone; a reused view keeps its old listener,
            // which then does nothing once the listener is cleared because onClick checks for
            // null.
            v.setOnClickListener(this);
            v.setTag(R.id.ktv_grid_item_pos, pos);
            v.setTag(R.id.ktv_grid_item_realPos,realPos);
            return true;
        }

        private boolean setOnItemLongClickListenerIfNeed(View v, int pos, int realPos) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(v, pos, realPos, this, 228174432895005L);
                if (result.isSupported) return (Boolean) result.result;
            }
            if (mGridLongClickListener == null) {
                return false;
            }
            // Writes the same two tags as the click variant, so either handler finds the wrapped
            // index.
            v.setOnLongClickListener(this);
            v.setTag(R.id.ktv_grid_item_pos, pos);
            v.setTag(R.id.ktv_grid_item_realPos,realPos);
            DebugLog.e("BLUE","after setTag(a,b), the tagObject would be " + v.getTag().toString());
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228204497666588L);
                if (result.isSupported) return (Boolean) result.result;
            }
            return mAdapter.areAllItemsEnabled();
        }

        /**
         * 绑定Grid控件
         */
        public View bindGridView(int position, View convertView, ViewGroup parent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(position, convertView, parent, this, 228152958058520L);
                if (result.isSupported) return (View) result.result;
            }

            ViewGroup root;
            // A recycled row is reused as is; a new one is made non-clickable and non-focusable so
            // touches and focus go to its cells instead.
            if (convertView != null && convertView instanceof ViewGroup) {
                root = (ViewGroup) convertView;
            } else {
                root = createRoot();
                root.setClickable(false);
                root.setFocusable(false);
            }
            root = bindView(root, position);
            return root;
        }

        public ViewGroup bindView(ViewGroup root, final int position) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(root, position, this, 228157253025817L);
                if (result.isSupported) return (ViewGroup) result.result;
            }

            // Fills one row from the wrapped adapter. oldViewCount records how many cells the
            // recycled row held before any getView call, which decides whether the row must be
            // rebuilt.
            int count = mAdapter.getCount();
            int oldViewCount = root.getChildCount();
            for (int i = 0; i < mColumns; i++) {
                int newPosition = i + mColumns * position;
                // With 3 columns, 7 items and row 2, i=0 gives index 6, then i=1 gives index 7,
                // which equals the count, so the unused trailing cells are removed and the loop
                // stops.
                if (newPosition == count) {//超过已填完，后面的view可以移除了
                    removeCacheChild(root, newPosition);
                    break;
                }
                // Because the equal case breaks first, this is reached only when the row's first
                // index is already past the item count, meaning the row position is beyond
                // getCount.
                if (newPosition > count) {
                    throw new UnknownError("unknowError");
                }

                // The cell already in slot i is offered as convertView, so the wrapped adapter can
                // rebind the recycled cell instead of inflating a new one.
                View newChild = mAdapter.getView(newPosition, root.getChildAt(i), root);//实际填充的是root
                setOnItemClickListenerIfNeed(newChild, position, newPosition);
                setOnItemLongClickListenerIfNeed(newChild, position, newPosition);
                // A full row that was recycled keeps its existing cells and layout unless a
                // configuration change is flagged; listeners and tags were still refreshed above.
                if (oldViewCount == mColumns && !configChange) {
                    continue;//已设置view
                }
                // Cleared once per row, on the first column, so the cells added below are not
                // appended after stale ones; a new empty row skips this.
                if (i == 0 && oldViewCount != 0) {
                    root.removeAllViews();//重新布局前先移除旧的子view
                }

                // Screen width minus the inner gaps and outer margins, split evenly with integer
                // division: 1080 px, 3 columns, 20 px gaps and 30 px side spacing give (1080 - 40
                // - 60) / 3 = 326 px per cell.
                int width = (mContext.getResources().getDisplayMetrics().widthPixels - (mColumns - 1) * horizontalSpacing - leftSpacing - rightSpacing) / mColumns;
                LinearLayout.LayoutParams l;
                // -2 is WRAP_CONTENT height. The last cell carries the right edge spacing and
                // every other cell the gap to its neighbour, while only the first gets the left
                // edge spacing.
                if (i == mColumns - 1) {//最后
                    l = new LinearLayout.LayoutParams(width, -2);
                    l.rightMargin = rightSpacing;
                } else {
                    l = new LinearLayout.LayoutParams(width, -2);
                    l.rightMargin = horizontalSpacing;
                }
                l.bottomMargin = verticalSpacing;
                if (i == 0) {//开始
                    l.leftMargin = leftSpacing;
                }
                // Making the cell focusable and clickable and blocking its descendants lets each
                // cell take focus and clicks as one unit inside the row.
                newChild.setFocusable(true);
                newChild.setClickable(true);
                if (newChild instanceof ViewGroup) {
                    ((ViewGroup) newChild).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                }
                root.addView(newChild, l);
            }
            return root;
        }

        public ViewGroup createRoot() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228165842960411L);
                if (result.isSupported) return (ViewGroup) result.result;
            }
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.HORIZONTAL);
            // MATCH_PARENT width and WRAP_CONTENT height, using AbsListView params because the row
            // is a direct child of the ListView.
            root.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            return root;
        }


        @Override
        public int getCount() {
            // Rows rounded up, so a partial last row still counts: 7 items in 3 columns give
            // ceil(2.33) = 3 rows, and 0 items give 0.
            return (int) Math.ceil(mAdapter.getCount() * 1.d / mColumns);
        }

        @Override
        public Object getItem(int position) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 228187317797400L);
                if (result.isSupported) return result.result;
            }
            // The row position is passed on unchanged as an item index; getItemId and
            // getItemViewType do the same.
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        public int getNumColumns() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228230267470874L);
                if (result.isSupported) return (Integer) result.result;
            }
            return mColumns;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(position, convertView, parent, this, 228144368123422L);
                if (result.isSupported) return (View) result.result;
            }
            // A single column skips row building, so the row position and the wrapped index are
            // the same value in both tags.
            if (mColumns == 1) {//普通listview
                View view = mAdapter.getView(position, convertView, parent);
                setOnItemClickListenerIfNeed(view, position, position);
                setOnItemLongClickListenerIfNeed(view, position, position);
                return view;
            }
            // Two or more columns build or rebind a horizontal row.
            return bindGridView(position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228213087601182L);
                if (result.isSupported) return (Integer) result.result;
            }
            return mAdapter.getViewTypeCount();
        }

        public T getWrappedAdapter() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228221677536280L);
                if (result.isSupported) return (T) result.result;
            }
            return mAdapter;
        }

        @Override
        public boolean hasStableIds() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228191612764697L);
                if (result.isSupported) return (Boolean) result.result;
            }
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 228217382568479L);
                if (result.isSupported) return (Boolean) result.result;
            }
            return mAdapter.isEmpty();
        }

        @Override
        public boolean isEnabled(int position) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 228208792633885L);
                if (result.isSupported) return (Boolean) result.result;
            }
            return mAdapter.isEnabled(position);
        }

        @Override
        public void onClick(View v) {//item点击
            if (mGridClickListener == null) {
                return;
            }
            Object object = v.getTag(R.id.ktv_grid_item_realPos);
            // The wrapped index comes from the tag written in setOnItemClickListenerIfNeed, so
            // only views tagged there can reach this cast.
            int realPosition = (Integer) object;
            mGridClickListener.onItemClick(v, realPosition);
        }

        @Override
        public boolean onLongClick(View v) {
            if(mGridLongClickListener == null){
                return false;
            }
            Object object = v.getTag(R.id.ktv_grid_item_realPos);
            int realPosition = (Integer)object;
            mGridLongClickListener.onItemLongClick(realPosition);
            // Returns false, so the long press is not reported as consumed even after the listener
            // runs.
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(observer, this, 228195907731994L).isSupported) return;
            // Observers are registered on the wrapped adapter, so the ListView hears the wrapped
            // adapter's change notifications directly.
            mAdapter.registerDataSetObserver(observer);
        }

        public void setHorizontalSpacing(int horizontalSpacing) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(horizontalSpacing, this, 228234562438171L).isSupported) return;
            this.horizontalSpacing = horizontalSpacing;
        }

        public void setLeftSpacing(int leftSpacing) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(leftSpacing, this, 228243152372765L).isSupported) return;
            this.leftSpacing = leftSpacing;
        }

        public void setNumColumns(int numColumns) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(numColumns, this, 228225972503577L).isSupported) return;
            // Only stores the count; existing rows change only when the list next asks for views
            // and getCount is read again.
            this.mColumns = numColumns;
        }

        public void setOnItemClickListener(OnGridItemClickListener onGridItemClickListener) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onGridItemClickListener, this, 228178727862302L).isSupported) return;
            this.mGridClickListener = onGridItemClickListener;
        }

        public void setOnItemLongClickListener(OnGridItemLongClickListener onGridItemLongClickListener) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onGridItemLongClickListener, this, 228183022829599L).isSupported) return;
            this.mGridLongClickListener = onGridItemLongClickListener;
        }

        public void setRightSpacing(int rightSpacing) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rightSpacing, this, 228247447340062L).isSupported) return;
            this.rightSpacing = rightSpacing;
        }

        public void setVerticalSpacing(int verticalSpacing) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(verticalSpacing, this, 228238857405468L).isSupported) return;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(observer, this, 228200202699291L).isSupported) return;
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Values for setAdapterByDisPlayMode, which compares only against GRID.
     */
    public static final int LIST = 0,GRID = 1;
    /**
     * Source-retention marker for display-mode arguments; it lists no allowed values and is
     * dropped from the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public  @interface DisPlayMode {

    }
}
