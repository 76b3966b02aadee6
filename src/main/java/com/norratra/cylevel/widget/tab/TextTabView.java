/*
 * Draws a horizontal row of text tabs with optional tinted icons and an underline indicator, and
 * turns taps into selection changes. onMeasure computes per-tab text widths, tab widths and left
 * offsets. onDraw, indexAtX and the center-X getters all read those values as of the last measure
 * pass. A pager can drive setScrollPosition with a page index and fraction, and onDraw then blends
 * text colors between the two neighbouring tabs while it slides and resizes the indicator. Taps go
 * through onTouchEvent, which tracks the pressed tab and touch slop, and then selectTab notifies
 * the selected and click listeners.
 */
package com.norratra.cylevel.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight text tab view with sliding indicator and customizable colors/sizes.
 * Most methods first offer the call to the SwordProxy patch hook.
 */
public class TextTabView extends View {

    /**
     * Called by selectTab only when a tap moves the selection to a different tab;
     * setSelectedIndex, setSelectedIndexAndSyncIndicator and setScrollPosition never call it.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position, String title);
    }

    /**
     * Fired by selectTab after every accepted tap on a tab, including the already selected one,
     * and after OnTabSelectedListener when the selection changes.
     */
    public interface OnTabClickListener {
        // reselectedCurrent=true when user clicked the currently selected tab again
        void onTabClick(int position, String title, boolean reselectedCurrent);
    }

    /**
     * textPaint is shared by measuring and drawing, so onMeasure and onDraw each set its size and
     * fake-bold flag before every use.
     */
    private Paint textPaint;
    private Paint indicatorPaint;

    private List<String> tabs = new ArrayList<>();
    /**
     * Index whose text gets the selected size and boldness, and the selected color when not
     * sliding; each method that sets it to a new value checks it against the tab count, and
     * setTabs resets it to 0.
     */
    private int selectedIndex = 0;

    /**
     * ARGB colors; while sliding, blendColor interpolates all four channels between these two
     * values.
     */
    private int selectedTextColor = 0xFF000000;
    private int unselectedTextColor = 0xFF999999;
    /**
     * Initial values are in dp and are multiplied by display density in initPaints, e.g. 16 at
     * density 2.0 becomes 32 pixels; the setters likewise store pixels.
     */
    private float selectedTextSize = 16f;
    private float unselectedTextSize = 14f;
    /**
     * Height of the tallest tab content (text bounds or icon height) from the last onMeasure; text
     * and icons are vertically centered within it.
     */
    private float tabContentHeight;
    private boolean selectedTextBold = false;
    private boolean unselectedTextBold = false;

    // indicator (x follows tab center; width follows tab width by default)
    private int indicatorColor = 0xFF007AFF;
    /**
     * Like the text sizes, the indicator dimensions become density-scaled pixels in initPaints.
     */
    private float indicatorHeight = 3f;
    /**
     * A positive value fixes the width in pixels; otherwise onDraw interpolates between the widths
     * of the two tabs around the scroll position.
     */
    private float indicatorWidth = 0f; // 0=follow tab width
    private float indicatorRadius = 0f;
    /**
     * Gap between the bottom of the content zone and the top of the indicator.
     */
    private float indicatorSpacing = 8f;

    // layout
    private float tabPadding = 16f;

    // icon (optional)
    private Drawable[] tabDrawables;
    /**
     * Per-tab icon sizes parallel to tabDrawables; setTabIconInternal writes both slots together,
     * so for a given index both are null or both are set.
     */
    private TabIcon[] tabIcons;
    /**
     * Density-scaled in initPaints, and updated by setTabIconSize (same value for width and
     * height) and setTabIconSpacing.
     */
    private float tabIconWidth = 18f;
    private float tabIconHeight = 18f;
    private float tabIconSpacing = 6f;

    /**
     * Top edge of the indicator in view coordinates: top padding plus content height plus
     * indicatorSpacing, set at the end of onMeasure.
     */
    private float indicatorY;
    /**
     * Parallel arrays sized to the tab count in onMeasure. textWidths holds the wider of the
     * selected and unselected text widths, tabWidths adds the icon width plus spacing, and
     * tabOffsets is each tab's left edge measured from the left padding.
     */
    private float[] tabWidths;
    private float[] textWidths;
    private float[] tabOffsets;

    // paging scroll support
    private int scrollPosition = 0;
    /**
     * Fraction of the way from scrollPosition toward the next tab; onDraw clamps it into 0..1
     * before use.
     */
    private float scrollOffset = 0f;

    /**
     * Tab under the finger at ACTION_DOWN, or -1 when the touch started outside every tab or the
     * touch state was reset.
     */
    private int pressedIndex = -1;
    private float downX;
    private float downY;
    /**
     * Set once the finger travels more than touchSlop pixels on either axis from the down point; a
     * moved touch never selects a tab.
     */
    private boolean touchMoved;
    private int touchSlop;

    private OnTabSelectedListener tabSelectedListener;
    private OnTabClickListener tabClickListener;

    /**
     * Used for inflation from layout XML; passes a default style attribute of 0.
     */
    public TextTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Creates the two paints and converts every size field from dp to pixels. Calling it a second
     * time on the same instance would scale the sizes again.
     */
    private void initPaints() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 560918434568246L).isSupported) {
            return;
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Center alignment makes the x passed to drawText the horizontal center of the text, which
        // onDraw relies on.
        textPaint.setTextAlign(Paint.Align.CENTER);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);

        float density = getResources().getDisplayMetrics().density;
        selectedTextSize *= density;
        unselectedTextSize *= density;
        indicatorHeight *= density;
        indicatorWidth *= density;
        indicatorRadius *= density;
        indicatorSpacing *= density;
        tabPadding *= density;
        tabIconWidth *= density;
        tabIconHeight *= density;
        tabIconSpacing *= density;
        // Touch slop in pixels, used by onTouchEvent to tell a tap from a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 561030103719984L).isSupported) {
            return;
        }
        this.tabSelectedListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 561034398687281L).isSupported) {
            return;
        }
        this.tabClickListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no tabs the view takes no space, and the width arrays from any earlier pass are
        // left as they were.
        if (tabs == null || tabs.isEmpty()) {
            setMeasuredDimension(0, 0);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Reallocated on each measure with tabs, so the lengths match the tab count at this pass.
        tabWidths = new float[tabs.size()];
        textWidths = new float[tabs.size()];
        tabOffsets = new float[tabs.size()];

        float totalWidth = 0;
        float textHeight = 0;

        for (int i = 0; i < tabs.size(); i++) {
            String title = tabs.get(i);

            // Measure with selected and unselected size/boldness. Use the max to avoid clipping.
            textPaint.setTextSize(selectedTextSize);
            textPaint.setFakeBoldText(selectedTextBold);
            float selectedTextWidth = textPaint.measureText(title);
            // Text bounds give the ink height of the title rather than the font's full line
            // height.
            Rect selectedBounds = new Rect();
            textPaint.getTextBounds(title, 0, title.length(), selectedBounds);
            float selectedTextHeight = selectedBounds.height();

            textPaint.setTextSize(unselectedTextSize);
            textPaint.setFakeBoldText(unselectedTextBold);
            float unselectedTextWidth = textPaint.measureText(title);
            Rect unselectedBounds = new Rect();
            textPaint.getTextBounds(title, 0, title.length(), unselectedBounds);
            float unselectedTextHeight = unselectedBounds.height();

            // Reserving the larger width keeps tab positions fixed when a tab switches between
            // selected and unselected styles, so its neighbours do not shift.
            float textWidth = Math.max(selectedTextWidth, unselectedTextWidth);
            float tabTextHeight = Math.max(selectedTextHeight, unselectedTextHeight);

            TabIcon icon = getTabIcon(i);
            // An icon adds its width plus its spacing before the text; e.g. a 36 px icon with 12
            // px spacing widens the tab by 48 px.
            float iconAreaWidth = (icon == null) ? 0 : (icon.width + icon.spacing);
            textWidths[i] = textWidth;
            tabWidths[i] = textWidth + iconAreaWidth;
            if (i == 0) {
                tabOffsets[i] = 0f;
            } else {
                // Each tab starts after the previous tab plus one tabPadding gap; e.g. widths 40
                // and 60 with padding 16 give offsets 0 and 56, and a third tab would start at
                // 132.
                tabOffsets[i] = tabOffsets[i - 1] + tabWidths[i - 1] + tabPadding;
            }
            totalWidth += tabWidths[i];
            // Padding goes only between tabs, so n tabs contribute n-1 gaps; the example above
            // totals 40 + 16 + 60 = 116 for two tabs.
            if (i < tabs.size() - 1) {
                totalWidth += tabPadding;
            }
            // Content height is the largest text-bounds or icon height over all tabs.
            float tabHeight = Math.max(tabTextHeight, icon == null ? 0 : icon.height);
            textHeight = Math.max(textHeight, tabHeight);
        }
        tabContentHeight = textHeight;

        // include indicator spacing and height below the content
        float contentHeightWithIndicator = textHeight + indicatorSpacing + indicatorHeight;

        int width;
        int height;

        // EXACTLY takes the parent's size as is; otherwise the content width plus horizontal
        // padding is used, capped by an AT_MOST limit. Offsets are not rescaled when the final
        // width differs from the content width.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) (totalWidth + getPaddingLeft() + getPaddingRight());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Casting to int truncates fractional pixels of the content height.
            height = (int) (contentHeightWithIndicator + getPaddingTop() + getPaddingBottom());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
        // Computed after the loop because it depends on the final tabContentHeight.
        indicatorY = getPaddingTop() + tabContentHeight + indicatorSpacing;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // tabWidths stays null until the first measure pass with tabs, so nothing is drawn before
        // that.
        if (tabs == null || tabs.isEmpty() || tabWidths == null) {
            return;
        }

        float startX = getPaddingLeft();
        // Vertical center of the content zone; text and icons are both centered on this line.
        float tabCenterY = getPaddingTop() + tabContentHeight / 2f;

        // The scroll pair is clamped into the tab range: from is the current page, and to is the
        // next tab, or from itself at the last tab.
        int from = scrollPosition < 0 ? 0 : scrollPosition;
        if (from >= tabs.size()) {
            from = tabs.size() - 1;
        }
        int to = from + 1;
        if (to >= tabs.size()) {
            to = from;
        }
        float progress = scrollOffset < 0 ? 0f : scrollOffset;
        if (progress > 1f) {
            progress = 1f;
        }
        // Blending happens only strictly between two tabs; at progress 0 or 1, or when from equals
        // to, colors follow selectedIndex alone.
        boolean isSliding = from != to && progress > 0f && progress < 1f;

        for (int i = 0; i < tabs.size(); i++) {
            String title = tabs.get(i);
            
            boolean selected = i == selectedIndex;
            // while sliding, colors blend between the two tabs; size and boldness follow the selected index
            int color;
            // E.g. from=1, to=2, progress 0.25: tab 1 is 25% of the way from the selected color to
            // the unselected one, and tab 2 is 25% of the way toward the selected color.
            if (isSliding) {
                if (i == from) {
                    color = blendColor(progress, selectedTextColor, unselectedTextColor);
                } else if (i == to) {
                    color = blendColor(progress, unselectedTextColor, selectedTextColor);
                } else {
                    color = unselectedTextColor;
                }
            } else {
                color = selected ? selectedTextColor : unselectedTextColor;
            }
            textPaint.setColor(color);
            textPaint.setTextSize(selected ? selectedTextSize : unselectedTextSize);
            textPaint.setFakeBoldText(selected ? selectedTextBold : unselectedTextBold);

            float tabStartX = startX + tabOffsets[i];
            // Falls back to the full tab width when textWidths does not cover this index.
            float tabTextWidth = (textWidths != null && i < textWidths.length) ? textWidths[i] : tabWidths[i];
            float tabWidth = tabWidths[i];
            // Without an icon the text is centered in the whole tab; with one, the icon sits at
            // the tab's left edge and the text is centered in the width after the icon and its
            // spacing.
            float textCenterX = tabStartX + tabWidth / 2f;
            Drawable drawable = getTabDrawable(i);
            TabIcon icon = getTabIcon(i);
            if (drawable != null && icon != null) {
                textCenterX = tabStartX + icon.width + icon.spacing + tabTextWidth / 2f;
                // The icon is tinted with this tab's text color, so it also blends while sliding.
                drawTabIcon(canvas, drawable, icon, color, tabStartX, tabCenterY);
            }

            // Draw text vertically centered in contentHeight zone, excluding the space reserved for indicator
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting the midpoint of the font's top and bottom places the baseline so the
            // glyph box is centered on tabCenterY; fm.top is negative, so textY ends up below the
            // center.
            float textY = tabCenterY - (fm.top + fm.bottom) / 2f;
            canvas.drawText(title, textCenterX, textY, textPaint);
        }

        // draw indicator only when there is content
        if (tabs != null && !tabs.isEmpty() && tabWidths != null) {
            indicatorPaint.setColor(indicatorColor);

            float currentCenter = startX + tabOffsets[from] + tabWidths[from] / 2f;
            float nextCenter = startX + tabOffsets[to] + tabWidths[to] / 2f;
            // Linear interpolation between the two tab centers; e.g. centers 20 and 86 (tabs 40
            // and 60 px wide at offsets 0 and 56) at progress 0.5 put the indicator center at 53
            // plus the left padding.
            float indicatorCenterX = currentCenter + (nextCenter - currentCenter) * progress;

            float currentIndicatorW;
            if (indicatorWidth > 0f) {
                currentIndicatorW = indicatorWidth;
            } else {
                // The default width morphs between the two tab widths; the 40 and 60 px tabs at
                // progress 0.5 give a 50 px indicator.
                currentIndicatorW = tabWidths[from] + (tabWidths[to] - tabWidths[from]) * progress;
            }
            float indicatorStartX = indicatorCenterX - currentIndicatorW / 2f;
            float indicatorEndX = indicatorCenterX + currentIndicatorW / 2f;

            // A positive radius rounds the corners; otherwise a plain rectangle is drawn.
            if (indicatorRadius > 0f) {
                RectF rect = new RectF(indicatorStartX, indicatorY, indicatorEndX, indicatorY + indicatorHeight);
                canvas.drawRoundRect(rect, indicatorRadius, indicatorRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorStartX, indicatorY, indicatorEndX, indicatorY + indicatorHeight, indicatorPaint);
            }
        }
    }

    /**
     * Places the icon with its left edge at left, vertically centered on centerY, with bounds
     * rounded to whole pixels. SRC_IN keeps the drawable's alpha shape and fills it with the given
     * color, and the filter stays on the drawable until the next call sets it again.
     */
    private void drawTabIcon(Canvas canvas, Drawable drawable, TabIcon icon, int color, float left, float centerY) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy6Arg(canvas, drawable, icon, color, left, centerY, this, 561077348360755L).isSupported) {
            return;
        }
        int l = Math.round(left);
        int t = Math.round(centerY - icon.height / 2f);
        int r = Math.round(left + icon.width);
        int b = Math.round(centerY + icon.height / 2f);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }

    /**
     * Linear per-channel interpolation of two ARGB ints, where ratio 0 gives from and 1 gives to,
     * with each channel truncated toward zero. E.g. ratio 0.5 from 0xFF000000 to 0xFF999999 gives
     * each RGB channel (int) 76.5 = 76, i.e. 0xFF4C4C4C.
     */
    private int blendColor(float ratio, int from, int to) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(ratio, from, to, this, 561017218817589L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Shifting and then masking with 0xFF extracts each channel as 0..255, including the alpha
        // byte that carries the sign.
        int a = (from >> 24) & 0xFF;
        int r = (from >> 16) & 0xFF;
        int g = (from >> 8) & 0xFF;
        int b = from & 0xFF;
        int a2 = (to >> 24) & 0xFF;
        int r2 = (to >> 16) & 0xFF;
        int g2 = (to >> 8) & 0xFF;
        int b2 = to & 0xFF;
        int na = (int) (a + (a2 - a) * ratio);
        int nr = (int) (r + (r2 - r) * ratio);
        int ng = (int) (g + (g2 - g) * ratio);
        int nb = (int) (b + (b2 - b) * ratio);
        // For ratios in 0..1 each channel stays in 0..255, so OR-ing the shifted channels back
        // together cannot spill into a neighbouring channel.
        return (na << 24) | (nr << 16) | (ng << 8) | nb;
    }

    /**
     * A tap selects a tab only if it goes down and up on the same tab without moving beyond touch
     * slop; a touch that starts outside every tab falls through to View's default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 561047283589172L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A disabled view consumes the whole gesture without selecting anything and clears any
        // half-finished press.
        if (!isEnabled()) {
            resetTouch();
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressedIndex = indexAtX(downX);
                touchMoved = false;
                // Returning true when a tab was hit keeps the rest of the gesture coming to this
                // view.
                return pressedIndex >= 0 || super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                if (pressedIndex >= 0 && !touchMoved) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        touchMoved = true;
                    }
                }
                return pressedIndex >= 0 || super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
                if (pressedIndex >= 0) {
                    // The up event must land on the tab that was pressed at down.
                    int upIndex = indexAtX(event.getX());
                    boolean clickValid = !touchMoved && upIndex == pressedIndex;
                    int handledIndex = pressedIndex;
                    // State is reset before the callbacks run, so a listener that disables the
                    // view or starts a new gesture sees a cleared press.
                    resetTouch();
                    if (clickValid) {
                        // performClick runs first (accessibility event and any OnClickListener),
                        // then selectTab notifies the tab listeners.
                        performClick();
                        selectTab(handledIndex);
                    }
                    return true;
                }
                resetTouch();
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
                // Cancel reports the event as handled only if this view owned the press.
                boolean hadPressed = pressedIndex >= 0;
                resetTouch();
                return hadPressed || super.onTouchEvent(event);

            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 561042988621875L).isSupported) {
            return;
        }
        super.setEnabled(enabled);
        // Disabling in mid-gesture drops the pressed tab, so a later ACTION_UP cannot select it.
        if (!enabled) {
            resetTouch();
        }
    }

    /**
     * A pressedIndex of -1 is what tells onTouchEvent that no press is active.
     */
    private void resetTouch() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 561060168491063L).isSupported) {
            return;
        }
        downX = 0;
        downY = 0;
        pressedIndex = -1;
        touchMoved = false;
    }

    /**
     * Maps a view x coordinate to a tab by subtracting the left padding and scanning each [offset,
     * offset + width] range, both ends inclusive. Gaps between tabs belong to no tab and return
     * -1; e.g. with offsets 0 and 56 and widths 40 and 60, local x 48 falls in the gap.
     */
    private int indexAtX(float x) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(x, this, 561051578556469L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (tabs == null || tabs.isEmpty() || tabOffsets == null || tabWidths == null) {
            return -1;
        }
        float localX = x - getPaddingLeft();
        for (int i = 0; i < tabs.size(); i++) {
            // Stops when the arrays from the last measure are shorter than the current tab list.
            if (i >= tabOffsets.length) return -1;
            if (i >= tabWidths.length) return -1;
            float start = tabOffsets[i];
            float end = start + tabWidths[i];
            if (localX >= start && localX <= end) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ignores out-of-range indexes. A tap on the current tab only reports a reselect click.
     * Otherwise it updates the selection and redraws, then calls the selected listener before the
     * click listener with reselectedCurrent false.
     */
    private void selectTab(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 561055873523766L).isSupported) {
            return;
        }
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (index == selectedIndex) {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(index, tabs.get(index), true);
            }
            return;
        }
        selectedIndex = index;
        invalidate();
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(index, tabs.get(index));
        }
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index, tabs.get(index), false);
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the view. Resets
     * selection and scroll state to the first tab and discards all icons by allocating fresh
     * arrays sized to the new tab count; requestLayout then rebuilds the width arrays.
     */
    public void setTabs(List<String> tabList) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tabList, this, 560922729535543L).isSupported) {
            return;
        }
        if (tabList == null || tabList.isEmpty()) {
            this.tabs = new ArrayList<>();
        } else {
            this.tabs = new ArrayList<>(tabList);
        }
        this.selectedIndex = 0;
        this.scrollPosition = 0;
        this.scrollOffset = 0f;
        this.tabDrawables = new Drawable[tabs.size()];
        this.tabIcons = new TabIcon[tabs.size()];
        requestLayout();
        invalidate();
    }

    /**
     * Sizes are given in dp and converted in setTabIconInternal; a null drawable removes that
     * tab's icon.
     */
    public void setTabIconDp(int index, Drawable drawable, float widthDp, float heightDp, float spacingDp) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(index, drawable, widthDp, heightDp, spacingDp, this, 560952794307126L).isSupported) {
            return;
        }
        setTabIconInternal(index, drawable, widthDp, heightDp, spacingDp, true);
    }

    /**
     * Center of the whole tab, icon included, in view coordinates from the last measure; returns
     * half the view width for a negative or out-of-range index or before the first measure.
     */
    public float getTabCenterX(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 560939909405235L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        if (index < 0 || tabWidths == null || tabOffsets == null || index >= tabWidths.length) {
            return getWidth() / 2f;
        }
        return getPaddingLeft() + tabOffsets[index] + tabWidths[index] / 2f;
    }

    /**
     * Center of the text alone, at the same x where onDraw places the title. Without a drawable
     * the text spans the whole tab, so the result equals the tab center; a drawable with no
     * TabIcon also falls back to getTabCenterX.
     */
    public float getTabContentCenterX(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 560944204372532L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        if (index < 0 || tabWidths == null || textWidths == null || tabOffsets == null
                || index >= tabWidths.length || index >= textWidths.length || index >= tabOffsets.length) {
            return getTabCenterX(index);
        }
        float tabStartX = getPaddingLeft() + tabOffsets[index];
        Drawable drawable = getTabDrawable(index);
        TabIcon icon = getTabIcon(index);
        if (drawable == null) {
            return tabStartX + textWidths[index] / 2f;
        }
        if (icon == null) {
            return getTabCenterX(index);
        }
        return tabStartX + icon.width + icon.spacing + textWidths[index] / 2f;
    }

    /**
     * Rejects an index outside the tabs. If an icon array's length no longer matches the tab
     * count, a new one is allocated, which drops the other icons in that array. Sizes are
     * multiplied by density when dp is true; e.g. 18 dp at density 3.0 becomes 54 px.
     */
    private void setTabIconInternal(int index, Drawable drawable, float width, float height, float spacing, boolean dp) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy6Arg(index, drawable, width, height, spacing, dp, this, 560957089274423L).isSupported) {
            return;
        }
        if (index < 0 || tabs == null || index >= tabs.size()) {
            return;
        }
        if (tabDrawables == null || tabDrawables.length != tabs.size()) {
            tabDrawables = new Drawable[tabs.size()];
        }
        if (tabIcons == null || tabIcons.length != tabs.size()) {
            tabIcons = new TabIcon[tabs.size()];
        }
        float density = getResources().getDisplayMetrics().density;
        float finalWidth = dp ? width * density : width;
        float finalHeight = dp ? height * density : height;
        float finalSpacing = dp ? spacing * density : spacing;

        // mutate() gives this view its own drawable state, so the SRC_IN tint set in drawTabIcon
        // does not alter other users of the same resource.
        tabDrawables[index] = drawable == null ? null : drawable.mutate();
        tabIcons[index] = drawable == null ? null : new TabIcon(finalWidth, finalHeight, finalSpacing);
        // Layout is requested because the icon changes the tab width and every later offset.
        requestLayout();
        invalidate();
    }

    private TabIcon getTabIcon(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 561073053393458L);
            if (result.isSupported) {
                return (TabIcon) result.result;
            }
        }
        if (tabIcons == null || index < 0 || index >= tabIcons.length) {
            return null;
        }
        return tabIcons[index];
    }

    private Drawable getTabDrawable(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 561068758426161L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        if (tabDrawables == null || index < 0 || index >= tabDrawables.length) {
            return null;
        }
        return tabDrawables[index];
    }

    /**
     * Pixel width, height and trailing gap of one tab's icon, stored already density-converted.
     */
    private static class TabIcon {
        final float width;
        final float height;
        final float spacing;

        TabIcon(float width, float height, float spacing) {
            this.width = width;
            this.height = height;
            this.spacing = spacing;
        }
    }

    // ==================== Setters ====================

    public void setTabText(int index, String text) {
        // Replaces one title in place without changing the selection; null text or an out-of-range
        // index is ignored. Remeasures because the title width may change.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(index, text, this, 561038693654578L).isSupported) {
            return;
        }
        if (index >= 0 && index < tabs.size() && text != null) {
            tabs.set(index, text);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Takes a left page index and the fraction toward the next page. Selection snaps to the next
     * tab once the offset passes 0.5; e.g. position 2 with offset 0.6 selects 3, clamped to the
     * last tab. Neither listener is called.
     */
    public void setScrollPosition(int position, float offset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(position, offset, this, 561021513784886L).isSupported) {
            return;
        }
        if (tabs == null || tabs.isEmpty()) return;
        if (position < 0 || position >= tabs.size()) return;
        scrollPosition = position;
        scrollOffset = offset;
        // snap logical selection when crossing midpoint; indicator/text can still animate via offset
        int snappedIndex = offset > 0.5f ? position + 1 : position;
        if (snappedIndex >= tabs.size()) {
            snappedIndex = tabs.size() - 1;
        }
        if (snappedIndex != selectedIndex) {
            selectedIndex = snappedIndex;
        }
        invalidate();
    }

    /**
     * Jumps the selection and indicator to index with no listener calls; if index is already
     * selected it returns early, and any partial scroll offset stays as it was.
     */
    public void setSelectedIndex(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 560927024503344L).isSupported) {
            return;
        }
        if (index < 0 || index >= tabs.size()) return;
        if (index == selectedIndex) return;
        selectedIndex = index;
        scrollPosition = index;
        scrollOffset = 0f;
        invalidate();
    }

    /**
     * Unlike setSelectedIndex, it resets scrollPosition and scrollOffset even when index is
     * already selected, snapping an indicator left mid-slide back onto that tab.
     */
    public void setSelectedIndexAndSyncIndicator(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 560931319470641L).isSupported) {
            return;
        }
        if (index < 0 || index >= tabs.size()) return;
        selectedIndex = index;
        scrollPosition = index;
        scrollOffset = 0f;
        invalidate();
    }

    public int getSelectedIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 560935614437938L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return selectedIndex;
    }

    /**
     * Color does not affect widths, so a redraw is enough and no remeasure is requested.
     */
    public void setSelectedTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 560969974176818L).isSupported) {
            return;
        }
        this.selectedTextColor = color;
        invalidate();
    }

    public void setUnselectedTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 560974269144115L).isSupported) {
            return;
        }
        this.unselectedTextColor = color;
        invalidate();
    }

    /**
     * sizeSp is multiplied by density, not by a font-scaled density. A remeasure is requested
     * because tab widths depend on text size.
     */
    public void setSelectedTextSize(float sizeSp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sizeSp, this, 560978564111412L).isSupported) {
            return;
        }
        this.selectedTextSize = sizeSp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    public void setUnselectedTextSize(float sizeSp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sizeSp, this, 560982859078709L).isSupported) {
            return;
        }
        this.unselectedTextSize = sizeSp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    public void setSelectedTextBold(boolean bold) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bold, this, 560987154046006L).isSupported) {
            return;
        }
        this.selectedTextBold = bold;
        requestLayout();  // 重新测量，避免加粗后文字被裁剪
        invalidate();
    }

    public void setUnselectedTextBold(boolean bold) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bold, this, 560991449013303L).isSupported) {
            return;
        }
        this.unselectedTextBold = bold;
        requestLayout();
        invalidate();
    }

    public void setIndicatorColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 560995743981104L).isSupported) {
            return;
        }
        this.indicatorColor = color;
        invalidate();
    }

    /**
     * The height is part of the measured height and indicatorY, so layout is requested.
     */
    public void setIndicatorHeight(float heightDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(heightDp, this, 561000038948401L).isSupported) {
            return;
        }
        this.indicatorHeight = heightDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    /**
     * Width affects only drawing, so a redraw is enough; a value of 0 or less returns to following
     * the tab widths.
     */
    public void setIndicatorWidth(float widthDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(widthDp, this, 561004333915698L).isSupported) {
            return;
        }
        this.indicatorWidth = widthDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setIndicatorRadius(float radiusDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radiusDp, this, 561008628882995L).isSupported) {
            return;
        }
        this.indicatorRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * Spacing moves indicatorY and changes the measured height, both of which onMeasure computes.
     */
    public void setIndicatorSpacing(float spacingDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(spacingDp, this, 561012923850292L).isSupported) {
            return;
        }
        this.indicatorSpacing = spacingDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    /**
     * Changes the offset of every tab after the first, and the total width.
     */
    public void setTabPadding(float paddingDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(paddingDp, this, 561025808752183L).isSupported) {
            return;
        }
        this.tabPadding = paddingDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    /**
     * Stores one pixel value for both the width and the height.
     */
    public void setTabIconSize(float sizeDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sizeDp, this, 560961384242224L).isSupported) {
            return;
        }
        this.tabIconWidth = sizeDp * getResources().getDisplayMetrics().density;
        this.tabIconHeight = this.tabIconWidth;
        requestLayout();
        invalidate();
    }

    public void setTabIconSpacing(float spacingDp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(spacingDp, this, 560965679209521L).isSupported) {
            return;
        }
        this.tabIconSpacing = spacingDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }
}
