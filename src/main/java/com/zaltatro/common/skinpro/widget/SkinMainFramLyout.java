/*
 * Frame layout that paints a slice of the current skin's main image as its own background, shifted
 * so the slice lines up with where the view sits on screen. The view's height (lyHg) and its
 * window or screen position are scaled by the ratio of the main bitmap's height to the app screen
 * height. The results go to one SkinColorSet, which is created once and afterwards only re-offset,
 * until updateSkin or resetBackground drops it. onSizeChanged and onLayout run updateBackground
 * when autoSetBg is on. refreshBackground and applyBackground redo the work through a path that
 * pins x to cutupWidth. Night mode with donotUseDefaultSkin set, or noUserSubDrawable set,
 * switches the painting off.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skinbackground.SkinColorSet;

import skin.ImageCacheType;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

import app.context2.AppState;

public class SkinMainFramLyout extends KGUIFrameLayout implements
        ISkinViewUpdate {

    /**
     * Height in pixels of the area the background covers. It is set by onSizeChanged, setLyHg and
     * applyBackground; when it is zero or less, updateBackground and refreshBackground do nothing.
     */
    private int lyHg = 0;
    private boolean autoSetBg = true;
    /**
     * Last accepted position. When the view is measured with a non-zero x, the stored y is reused
     * so the background does not follow a transient horizontal offset.
     */
    private int[] lastLocation = new int[2];
    /**
     * Chooses getLocationOnScreen instead of getLocationInWindow whenever the view's position is
     * measured.
     */
    private boolean useScreenLocation = false;

    /**
     * Read from XML with a default of 0. A non-zero cutup size makes updateBackground build the
     * drawable without installing it, and applyBackground always uses cutupWidth as the x offset.
     */
    private int cutupWidth;
    private int cutupHeight;
    private boolean needsRefresh;

    public SkinMainFramLyout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinMainFramLyout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both dimensions default to 0 and autoSetBackground defaults to true; the TypedArray must
        // be recycled once the values are read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SkinMainFramLyout, defStyle, 0);

        this.cutupWidth = a.getDimensionPixelSize(
                R.styleable.SkinMainFramLyout_cutup_width, 0);
        this.cutupHeight = a.getDimensionPixelSize(
                R.styleable.SkinMainFramLyout_cutup_height, 0);
        this.autoSetBg = a.getBoolean(
                R.styleable.SkinMainFramLyout_autoSetBackground, true);
        a.recycle();
    }

    /**
     * Maps lyHg into the main bitmap's pixel space. For example, lyHg 300 with a 1280-pixel-tall
     * bitmap on a 1920-pixel screen gives 300 * 0.667 = 200. The 1.0F factor keeps the ratio from
     * collapsing to 0 through integer division, and the result is clamped to at least 1.
     */
    private int getRealHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(this, 539980468688435L);
            if (localProxyResult.isSupported) {
                return ((Integer) localProxyResult.result).intValue();
            }
        }
        int mainImageHeight = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN).getHeight();
        int[] screenSize = SystemUtils.getAppScreenSize(AppState.getContext());
        int tmpHeight = (int) (this.lyHg * (1.0F * mainImageHeight / screenSize[1]));
        return tmpHeight > 0 ? tmpHeight : 1;
    }

    /**
     * Scales only the y entry by the same bitmap-to-screen ratio, in place, and returns the same
     * array; x is left untouched. For example, y 960 with a 1280 bitmap on a 1920 screen becomes
     * 640.
     */
    private int[] scaleByMainHeight(int[] paramArrayOfInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(paramArrayOfInt, this, 539984763655732L);
            if (localProxyResult.isSupported) {
                return (int[]) localProxyResult.result;
            }
        }
        int i = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN).getHeight();
        int[] screenSize = SystemUtils.getAppScreenSize(AppState.getContext());
        paramArrayOfInt[1] = (int) (paramArrayOfInt[1] * (1.0F * i / screenSize[1]));
        return paramArrayOfInt;
    }

    /**
     * Shared by every apply path. While it is null, the next apply creates a new SkinColorSet;
     * otherwise the existing one is only re-offset.
     */
    private SkinColorSet backgroundDrawable;

    public void updateBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(this, 539933224047664L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        // Nothing is drawn before a height is known, in night mode when donotUseDefaultSkin is
        // set, or when noUserSubDrawable is set.
        if ((this.lyHg <= 0) || ((donotUseDefaultSkin) && (NightModeUtils.isNightMode()))
                || (noUserSubDrawable)) {
            return;
        }

        int[] location = new int[2];

        int statusBarHeight = SystemUtils
                .getStatusBarHeightCompat(AppState.getContext());

        if (useScreenLocation) {
            getLocationOnScreen(location);
        } else {
            getLocationInWindow(location);
        }

        // A position with x 0 is accepted and remembered. When x is non-zero and a y was stored
        // earlier, the call falls back to x 0 and that stored y, so the slice does not jump during
        // a sideways move.
        if (location[0] == 0) {
            if ((this.lastLocation[0] != location[0])
                    || (this.lastLocation[1] != location[1])) {
                this.lastLocation[0] = location[0];
                this.lastLocation[1] = location[1];
            }
        } else if (this.lastLocation[1] > 0) {
            location[0] = 0;
            location[1] = this.lastLocation[1];
        }
        // Before SDK 19 the status bar height is taken off y, but only when y is at least that
        // large, so the offset never goes negative here.
        if ((SystemUtils.getSdkVersion() < 19)
                && (location[1] >= statusBarHeight)) {
            location[1] -= statusBarHeight;
        }

        if (backgroundDrawable == null) {
            backgroundDrawable = new SkinColorSet(scaleByMainHeight(location),
                    getRealHeight());
        } else {
            location = scaleByMainHeight(location);
            backgroundDrawable.updateOffset(
                    location[0], location[1], getRealHeight());
        }
        // With a cutup size configured, the drawable is updated but left off the view;
        // applyCutupHeight installs it.
        if ((this.cutupWidth != 0) || (this.cutupHeight != 0)) {
            return;
        }

        setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Removes the background from the view but keeps backgroundDrawable, so a later apply reuses
     * it.
     */
    public void clearBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(this, 539958993851446L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        setBackgroundDrawable(null);
    }

    /**
     * Drops the cached drawable so the next apply builds a new one; the background currently shown
     * stays until it is replaced.
     */
    public void resetBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(this, 539967583786544L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.backgroundDrawable = null;
        invalidate();
    }

    public int getLyHg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(this, 539941813982258L);
            if (localProxyResult.isSupported) {
                return ((Integer) localProxyResult.result).intValue();
            }
        }
        return lyHg;
    }

    /**
     * Uses the same guards as updateBackground, but passes the raw position to applyBackground,
     * which adjusts it and installs the drawable.
     */
    public void refreshBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy0Arg(this, 539946108949555L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        if ((this.lyHg > 0) && ((!donotUseDefaultSkin) || (!NightModeUtils.isNightMode()))
                && (!noUserSubDrawable)) {
            int[] location = new int[2];

            if (useScreenLocation) {
                getLocationOnScreen(location);
            } else {
                getLocationInWindow(location);
            }

            applyBackground(this.lyHg, location);
        }
    }

    /**
     * Sets the y offset to the status bar height plus height, unless ignoreStatusBarHeight is set
     * or the SDK is before 19. For example, a 72-pixel status bar and height 100 give 172, with x
     * set to cutupWidth. The background is cleared first and then reinstalled.
     */
    public void applyCutupHeight(int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(height, this, 539954698884149L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.cutupHeight = height;
        int[] arrayOfInt = new int[2];

        arrayOfInt[0] = this.cutupWidth;
        if ((this.ignoreStatusBarHeight) || (SystemUtils.getSdkVersion() < 19)) {
            arrayOfInt[1] = this.cutupHeight;
        } else {
            arrayOfInt[1] = (SystemUtils
                    .getStatusBarHeightCompat(getContext()) + this.cutupHeight);
        }

        clearBackground();
        // A new drawable takes the unscaled offsets and lyHg, while an existing one gets the
        // scaled offsets and getRealHeight.
        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = new SkinColorSet(arrayOfInt,
                    this.lyHg);
        } else {
            arrayOfInt = scaleByMainHeight(arrayOfInt);
            this.backgroundDrawable.updateOffset(
                    arrayOfInt[0], arrayOfInt[1], getRealHeight());
        }
        setBackgroundDrawable(this.backgroundDrawable);
    }

    /**
     * Stores lyHg before the guards, so the height is updated even when painting is switched off.
     */
    public void applyBackground(int lyHg, int[] location) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy2Arg(lyHg, location, this, 539950403916852L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.lyHg = lyHg;
        if ((this.donotUseDefaultSkin && NightModeUtils.isNightMode())
                || (this.noUserSubDrawable)) {
            return;
        }
        // When the view is horizontally offset and a y was stored before, the stored location
        // replaces the measured one.
        if ((location[0] != 0) && (this.lastLocation[1] > 0)) {
            location[0] = this.lastLocation[0];
            location[1] = this.lastLocation[1];
        }
        // x is always replaced by cutupWidth, so the horizontal position never affects the slice;
        // lastLocation keeps cutupWidth and the chosen y.
        location[0] = this.cutupWidth;
        if ((this.lastLocation[0] != this.cutupWidth)
                || (this.lastLocation[1] != location[1])) {
            this.lastLocation[0] = this.cutupWidth;
            this.lastLocation[1] = location[1];
        }

        // Unlike updateBackground, this subtraction has no lower bound check, and
        // ignoreStatusBarHeight skips it.
        if (!this.ignoreStatusBarHeight && SystemUtils.getSdkVersion() < 19) {
            location[1] -= SystemUtils.getStatusBarHeightCompat(AppState
                    .getContext());
        }

        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = new SkinColorSet(scaleByMainHeight(location),
                    getRealHeight());
        } else {
            location = scaleByMainHeight(location);
            this.backgroundDrawable.updateOffset(
                    location[0], location[1], getRealHeight());
        }
        setBackgroundDrawable(this.backgroundDrawable);
    }

    @Override
    public void onLayout(boolean paramBoolean, int paramInt1,
                         int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        // Runs only when the view's left edge is at 0 in its parent and outside edit mode, which
        // is the layout preview.
        if ((paramInt1 == 0) && (this.autoSetBg) && (!isInEditMode())) {
            updateBackground();
            if (this.needsRefresh) {
                refreshBackground();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void onSizeChanged(int paramInt1, int paramInt2,
                              int paramInt3, int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // Records the new height before the guard, so lyHg tracks the view size even when
        // autoSetBg is off.
        this.lyHg = paramInt2;
        if ((isInEditMode()) || (!this.autoSetBg)) {
            return;
        }
        updateBackground();
        if (this.needsRefresh) {
            refreshBackground();
        }
    }

    public void setAutoSetBg(boolean autoSetBg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(autoSetBg, this, 539997648557623L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.autoSetBg = autoSetBg;
    }

    /**
     * Always adds the status bar height, and scales the offsets both when it creates the drawable
     * and when it updates it. It never calls setBackgroundDrawable, so the change shows only once
     * another path installs backgroundDrawable.
     */
    public void setCutupHeightBgDrawable(int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(height, this, 539971878753841L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.cutupHeight = height;
        int[] arrayOfInt = new int[2];

        arrayOfInt[0] = this.cutupWidth;
        arrayOfInt[1] = (SystemUtils
                .getStatusBarHeightCompat(AppState.getContext()) + height);
        if (this.backgroundDrawable == null) {
            this.backgroundDrawable = new SkinColorSet(scaleByMainHeight(arrayOfInt),
                    getRealHeight());
        } else {
            arrayOfInt = scaleByMainHeight(arrayOfInt);
            this.backgroundDrawable.updateOffset(
                    arrayOfInt[0], arrayOfInt[1], getRealHeight());
        }
    }

    public void setDonotUseDefaultSkin(boolean donotUseDefaultSkin) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(donotUseDefaultSkin, this, 539989058623029L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.donotUseDefaultSkin = donotUseDefaultSkin;
    }

    private boolean ignoreStatusBarHeight;
    private boolean donotUseDefaultSkin;
    private boolean noUserSubDrawable;

    public void setIgnoreStatusBarHeight(boolean ignoreStatusBarHeight) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(ignoreStatusBarHeight, this, 539920339145269L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.ignoreStatusBarHeight = ignoreStatusBarHeight;
    }

    public void setLyHg(int lyHg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(lyHg, this, 539937519014961L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.lyHg = lyHg;
    }

    public void setNoUserSubDrawable(boolean noUserSubDrawable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(noUserSubDrawable, this, 539924634112566L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.noUserSubDrawable = noUserSubDrawable;
    }

    /**
     * After the view moves vertically, the background offset is recomputed from the new measured
     * position so the slice stays aligned.
     */
    @Override
    public void setTranslationY(float translationY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(translationY, this, 539928929079863L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        super.setTranslationY(translationY);
        if (this.autoSetBg) {
            refreshBackground();
        }
    }

    public void setUseScreenLocation(boolean useScreenLocation) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localProxyResult = SwordProxy.proxy1Arg(useScreenLocation, this, 539993353590326L);
            if (localProxyResult.isSupported) {
                return;
            }
        }
        this.useScreenLocation = useScreenLocation;
    }

    /**
     * The cached drawable belongs to the old skin, so it is dropped. If a background is showing,
     * it is removed and rebuilt by refreshBackground; otherwise updateBackground builds it. With
     * autoSetBg off, the background is simply removed.
     */
    @Override
    public void updateSkin() {
        this.backgroundDrawable = null;
        if (this.autoSetBg) {
            if (getBackground() != null) {
                setBackgroundDrawable(null);
                refreshBackground();
            } else {
                updateBackground();
            }
        } else {
            setBackgroundDrawable(null);
        }
    }
}
