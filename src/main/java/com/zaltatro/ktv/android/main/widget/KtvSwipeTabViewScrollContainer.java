/*
 * Runs a horizontally scrolling strip that holds a row of tabs, keeps the selected tab in view and
 * paints shadows at the edges. As the tab view reports scroll progress through onTabScrolled,
 * getTabScrollX turns the tab position and fraction into a scroll offset that centres the tab. The
 * shadows come from one right-edge drawable: it is tinted with the skin's tab colour, sized in
 * onLayout and drawn over the children in dispatchDraw, and the left shadow is the same drawable
 * rotated. Night mode and the custom-background mode both remove the shadows, and updateSkin
 * re-reads the mode, reloads and retints the drawable, and redraws. Every method except the
 * constructors, onLayout, onSizeChanged and updateSkin first consults the SwordSwitches hook, and
 * returns early or returns the hook's result when it reports support.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.zaltatro.android.app.tabting.widget.TingMainBzaiSwipeTabView;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import skinbackground.SkinColorSet;

import skin.ImageCacheType;
import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class KtvSwipeTabViewScrollContainer extends HorizontalScrollView
    implements ISkinViewUpdate, TingMainBzaiSwipeTabView.ScrollContainer {
    
    private Context context;
    /**
     * Tinted right-edge shadow. It is null after construction in night mode and after the custom
     * background is switched on, and that null is how dispatchDraw and onLayout know to skip it.
     */
    private Drawable shadowDrawable;
    /**
     * Per-edge switch, set from the layout attribute (default true) or the setter. An edge gets a
     * shadow only when its switch is true and the strip still has room to scroll toward that edge.
     */
    private boolean canDrawLeftShadow = true;
    private boolean canDrawRightShadow = true;
    /**
     * Cached night-mode flag, set at construction and refreshed only in updateSkin.
     */
    private boolean isDarkSkin;
    
    /**
     * When true, the shadow drawable is dropped, and layout and size changes call refreshLayout.
     */
    private boolean useCustomBackground = false;
    /**
     * Last height seen in onSizeChanged; getRealHeight scales it.
     */
    private int viewHeight = 0;
    private int[] location = new int[2];
    private int customLocationH = -1;

    public KtvSwipeTabViewScrollContainer (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * The shadow attributes are read first. The shadow is loaded and tinted only outside night
     * mode, so in night mode it stays null until updateSkin finds a light skin.
     */
    public KtvSwipeTabViewScrollContainer (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(context, attrs);
        setHorizontalScrollBarEnabled(false);
        
        isDarkSkin = NightModeUtils.isNightMode();
        if (!isDarkSkin) {
            Resources res = context.getResources();
            shadowDrawable = res.getDrawable(R.drawable.swipe_tab_shadow_right);
            applyShadowColor();
        }
    }
    
    /**
     * Centres the tab at position, then shifts toward the next tab by positionOffset times half
     * their combined width, which is the distance between the two tab centres when the tabs sit
     * edge to edge. Example: tab left 200, width 100, next width 120, offset 0.5 and container
     * width 360 give an offset of 55 and a scroll of 200 + 55 + 50 - 180 = 125. The last tab has
     * no next tab, so only its own width counts, and a missing child view yields 0.
     */
    private int getTabScrollX(SwipeTabView tabs, int position, float positionOffset) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(tabs, Integer.valueOf(position), Float.valueOf(positionOffset), this, 211239376594462L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        View vp = tabs.getChildView(position);
        if (vp == null) {
            return 0;
        }
        View vpNext = (position + 1 < tabs.getItemCount()) ? tabs.getChildView(position + 1) : null;
        int offset = ((int) ((vp.getWidth() + (vpNext != null ? vpNext.getWidth() : 0)) * positionOffset * 0.5f));
        return vp.getLeft() + offset + vp.getWidth() / 2 - getWidth() / 2;
    }
    
    private void drawShadows(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 211213606790680L).isSupported) {
            return;
        }
        // Each edge needs its switch and scroll room on that side; if neither edge qualifies, the
        // canvas is not even saved.
        final boolean leftShadow = !isAtStart() && canDrawLeftShadow;
        final boolean rightShadow = !isAtEnd() && canDrawRightShadow;
        
        if (!leftShadow && !rightShadow) {
            return;
        }
        canvas.save();
        // The canvas is already scrolled, so translating by getScrollX brings drawing back to the
        // visible area and keeps the shadows pinned to the on-screen edges. save and restore keep
        // these transforms off any later drawing.
        canvas.translate(getScrollX(), 0);
        final Drawable drawable = shadowDrawable;
        if (drawable != null) {
            final Rect bounds = drawable.getBounds();
            if (leftShadow) {
                // The left shadow reuses the right-edge drawable rotated 180 degrees about its own
                // centre, which mirrors it onto the left edge. The second rotate undoes the first,
                // so the right shadow is placed from an unrotated origin.
                final float pivotX = bounds.width() / 2.0f;
                final float pivotY = bounds.height() / 2.0f;
                canvas.rotate(180.0f, pivotX, pivotY);
                shadowDrawable.draw(canvas);
                canvas.rotate(180.0f, pivotX, pivotY);
            }
            if (rightShadow) {
                final int width = bounds.width();
                // Bounds start at x 0 with the drawable's width, so shifting by the view width
                // minus that width puts the shadow flush with the right edge.
                canvas.translate(getWidth() - width, 0.0f);
                shadowDrawable.draw(canvas);
            }
        }
        canvas.restore();
    }
    
    private void initAttrs(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, attrs, this, 211174952083999L).isSupported) {
            return;
        }
        // Attributes missing from the layout keep their default of true.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeTabViewScrollContainer);
        if (ta != null) {
            canDrawLeftShadow = ta.getBoolean(R.styleable.SwipeTabViewScrollContainer_draw_left_shadow, true);
            canDrawRightShadow = ta.getBoolean(R.styleable.SwipeTabViewScrollContainer_draw_right_shadow, true);
            ta.recycle();
        }
    }
    
    /**
     * Scales the stored view height by the ratio of the skin's main bitmap height to the app
     * screen height, and never returns less than 1. Example: height 150, bitmap 1200 and screen
     * 2400 give 75, and a result that truncates to 0 becomes 1.
     */
    private int getRealHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 211247966529560L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int cropHeight = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN).getHeight();
        int[] height = SystemUtils.getAppScreenSize(AppState.getContext());
        int lyhF = (int)(viewHeight * (cropHeight * 1.0f / height[1]));
        DebugLog.logErrorPair("wwhLog", "lyHg :"+viewHeight+", "+cropHeight+", "+height[1]+", "+lyhF);
        lyhF = lyhF>0?lyhF:1;
        return lyhF;
    }
    
    /**
     * Animated updates glide with smoothScrollTo; the others jump at once with scrollTo.
     */
    @Override public void onTabScrolled(SwipeTabView tabs, int position, float positionOffset, boolean isAnimated) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(tabs, Integer.valueOf(position), Float.valueOf(positionOffset), Boolean.valueOf(isAnimated), this, 211222196725274L).isSupported) {
            return;
        }
        int xPos = getTabScrollX(tabs, position, positionOffset);
        if (isAnimated) {
            smoothScrollTo(xPos, 0);
        } else {
            scrollTo(xPos, 0);
        }
    }
    
    public void refreshLayout() {
        // Hook point only; no further layout work is done here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211235081627165L).isSupported) {
            return;
        }
    }
    
    /**
     * Shadows are painted after the children so they lie over the tabs, and only in a light skin
     * with a loaded drawable.
     */
    @Override public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 211209311822879L).isSupported) {
            return;
        }
        super.dispatchDraw(canvas);
        if (!isDarkSkin && shadowDrawable != null) {
            drawShadows(canvas);
        }
    }
    
    public boolean isAtStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 211196426920988L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return getScrollX() <= 0.0f;
    }
    
    public boolean isAtEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 211200721888285L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // True once the right edge of the visible area reaches the content width from
        // getScrollWidth. With no child that width is 0, so any non-negative scroll counts as the
        // end.
        return getScrollX() + getWidth() >= getScrollWidth();
    }
    
    private SkinColorSet colorCache;
    
    public int getBackgroundColor() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 211256556464154L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // The skin's TAB colour is the tint applied to the shadow in applyShadowColor.
        int c = SkinManager.getInstance().getColor(SkinColorKey.TAB);
        return c;
    }
    
    public int getScrollWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 211192131953691L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Content width is the width of the first child, which is the single-child layout that
        // HorizontalScrollView uses.
        return getChildCount() == 0 ? 0 : getChildAt(0).getWidth();
    }
    
    public void applyShadowColor() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211243671561759L).isSupported) {
            return;
        }
        int color = getBackgroundColor();
        ColorFilter filter = SkinManager.getInstance().createColorFilter(color);
        final Drawable drawable = shadowDrawable;
        if (drawable != null) {
            // mutate gives this view its own drawable state, so the colour filter does not tint
            // other drawables loaded from the same resource.
            shadowDrawable = shadowDrawable.mutate();
            shadowDrawable.setColorFilter(filter);
        }
    }
    
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(ev, this, 211179247051800L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Action codes 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL. On a press the
        // parent is asked not to intercept, so the whole gesture reaches this strip, and the
        // request is lifted when the gesture ends or is cancelled. Other actions leave it as it
        // was.
        switch (ev.getAction()) {
            case 0:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
            case 3:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final Drawable drawable = shadowDrawable;
        // The shadow spans the full view height at its intrinsic width, which are the bounds
        // drawShadows relies on. This is redone on every layout so the shadow follows height
        // changes.
        if (drawable != null && !isDarkSkin) {
            int width = shadowDrawable.getIntrinsicWidth();
            int height = getHeight();
            shadowDrawable.setBounds(0, 0, width, height);
        }
        if (useCustomBackground) {
            refreshLayout();
        }
    }
    
    @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        if (useCustomBackground) {
            refreshLayout();
        }
    }
    
    public void setCanDrawLeftShadow(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(show), this, 211183542019097L).isSupported) {
            return;
        }
        canDrawLeftShadow = show;
    }
    
    public void setCanDrawRightShadow(boolean show) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(show), this, 211187836986394L).isSupported) {
            return;
        }
        canDrawRightShadow = show;
    }
    
    public void setmCustomLocationH(int h) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(h), this, 211205016855582L).isSupported) {
            return;
        }
        customLocationH = h;
        refreshLayout();
    }
    
    public void setmUseCustomBackground(boolean isCustom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isCustom), this, 211230786659868L).isSupported) {
            return;
        }
        // Switching the custom background on discards the shadow, so no shadows are drawn.
        // Switching it off removes the view background but does not reload the shadow; only
        // updateSkin does that.
        useCustomBackground = isCustom;
        if (isCustom) {
            shadowDrawable = null;
        } else {
            setBackgroundDrawable(null);
        }
    }
    
    @Override
    public void updateSkin() {
        // Re-reads night mode. In a light skin the shadow is reloaded if absent, unless the custom
        // background is on, and is always retinted because the tab colour may have changed;
        // invalidate then repaints with the new state.
        isDarkSkin = NightModeUtils.isNightMode();
        colorCache = null;
        if (!isDarkSkin) {
            if (shadowDrawable == null && !useCustomBackground) {
                Resources res = context.getResources();
                shadowDrawable = res.getDrawable(R.drawable.swipe_tab_shadow_right);
            }
            applyShadowColor();
        }
        
        if (useCustomBackground) {
            refreshLayout();
        }            
        invalidate();
    }
}
