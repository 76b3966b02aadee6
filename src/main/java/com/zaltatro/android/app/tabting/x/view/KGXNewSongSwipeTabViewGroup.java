/*
 * Specialises the flexible-popup tab group. Spacing comes from the tabSpacing dimension, the cover
 * view gets a gradient background in night mode or with a dark skin, and taps are also reported as
 * an index to an extra listener. initViews runs the parent setup, then applies spacing, finds the
 * cover view and forces horizontal touch interception. setSinglePage and updateSkin both call
 * updateBackground, so changing the single-page flag recolours the cover and the popup at once.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dp.ThemeUtils;

import app.skin2.SkinColorUtil;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import resids.DimenRes2;

import skin.custom.SkinManager;

public class KGXNewSongSwipeTabViewGroup extends KGXFlexiblePopupSwipeTabViewGroup {

    /**
     * Found in initViews; updateBackground writes to it, so initViews must have run before
     * setSinglePage or updateSkin is called.
     */
    private View coverView2;
    /**
     * When true and night mode is on, the background uses the LABEL skin color instead of the skin
     * background color.
     */
    private boolean singlePage;
    private OnTabClickListener tabClickListener;
    /**
     * Chooses the 0.08 indicator alpha and the fixed colors in updateSkin; starts as false.
     */
    private boolean fixColorMode = false;

    public KGXNewSongSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KGXNewSongSwipeTabViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateBackground() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 264222093947422L).isSupported) {
                return;
            }
        }
        // Zero means no background: day mode with a light skin leaves it at 0, which clears the
        // cover and is passed to the popup unchanged.
        int color = 0;
        if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin()) {
            color = NightModeUtils.getSkinBgColor();
            // Only night mode switches to LABEL; a dark skin in day mode keeps the skin background
            // color even on a single page.
            if (singlePage && NightModeUtils.isNightMode()) {
                color = SkinManager.getInstance().getColor(SkinColorKey.LABEL);
            }
        }
        // A skin background color that is itself 0 is handled the same way as no background.
        if (color == 0) {
            coverView2.setBackgroundColor(0);
        } else {
            // A non-zero color becomes a gradient built from the color at alpha 0.0 and the same
            // color at alpha 1.0.
            GradientDrawable drawable = ThemeUtils.createGradientDrawable(SkinColorUtil.replaceAlpha(color, 0.0F), SkinColorUtil.replaceAlpha(color, 1.0F));
            coverView2.setBackgroundDrawable(drawable);
        }
        // The popup window always gets the same color as the cover, zero included.
        setPopupWindowBgColor(color);
    }

    @Override
    public void onAdapterTabClick(SwipeTabView.TabItem tabItem) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(tabItem, this, 264239273817114L).isSupported) {
                return;
            }
        }
        // The parent handles the click first; the extra listener receives the index only
        // afterwards.
        super.onAdapterTabClick(tabItem);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(tabItem.index);
        }
    }

    @Override
    public int getDefaultItemInterval() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 264230683882520L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // This method and getStartMargin both return the tabSpacing dimension, so the item
        // interval, the container offset and the popup margin all get the same value.
        return getResources().getDimensionPixelSize(DimenRes2.tabSpacing);
    }

    @Override
    public int getStartMargin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 264226388914719L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getResources().getDimensionPixelSize(DimenRes2.tabSpacing);
    }

    @Override
    public void initViews() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 264209209045531L).isSupported) {
                return;
            }
        }
        // Runs before the adjustments below, so the values set here are the ones left in place.
        super.initViews();
        tabView.setItemInterval(getDefaultItemInterval());
        tabContainer.setStartOffset(getStartMargin());
        popupWindow.setStartMargin(getStartMargin());//两个间距设一样

        coverView2 = findViewById(R.id.cover_view);
        ViewUtils.applyViewStyle(coverView2);

        // 让 tabContainer 强制拦截水平滑动事件
        tabContainer.setForceHorInterceptTouchEvent(true);
        // Item padding is fixed at 20dp, after the parent setup has run.
        tabItemPadding = SystemUtils.dipToPx(20F);

    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(tabClickListener, this, 264204914078234L).isSupported) {
                return;
            }
        }
        this.tabClickListener = tabClickListener;
    }

    public void setSinglePage(boolean singlePage) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(singlePage, this, 264217798980125L).isSupported) {
                return;
            }
        }
        this.singlePage = singlePage;
        // Reapplies the background immediately instead of waiting for the next skin update.
        updateBackground();
    }

    @Override
    public void updateSkin() {
        // The background and the white popup item background are set before the parent's skin
        // pass; the indicator color is applied after super.updateSkin(), so it is the last value
        // written here.
        updateBackground();
        int mainColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        // The widget color mixed with alpha 0.08 in fix-color mode, and kept at alpha 1 otherwise.
        int inicatorColor = SkinColorUtil.hybridAlphaColor(mainColor, fixColorMode ? 0.08f : 1);
        setPopupWindowItemBg(Color.WHITE);
        super.updateSkin();
        tabView.setIndicatorPaintColor(inicatorColor);
        // Fix-color mode also passes the SECONDARY_TEXT and COMMON_WIDGET colors to
        // setFixColorWithoutCheckMode.
        if (fixColorMode) {
            tabView.setFixColorWithoutCheckMode(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT), SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        }
    }

    /**
     * Receives only the clicked tab's index, after the parent has handled the click.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
