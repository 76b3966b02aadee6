/*
 * A swipe tab strip that marks the selected tab with a rounded rectangle drawn beneath it, or
 * falls back to the parent's line indicator when STYLE_LINE is set. init reads the indicator size
 * from dimension resources and its color from the skin. initView splits the screen width, minus
 * 15dp on each side, evenly among the tabs, inflates one item per TabItem through bindTabItem, and
 * selects the first. updateTabView pushes the selection into each item's KGXRCornerTextView and
 * optional KGXRCornerImageView. onDraw slides the indicator between the selected tab and the next
 * one using the mSelectionOffset stored by onViewPagerPageChanged, and updateSkin recomputes the
 * color and redraws.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import java.util.List;

import skin.custom.SkinManager;

/**
 * 带圆角背景指示器的tab
 */
public class KtvSwipeCornerTabView extends KtvSwipeTabView {

    public static int STYLE_CORNER = 1;
    public static int STYLE_LINE = 2;

    private int indicatorStyle = STYLE_CORNER; //圆角样式 或 线条式样
    /**
     * The extra width is applied on both sides, so the indicator grows by twice this value.
     */
    private int bottomIndicatorWidthExtra = 0; //指示器左右额外宽度
    /**
     * init replaces this with SkinColorKey.LINE.
     */
    private SkinColorKey indicatorColorType = SkinColorKey.GRADIENT_COLOR;
    /**
     * When null, getIndicatorColor uses the skin color fully opaque; otherwise it applies this
     * alpha.
     */
    private Float indicatorAlpha = 0.15f;

    public KtvSwipeCornerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvSwipeCornerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLastTabShow(false);
        setBottomLineVisible(false);
    }
    /**
     * Besides returning the color, this also writes it into mIndicatorColor as a side effect.
     */
    private int getIndicatorColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217364000050200L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.indicatorAlpha == null) {
            mIndicatorColor = SkinManager.getInstance().getColor(indicatorColorType);
        } else {
            mIndicatorColor = SkinManager.getInstance().getColorWithAlpha(indicatorColorType, indicatorAlpha);
        }
        return mIndicatorColor;
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217368295017497L).isSupported) {
            return;
        }
        mIndicatorColor = getIndicatorColor();
        mIndicatorHeight = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height);  // 指示器高度
        // Half the height as the radius gives pill-shaped ends.
        mIndicatorConerRadius = mIndicatorHeight / 2;
        mIndicatorWidthX = (int) getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_width);
        // The float difference is truncated before halving, which centers the indicator inside the
        // tab height; for example, 44 minus 27 gives 17, and 17/2 = 8.
        mIndicatorPaddingBottom = (int) (getResources().getDimension(R.dimen.kg_common_x_rec_swipe_tab_height) -
                getResources().getDimension(R.dimen.kg_x_rec_swipe_tab_textview_height)) / 2; //  指示器底部的距离
    }

    /**
     * Returns 0 when the layout params are missing or carry no margins, which turns off the
     * padding trim in bindTabItem.
     */
    private int getHorizontalMargin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217406949723674L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int margin = 0;
        ViewGroup.MarginLayoutParams layoutParams = getMarginParams();
        if (layoutParams != null) {
            margin = layoutParams.leftMargin + layoutParams.rightMargin;
        }

        return margin;
    }

    private ViewGroup.MarginLayoutParams getMarginParams() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217402654756377L);
            if (result.isSupported) {
                return (ViewGroup.MarginLayoutParams) result.result;
            }
        }

        ViewGroup.MarginLayoutParams layoutParams = null;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) lp;
        }

        return layoutParams;
    }

    public void bindTabItem(int index, final SwipeTabView.TabItem tabItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(index, tabItem, this, 217398359789080L).isSupported) {
            return;
        }
        // Each item gets its own view, but all items share one click listener, and the tag carries
        // the item's index.
        View item = getItemView();
        final TextView tv = (TextView) item.findViewById(R.id.tab_title);
        item.setOnClickListener(mTabClickListener);
        tv.setText(tabItem.text);
        item.setTag(tabItem.getIndex());

        //item宽度超出indicator宽度时，收窄左右padding
        int margin = getHorizontalMargin();
        if (margin > 0) {
            int left = tv.getPaddingLeft();
            int right = tv.getPaddingRight();
            // Two zero specs mean UNSPECIFIED, so the item reports its natural width before it is
            // laid out.
            item.measure(0, 0);
            int distance = item.getMeasuredWidth() - mIndicatorWidthX;
            // The +1 rounds the per-side trim up so both sides together cover the overflow; for
            // example, a width of 121 against 100 gives distance 21 and step 11, trimming 22 in
            // total.
            int step = (distance / 2) + 1;
            // Padding shrinks only when both sides can lose a full step and still stay positive;
            // otherwise the item keeps its padding and stays wider than the indicator.
            if (distance > 0 && left > step && right > step) {
                tv.setPadding(left - step, tv.getPaddingTop(), right - step, tv.getPaddingBottom());
            }
        }

        setTabLayout(item, tv);
    }

    /**
     * 更新指示器宽度
     */
    public void updateIndicatorWidth() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217389769853982L).isSupported) {
            return;
        }
        // The width is left unchanged when the list is null or empty. Otherwise it uses the same
        // formula as initView; for example, on a 1080px screen where 15dp is 45px, three tabs give
        // (1080 − 90) / 3 = 330.
        List<SwipeTabView.TabItem> tabItems = mTabItemList;
        if (mTabItemList != null) {
            if (tabItems.size() == 0) {
                return;
            }
            int count = tabItems.size();
            mIndicatorWidthX = (DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 15.0F) * 2) / (count > 0 ? count : 1);  //屏幕宽度减去两侧边距后按item数量均分
        }
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 217424129592862L).isSupported) {
            return;
        }
        // Each child must hold a KGXRCornerTextView with id tab_title, or the cast fails.
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            KGXRCornerTextView tv = (KGXRCornerTextView) mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            tv.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public View getItemView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217394064821279L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        // With a null root, the layout root's layout_ attributes are not applied to the inflated
        // view.
        return LayoutInflater.from(getContext()).inflate(R.layout.ktv_dynamic_swipe_tabview_item, null);
    }

    @Override
    public void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217355410115102L).isSupported) {
            return;
        }
        super.init();
        // This must come before initIndicator, because getIndicatorColor reads indicatorColorType.
        this.indicatorColorType = SkinColorKey.LINE;
        initIndicator();
    }

    @Override
    public void initView() {
        mCurrentSelected = 0;
        mTabContent.removeAllViews();
        setHideIndicator(true);
        // mTabItemList must be non-null at this point.
        int count = mTabItemList.size();
        // The width is set before binding because bindTabItem compares each measured item against
        // mIndicatorWidthX.
        mIndicatorWidthX = (DeviceInfoUtils.getScreenWidth(getContext()) - DeviceInfoUtils.dpToPx(getContext(), 15.0F) * 2) / (count > 0 ? count : 1);
        for (int i = 0; i < count; i++) {
            SwipeTabView.TabItem item = mTabItemList.get(i);
            bindTabItem(i, item);
        }

        // This applies the selected state of tab 0 to the freshly bound items.
        updateTabView(mCurrentSelected);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The parent has already drawn in super.onDraw, so returning here leaves only its line
        // indicator.
        if (indicatorStyle == STYLE_LINE) { //底部细线时不需要画指示器
            return;
        }

        int tabCount = mTabContent.getChildCount();
        if (tabCount > 0) {

            // The indicator follows mSelectedPosition; if that index has no child, nothing is
            // drawn.
            View selectedTitle = mTabContent.getChildAt(mSelectedPosition);
            if (selectedTitle == null) {
                return;
            }

            int left = getTabIndicatorLeft(selectedTitle);
            int right = getTabIndicatorRight(selectedTitle);

            // The last tab is never interpolated because it has no next tab.
            if (mSelectionOffset > 0 && mSelectedPosition < tabCount - 1) {
                // Draw the selection partway between the tabs
                View nextTitle = mTabContent.getChildAt(mSelectedPosition + 1);
                // This is a linear blend between the two tabs; for example, offset 0.25, current
                // left 0 and next left 200 give 0.75·0 + 0.25·200 = 50.
                left = (int) (mSelectionOffset * getTabIndicatorLeft(nextTitle) +
                        (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * getTabIndicatorRight(nextTitle) +
                        (1.0f - mSelectionOffset) * right);
            }

            mIndicatorPaint.setColor(mIndicatorColor);
            mIndicatorPaint.setStyle(Paint.Style.FILL);

            // The bottom edge sits mIndicatorPaddingBottom above the view's bottom, and the top
            // edge is mIndicatorHeight higher than that.
            mIndicatorRectF.set(
                    left + mIndicatorPaddingleft - bottomIndicatorWidthExtra, getHeight() - mIndicatorPaddingBottom - mIndicatorHeight,
                    right + mIndicatorPaddingleft + bottomIndicatorWidthExtra, getHeight() - mIndicatorPaddingBottom);

            canvas.drawRoundRect(mIndicatorRectF, mIndicatorConerRadius, mIndicatorConerRadius, mIndicatorPaint);
        }
    }

    @Override
    public void onViewPagerPageChanged(int position, float positionOffset) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, positionOffset, this, 217419834625565L).isSupported) {
            return;
        }
        super.onViewPagerPageChanged(position, positionOffset);
        // The offset is stored for the next onDraw pass.
        mSelectionOffset = positionOffset;
    }

    public void setBottomIndicatorWidthExtra(int bottomIndicatorWidthExtra) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bottomIndicatorWidthExtra, this, 217385474886685L).isSupported) return;
        this.bottomIndicatorWidthExtra = bottomIndicatorWidthExtra;
    }

    public void setIndicatorStyle(int style) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(style, this, 217381179919388L).isSupported) return;
        this.indicatorStyle = style;

        if (this.indicatorStyle == STYLE_CORNER) {
            // initIndicator resets mIndicatorWidthX to the resource width, replacing any width set
            // by initView or updateIndicatorWidth.
            initIndicator();
        } else if (this.indicatorStyle == STYLE_LINE) {
            resetIndicatorStyle();
            // indicatorStyle is already set to STYLE_LINE at this point, so the override below
            // passes the call on to the parent instead of ignoring it.
            updateAllItemTab(mSelectedPosition);
        }
    }

    public void setTitleBgShow(boolean isShow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isShow, this, 217428424560159L).isSupported) return;
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            KGXRCornerTextView tv = (KGXRCornerTextView) mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            // A single item without a title stops the loop, so the items after it are left
            // unchanged.
            if (tv == null) return;
            // Exactly one of the two shows the selected fill: the title's own background when the
            // image is hidden, and the image when it is shown. The title change applies on its
            // next updateSkin.
            tv.setIsShowBg(!isShow);

            View bg = (KGXRCornerImageView) mTabContent.getChildAt(i).findViewById(R.id.tab_title_bg);
            if (bg != null) {
                if (isShow) {
                    bg.setVisibility(VISIBLE);
                } else {
                    bg.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void showSubMainDrawable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217376884952091L).isSupported) {
            return;
        }

    }

    @Override
    public void updateAllItemTab(int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 217415539658268L).isSupported) {
            return;
        }
        // Any value other than STYLE_LINE, including STYLE_CORNER, makes this a no-op.
        if (indicatorStyle == STYLE_LINE) {
            super.updateAllItemTab(position);
        }
        //圆角样式时不处理
    }

    @Override
    public void updateBackgroundDrawable() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217372589984794L).isSupported) {
            return;
        }
        // The strip never has its own background; the indicator and item views supply all the
        // fill.
        setBackgroundDrawable(null);
    }

    @Override
    public void updateSkin() {
        // The color is refreshed first so the invalidate below redraws the indicator with the new
        // skin. updateTabView reruns each title's updateSkin through setIsSelected.
        mIndicatorColor = getIndicatorColor();
        updateTabView(mCurrentSelected);
        updateBackgroundDrawable();
        invalidate();
    }

    @Override
    public void updateTabView(int selectedPosition) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedPosition, this, 217411244690971L).isSupported) {
            return;
        }
        for (int i = 0; i < mTabContent.getChildCount(); i++) {
            KGXRCornerTextView tab = (KGXRCornerTextView) mTabContent.getChildAt(i).findViewById(R.id.tab_title);
            tab.setIsSelected(i == selectedPosition);
            // The selected tab's accessibility text gets "已选中" appended to its title.
            tab.setContentDescription(i == selectedPosition ? tab.getText().toString() + "已选中" : tab.getText().toString());

            //set background
            KGXRCornerImageView bg = (KGXRCornerImageView) mTabContent.getChildAt(i).findViewById(R.id.tab_title_bg);
            // The background image is optional for each item, while the title is required.
            if (bg != null) {
                bg.setIsSelected(i == selectedPosition);
            }
        }
    }


}
