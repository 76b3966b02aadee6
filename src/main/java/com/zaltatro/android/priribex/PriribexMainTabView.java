/*
 * Swipe tab bar built on SwipeTabView that inflates its own container and item layouts and adds
 * each tab view at wrap-content width and full height. It styles the titles so the current tab is
 * bold 17dp text in the primary colour and every other tab is 15dp text in the secondary colour.
 * The indicator is 22dp wide and centred on each tab_title view, and the red tip dot widens with
 * the number of digits in its count. updateSkin does nothing.
 */
package com.zaltatro.android.priribex;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class PriribexMainTabView extends SwipeTabView {

    public PriribexMainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriribexMainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The size is given in pixels converted from dp, so it does not follow the user's font scale
     * the way sp would.
     */
    private void applyTabTextStyle(boolean isCurrent, TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(isCurrent);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isCurrent ? DeviceInfoUtils.dpToPx(this.getContext(), 17) : DeviceInfoUtils.dpToPx(this.getContext(), 15));
        textView.setTextColor(isCurrent ? SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT) : SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        textView.setIncludeFontPadding(false);
    }

    @Override
    public View getItemView() {
        // Inflated with a null parent, so any layout_width or layout_height on the item's root is
        // not applied here.
        return LayoutInflater.from(this.getContext()).inflate(R.layout.priribex_main_tab_item, null);
    }

    @Override
    public int getTabIndicatorLeft(View tabView) {
        // Returns 0 when the tab view or its tab_title child is missing.
        if (tabView == null) {
            return 0;
        } else {
            View textView = tabView.findViewById(R.id.tab_title);
            if (textView == null) {
                return 0;
            } else {
                // Example: a 100px title with 22dp = 66px at density 3 gives padding 17, so the
                // indicator starts at the tab's left + 17.
                int padding = (textView.getWidth() - SystemUtils.dipToPxWith(this.getContext(), 22)) / 2;
                return tabView.getLeft() + padding;
            }
        }
    }

    @Override
    public int getTabIndicatorRight(View tabView) {
        if (tabView == null) {
            return 0;
        } else {
            View textView = tabView.findViewById(R.id.tab_title);
            if (textView == null) {
                return 0;
            } else {
                int padding = (textView.getWidth() - SystemUtils.dipToPxWith(this.getContext(), 22)) / 2;
                // In the same example the right edge is the tab's left + 100 - 17, which is left +
                // 83, giving a 66px indicator. Both edges count from the tab's left, so the title
                // is treated as starting there.
                return tabView.getLeft() + textView.getWidth() - padding;
            }
        }
    }

    @Override
    public void initMainLayout() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.priribex_main_swipe_tabview_layout, this);
    }

    @Override
    public void setTabLayout(View lastFragView, TextView tv) {
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT.
        mTabContent.addView(lastFragView, new LinearLayout.LayoutParams(-2, -1));
    }

    @Override
    public void setTabRedTip(int position, boolean visible, int count) {
        // An out-of-range position is ignored, and the superclass is then not called either.
        if (position >= 0 && position < this.mTabContent.getChildCount()) {
            View tipView = this.mTabContent.getChildAt(position);
            ImageView dotIv = (ImageView) tipView.findViewById(R.id.comm_title_skin_image);

            // 按数字位数调整红点宽度
            if (count > 99) {
                dotIv.getLayoutParams().width = DeviceInfoUtils.dpToPx(this.getContext(), 22);
            } else if (count > 9) {
                dotIv.getLayoutParams().width = DeviceInfoUtils.dpToPx(this.getContext(), 18);
            } else {
                dotIv.getLayoutParams().width = DeviceInfoUtils.dpToPx(this.getContext(), 12);
            }

            super.setTabRedTip(position, visible, count);

            // Changing LayoutParams in place does not trigger a layout pass, so this call is
            // needed for the new width to show.
            dotIv.requestLayout();
        }
    }

    @Override
    public void updateTabView(int currentPosition) {
        // The superclass runs first, so any text styling it applies is overridden by the loop
        // below.
        super.updateTabView(currentPosition);
        for (int i = 0; i < this.mTabContent.getChildCount(); ++i) {
            View tab = this.mTabContent.getChildAt(i);
            // Every tab item must contain a tab_title TextView, because applyTabTextStyle uses it
            // without a null check.
            TextView tv = (TextView) tab.findViewById(R.id.tab_title);
            if (i == currentPosition) {
                applyTabTextStyle(true, tv);
            } else {
                applyTabTextStyle(false, tv);
            }
        }
    }

    @Override
    public void updateSkin() {
    }
}
