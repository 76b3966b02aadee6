/*
 * Builds a vertical tab strip from string resource IDs. Each title becomes a TabItem and an
 * inflated, clickable item view tagged with its index. A click or setCurrentItem updates
 * currentItem and recolors the titles through selectTab; only a click notifies the listener.
 * onMeasure works out itemWidth, either from customWidth when the width is unconstrained or by
 * splitting the given width evenly across the tabs. It then sizes the indicator to that width and
 * shifts it to itemWidth times currentItem, while onPageScrolled slides it smoothly during paging.
 * Title color and custom sizes are applied as tabs are built, so set them before setTabArrays.
 */
package com.zaltatro.welvanix.materialselection.widget.SwipeTabLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.sveditimpl.R;

import java.util.ArrayList;
import java.util.List;

public class SwipeTabView extends LinearLayout {
    protected SwipeTabIndicator indicator;
    protected LinearLayout tabContainer;
    protected View bottomLine;
    /**
     * Replaced as a whole by setTabArrays; a TabItem's index equals its position in this list.
     */
    protected List<TabItem> tabs = new ArrayList<>();
    /**
     * Recomputed in onMeasure and used as the step for the indicator's translationX.
     */
    protected int itemWidth;    //当前TabView下Item宽度
    /**
     * A value of -1, read from the default_item attribute, means no tab is selected and hides the
     * indicator at startup.
     */
    protected int currentItem = 0;    //默认选中项
    private OnTabSelectedListener tabSelectedListener;    //Tab选中Listener;
    /**
     * 0 means unset: addTab then leaves the layout's own text color alone.
     */
    private int titleColor;
    private int selectTitleColor;
    private boolean bottomLineVisible = true;
    private int customWidth = 0;//外部传入的指定宽度
    /**
     * 0 makes each tab MATCH_PARENT in height.
     */
    private int customHeight = 0;

    public SwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because initViews uses bottomLineVisible and currentItem.
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the lookups below find its indicator, tab
        // container and bottom line.
        LayoutInflater.from(getContext()).inflate(R.layout.sv_edit_swipe_tabview_layout, this);
        indicator = findViewById(R.id.sv_tab_indicator);
        tabContainer = findViewById(R.id.sv_tab_content);
        bottomLine = findViewById(R.id.sv_tab_bottom_line);
        bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
        if (currentItem == -1) {
            setTabIndicatorVisible(INVISIBLE);
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // The array is recycled once the two values are read.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.kg_SwipeTabView);
        if (array != null) {
            currentItem = array.getInt(R.styleable.kg_SwipeTabView_default_item, 0);
            bottomLineVisible = array.getBoolean(R.styleable.kg_SwipeTabView_bottom_line_visibility, true);
            array.recycle();
        }
    }

    protected final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in addTab is the TabItem index, so this is the tab's position.
            currentItem = (Integer) v.getTag();
            selectTab(currentItem);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(currentItem);
            }
        }
    };

    /**
     * Adds a single tab to the container. It does not apply the selected state; rebuildTabs does
     * that afterwards through selectTab.
     */
    protected void addTab(TabItem tabItem) {
        View itemView = getItemView();
        TextView titleTextView = itemView.findViewById(R.id.tv_tabtitle);
        itemView.setOnClickListener(tabClickListener);
        titleTextView.setText(tabItem.title);
        if (titleColor != 0) {
            titleTextView.setTextColor(titleColor);
        }
        itemView.setTag(tabItem.getIndex());
        // A freshly inflated item has not been measured yet, so its measured width is 0 and this
        // resolves to customWidth, or to 0 if none is set.
        int itemViewWith = Math.max(itemView.getMeasuredWidth(), customWidth);
        // With a custom width every tab gets that fixed width; otherwise width 0 with weight 1
        // splits the container evenly.
        if (customWidth > 0) {
            tabContainer.addView(itemView, new
                    LayoutParams(itemViewWith, customHeight != 0 ? customHeight : LayoutParams.MATCH_PARENT));
        } else {
            tabContainer.addView(itemView, new
                    LayoutParams(0
                    , customHeight != 0 ? customHeight : LayoutParams.MATCH_PARENT
                    , 1));
        }
        // Asks for a new layout so the indicator is measured again against the new tab count.
        indicator.requestLayout();
    }

    protected void rebuildTabs() {
        tabContainer.removeAllViews();
        int length = tabs.size();
        for (int i = 0; i < length; i++) {
            addTab(tabs.get(i));
        }
        // Needed because addTab only applies the normal title color, not the selected state.
        selectTab(currentItem);
    }

    public void updateIndicatorPosition() {
        // With an itemWidth of 200 and currentItem 2, the indicator shifts by 400 px.
        indicator.setTranslationX(itemWidth * currentItem);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabs.size() > 0) {
            // With an itemWidth of 200, position 1 and an offset of 0.5, the indicator moves to
            // 300, halfway between tabs 1 and 2.
            float moveOffset = itemWidth * position + itemWidth * positionOffset;
            indicator.setTranslationX(moveOffset);
        }
    }

    /**
     * 加载单个tab的itemview.
     */
    protected View getItemView() {
        // Inflated with no parent; addTab supplies the layout params.
        return LayoutInflater.from(getContext()).inflate(R.layout.sv_edit_swipe_tabview_item, null);
    }

    protected void selectTab(int currentItem) {
        int length = tabContainer.getChildCount();
        for (int i = 0; i < length; i++) {
            View view = tabContainer.getChildAt(i);
            TextView textView = view.findViewById(R.id.tv_tabtitle);
            // Every tab other than the selected one gets titleColor.
            textView.setSelected(i == currentItem);
            if (i == currentItem && selectTitleColor != 0) {
                textView.setTextColor(selectTitleColor);
            } else {
                textView.setTextColor(titleColor);
            }
        }
        // A value of -1 leaves the indicator's visibility as it was rather than hiding it.
        if (currentItem > -1) {
            indicator.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /**
         * 如果还没创建出tab，则当作普通viewgroup处理
         */
        if (tabContainer.getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        /**
         * 如果父容器没有限定宽度，则使用外部指定的宽度作为每个子item的宽度
         */
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The fit width is set before super.onMeasure, so the indicator child is measured at
            // the new width in this same pass.
            indicator.setFitWidth(customWidth);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The translation is only refreshed when the width actually changes.
            if (customWidth != itemWidth) {
                itemWidth = customWidth;
                updateIndicatorPosition();
            }
        }
        /**
         * 否则按tab数量平分父容器给出的宽度
         */
        else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // With a width of 1080 and 3 tabs, each item is 360; the fraction is dropped by the
            // int cast.
            int newItemWidth = (int) (width / (float) tabContainer.getChildCount());
            if (newItemWidth != itemWidth) {
                itemWidth = newItemWidth;
                // Set before super.onMeasure so the indicator picks up the new width in this pass.
                indicator.setFitWidth(itemWidth);
                updateIndicatorPosition();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setCurrentItem(int currentItem) {
        // Only recolors the titles; the listener is not called and the indicator is not moved
        // here.
        this.currentItem = currentItem;
        selectTab(currentItem);
    }

    public void setCustomHeight(int customHeight) {
        // Only affects tabs added after this call.
        this.customHeight = customHeight;
    }

    public void setCustomWidth(int customWidth) {
        // Used by later addTab calls and by onMeasure when the width is unconstrained.
        this.customWidth = customWidth;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setSelectTitleColor(int mSelectTitleColor) {
        this.selectTitleColor = mSelectTitleColor;
    }

    public void setTabArrays(int... arrayId) {
        // Null or empty input keeps the current tabs unchanged.
        if (arrayId == null || arrayId.length == 0) {
            return;
        }
        tabs.clear();
        int length = arrayId.length;
        for (int i = 0; i < length; i++) {
            // Each ID is resolved as a string resource; its array position becomes the tab index.
            String arr = getContext().getString(arrayId[i]);
            TabItem item = new TabItem(i, arr);
            tabs.add(item);
        }
        rebuildTabs();
    }

    public void setTabIndicatorColor(int color) {
        // The indicator's color is its background color.
        indicator.setBackgroundColor(color);
    }

    public void setTabIndicatorVisible(int visibility) {
        indicator.setVisibility(visibility);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Non-static inner class pairing a tab's index with its title.
     */
    public class TabItem {
        public int index;
        public CharSequence title;

        public TabItem(int i, CharSequence text) {
            index = i;
            title = text;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Called only when a tab is clicked.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
