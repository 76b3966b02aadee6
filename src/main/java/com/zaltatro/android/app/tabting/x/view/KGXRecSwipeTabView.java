/*
 * Horizontal scrolling tab strip whose tabs are inflated from a layout, each given one fixed width
 * of a fifth of the window width minus the outer margins, with margins only at the two ends of the
 * row. The base indicator is hidden, and onDraw paints its own filled rounded rectangle,
 * vertically centred and sliding between the selected tab and the next one by the offset that
 * onViewPagerPageChanged stores. Every tab shares a single-or-double-click listener. A single tap
 * updates mCurrentSelected, refreshes each title's selected state and notifies the listener. It
 * then asks for a scroll to top unless the listener consumed the selection.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.tabting.x.util.SingleOrDoubleClickListener;
import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeMonitorLayoutTabView;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KGXRecSwipeTabView extends SwipeMonitorLayoutTabView {

    /**
     * Told of each enabled single tap; its onTabSelected result decides whether scrollTopCallback
     * fires.
     */
    private OnXTabSelectedListener onXTabSelectedListener;
    private ScrollTopCallback scrollTopCallback;
    /**
     * Indicator height in pixels, also used in onDraw to centre the indicator vertically.
     */
    private int tabTextHeight;
    /**
     * One width shared by every tab, for example a 1080 px window with a 24 px margin gives (1080
     * - 48) / 5 = 206 px.
     */
    private int tabItemWidth;
    /**
     * Used only as the left margin of the first tab and the right margin of the last tab.
     */
    private int tabMargin;

    public KGXRecSwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXRecSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Horizontal scrolling with the base indicator and background handling turned off, because
        // onDraw paints the indicator and updateAllItemTab does no background work.
        setHScrollTab(true);
        setHideIndicator(true);
        setForbiddenSetBackground(true);
        setAutoSetBg(false);
        setBackgroundDrawable(null);
        tabMargin = getResources().getDimensionPixelSize(R.dimen.kg_new_x_ui_out_margin);
        tabTextHeight = getResources().getDimensionPixelSize(R.dimen.kg_x_rec_swipe_tab_textview_height);
        int width = SystemUtils.getWindowWidth(getContext());
        tabItemWidth = (width - tabMargin * 2) / 5;
    }

    @Override
    public void addTab(SwipeTabView.TabItem tabItem) {
        // When the switch object is set and the proxy call reports isSupported, the body is
        // skipped; the same guard opens most methods below.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tabItem, this, 264187734208542L).isSupported) {
            return;
        }

        View itemView = getItemView();
        TextView tab_title = (TextView) itemView.findViewById(R.id.tab_title);
        // 15 dp of horizontal padding on each side of the title text.
        tab_title.setPadding(SystemUtils.dipToPx(15.0F), 0, SystemUtils.dipToPx(15.0F), 0);
        itemView.setOnClickListener(singleOrDoubleClickListener);
        tab_title.setText(tabItem.text);
        // The tag holds the tab index, which the click callback casts back to Integer to set the
        // selection.
        itemView.setTag(tabItem.getIndex());

        addTabToContent(itemView, tabItem.getIndex());
    }

    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 264179144273948L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.kg_x_rec_swipe_tabview_item, null);
    }

    public void addTabToContent(View itemView, int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(itemView, index, this, 264192029175839L).isSupported) {
            return;
        }
        // Each tab gets the fixed tabItemWidth and the height of the tab-height dimension.
        int cornerHeight = getResources().getDimensionPixelSize(R.dimen.kg_common_x_rec_swipe_tab_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabItemWidth, cornerHeight);

        // Index 0 is checked first, so a lone tab gets only the left margin; the right margin goes
        // to the index equal to the last position of mTabItemList.
        if (index == 0) {
            lp.setMargins(tabMargin, 0, 0, 0);
        } else if (index == mTabItemList.size() - 1) {
            lp.setMargins(0, 0, tabMargin, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        mTabContent.addView(itemView, lp);
    }


    @Override
    public void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 264174849306651L).isSupported) {
            return;
        }
        super.init();

        // Runs after super.init so these values replace the base defaults: height equals the text
        // height and the radius is half of it, giving round ends.
        mIndicatorColor = SkinManager.getInstance().getColor(SkinColorKey.LINE);
        mIndicatorHeight = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height);
        mIndicatorConerRadius = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height) / 2;
        mIndicatorWidthX = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_width);
        // Half of (tab height - text height), which centres the indicator inside the tab row.
        mIndicatorPaddingBottom = (int) (getResources().getDimension(R.dimen.kg_common_x_rec_swipe_tab_height) - getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height)) / 2;
    }

    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 264170554339354L).isSupported) {
            return;
        }
        // Inflates the layout with this view as parent, so its children are attached here.
        LayoutInflater.from(getContext()).inflate(R.layout.kg_x_flexible_popup_swipe_tab_view_layout, this);
    }

    /**
     * 在选中项与下一项之间按滑动偏移绘制圆角指示器
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selectedItem;
        View NextItem = null;
        int selectItemWidth, NextItemWidth;
        int selectItemLeft, nextItemLeft;
        float temp;
        int tabCount = mTabContent.getChildCount();
        // With no tabs there is nothing to draw the indicator under.
        if (tabCount <= 0) {
            return;
        }
        selectedItem = mTabContent.getChildAt(mSelectedPosition);

        // The last tab has no next tab, so the next width and left fall back to the selected tab's
        // own values and the offset moves nothing.
        if (mSelectedPosition + 1 < tabCount) {
            NextItem = mTabContent.getChildAt(mSelectedPosition + 1);
        }
        selectItemWidth = selectedItem.getWidth();
        NextItemWidth = NextItem == null ? selectItemWidth : NextItem.getWidth();
        // Width interpolation, e.g. selected width 200, next width 240, offset 0.5 gives 200 + 40
        // * 0.5 = 220.
        temp = (NextItemWidth - selectItemWidth) * mSelectionOffset;
        int right = (int) (selectItemWidth + temp);

        selectItemLeft = selectedItem.getLeft();
        nextItemLeft = NextItem == null ? selectItemLeft : NextItem.getLeft();
        // Left interpolation, e.g. selected left 0, next left 206, offset 0.5 gives left 103.
        temp = (nextItemLeft - selectItemLeft) * mSelectionOffset;
        int left = (int) (selectItemLeft + temp);

        // Colour is read from the skin on every draw, so an invalidate after a skin change
        // repaints it.
        mIndicatorPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
        mIndicatorPaint.setStyle(Paint.Style.FILL);

        int height = getHeight();
        // centerY is the top edge of a rectangle tabTextHeight tall, centred in the view height.
        int centerY = (height - tabTextHeight) / 2;
        // right holds the interpolated width, so the rectangle spans from left to left + right.
        mIndicatorRectF.set(left, centerY, left + right, centerY + tabTextHeight);
        RectF indicatorRect = mIndicatorRectF;
        // Corner radius is half the selected title's height.
        int radius = selectedItem.findViewById(R.id.tab_title).getHeight() / 2;

        canvas.drawRoundRect(indicatorRect, radius, radius, mIndicatorPaint);
    }

    /**
     * 在基类处理之后记录滑动偏移，供onDraw绘制指示器
     */
    @Override
    public void onViewPagerPageChanged(int position, float offset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, offset, this, 264200619110937L).isSupported) {
            return;
        }
        super.onViewPagerPageChanged(position, offset);
        // Stored after the base handling; onDraw reads it to place the indicator between position
        // and position + 1.
        mSelectionOffset = offset;
    }

    /*
     * 此方法置空，不做背景处理
     */
    @Override
    public void updateAllItemTab(int lastSelected) {
        // Only the proxy call runs and its result is ignored, so tabs keep their backgrounds
        // untouched.
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(lastSelected, this, 264196324143640L);
        }
    }

    // 更新各tab标题的选中状态
    @Override
    public void updateTabView(int selectTab) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectTab, this, 264183439241245L).isSupported) {
            return;
        }
        View item;
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            item = mTabContent.getChildAt(i);

            // Every tab_title must be a KGXRecCornerTextView or this cast throws.
            KGXRecCornerTextView title = (KGXRecCornerTextView) item.findViewById(R.id.tab_title);
            title.setIsSelected(i == selectTab);

        }
    }

    @Override
    public void updateSkin() {
        // Unlike most methods, no proxy guard; refreshes title state and repaints the indicator in
        // the current skin colour.
        updateTabView(mCurrentSelected);
        invalidate();
    }

    protected SingleOrDoubleClickListener singleOrDoubleClickListener = new SingleOrDoubleClickListener(new SingleOrDoubleClickListener.SingleOrDoubleClickCallback() {
        @Override
        public void onSingleClick(View view) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 264479791989274L).isSupported) {
                return;
            }

            // A disabled strip ignores taps entirely.
            if (!KGXRecSwipeTabView.this.isEnabled()) {
                return;
            }

            mCurrentSelected = (Integer) view.getTag();
            updateTabView(mCurrentSelected);
            // Stays false without a listener, so the scroll-to-top callback still fires.
            boolean consume = false;
            if (onXTabSelectedListener != null) {
                consume = onXTabSelectedListener.onTabSelected(mCurrentSelected);
                // fromUser is passed as the inverse of consume.
                onXTabSelectedListener.onTabSelectionChanged(mCurrentSelected, !consume);
            }

            if (scrollTopCallback != null && !consume) {
                scrollTopCallback.onScrollToTop();
            }
        }

        @Override
        public void onDoubleClick(View v) {
            // A double tap runs only the proxy call and changes no selection.
            if (SwordSwitches.switches3 != null) {
                SwordProxy.proxy1Arg(v, this, 264484086956571L);
            }
        }
    }, false);

    public void setOnXTabSelectedListener(OnXTabSelectedListener onXTabSelectedListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onXTabSelectedListener, this, 264166259372057L).isSupported) {
            return;
        }
        this.onXTabSelectedListener = onXTabSelectedListener;
    }

    public void setScrollTopCallback(ScrollTopCallback scrollTopCallback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(scrollTopCallback, this, 264161964404760L).isSupported) {
            return;
        }
        this.scrollTopCallback = scrollTopCallback;
    }

    /**
     * onTabSelected returns true to consume the selection, which suppresses scroll-to-top;
     * onTabSelectionChanged then receives the position and the inverse flag.
     */
    public interface OnXTabSelectedListener {
        boolean onTabSelected(int position);

        void onTabSelectionChanged(int position, boolean fromUser);
    }

    public interface ScrollTopCallback {
        void onScrollToTop();
    }
}
