/*
 * Horizontally scrolling container that wraps one EmojiGroupTabInnerLayout and scrolls so a chosen
 * group tab sits near the middle. Tab width is fixed at 50dp. scrollRange starts at screen width
 * minus one tab and is then capped by the total tab width once setTabSize reports the count.
 * scrollToTab combines the count and the range to pick a target x.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import app.artist.CollectionUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;

import java.util.List;

/**
 * 表情包分组配置布局
 */
public class EmojiGroupTabLayout extends HorizontalScrollView {


    private EmojiGroupTabInnerLayout tabInnerLayout;
    private int itemWidth;
    private int tabSize;
    /**
     * Only ever shrinks, because setTabSize takes the minimum of the current value and the strip
     * width.
     */
    private int scrollRange;


    public EmojiGroupTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiGroupTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);

        initTabView();
    }


    private int getCenterOffset(int position) {
        int distance = scrollRange;
        int childWidth = itemWidth;
        // Distance between the tab's left edge and half of the range minus one tab. Example with
        // itemWidth 100 and scrollRange 980: position 7 gives |700 - 440| = 260.
        return Math.abs(childWidth * position - ((distance - childWidth) / 2));
    }

    private void initTabView() {
        tabInnerLayout = new EmojiGroupTabInnerLayout(getContext());
        tabInnerLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabInnerLayout.setBackgroundColor(0);
        addView(tabInnerLayout);

        itemWidth = SystemUtils.dipToPx(50.0F);
        scrollRange = DeviceInfoUtils.getScreenWidth(getContext()) - itemWidth;
    }

    /**
     * 滚动到指定位置的表情组
     */
    public void scrollToTab(int position) {
        // Positions in the first half give a non-negative offSet, and their target is negated.
        // Example with tabSize 10, itemWidth 100 and scrollRange 980: position 2 gives offSet 2
        // and target -240, while position 7 gives offSet -3 and target 260.
        int offSet = tabSize / 2 - (position + 1);

        boolean direction = offSet >= 0;

        int to = getCenterOffset(position);
        if (direction) {
            to = -to;
        }
        smoothScrollTo(to, 0);
    }

    public int getTabSize() {
        return tabSize;
    }

    public EmojiGroupTabInnerLayout getTabView() {
        return tabInnerLayout;
    }

    public void setTabSize(List<EmojiGroupEntity> tabList) {
        if (CollectionUtils.isNotEmpty(tabList)) {
            tabSize = tabList.size();
        } else {
            tabSize = 0;
        }
        // Example on a 1080px screen with 100px tabs: ten tabs keep 980, and three tabs cap it to
        // 300.
        scrollRange = Math.min(scrollRange, itemWidth * tabSize);
    }
}
