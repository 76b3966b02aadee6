/*
 * Tints a TextView's compound drawables with the skin's BASIC_WIDGET colour at a configurable
 * alpha, and dims the whole view while it is pressed, selected or focused. The constructor reads
 * normal_drawable_alpha and accessibility_is_button from XML.
 * setCompoundDrawablesWithIntrinsicBounds and updateSkin both run refreshDrawables and then
 * applyColorFilter, so the cached drawables array and colorFilter are rebuilt before they are
 * applied. Apart from the constructors and updateSkin, each method first calls SwordProxy and
 * returns without doing anything when SwordSwitches.switches6 is set and the proxy reports the
 * call as supported.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class SkinBEIconText extends TextView implements ISkinViewUpdate {

    /**
     * View-level alpha read by drawableStateChanged. normalAlpha is used in the rest state and
     * pressAlpha when the view is pressed, selected or focused; the constructor sets the defaults
     * to 1.0 and 0.3.
     */
    private float normalAlpha;
    private float pressAlpha;
    /**
     * Snapshot of the four compound drawables (left, top, right, bottom) taken by
     * refreshDrawables. It stays null until refreshDrawables runs, and applyColorFilter returns
     * early while it is null.
     */
    private Drawable[] drawables;
    private ColorFilter colorFilter;
    /**
     * Alpha for the drawable tint, taken from normal_drawable_alpha (default 1.0) or from
     * setDrawableAlpha. A new value only reaches the drawables at the next refreshDrawables.
     */
    private float drawableAlpha;
    /**
     * When true, onInitializeAccessibilityNodeInfo reports this view to accessibility services as
     * a Button.
     */
    private boolean accessibilityIsButton;

    public SkinBEIconText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinBEIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are assigned before readAttributes runs, so values from XML overwrite
        // drawableAlpha and accessibilityIsButton instead of being overwritten by them.
        this.normalAlpha = 1.0f;
        this.pressAlpha = 0.3f;
        this.drawableAlpha = 1.0f;
        this.accessibilityIsButton = false;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinBEIconText);
        readAttributes(a);
    }

    /**
     * mutate() is called before the filter is set so the filter stays on this view's drawable and
     * does not spread to other views that share the same drawable state. The method only applies
     * what refreshDrawables cached.
     */
    private void applyColorFilter() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538253891809841L).isSupported;
        if (needLock || this.drawables == null) {
            return;
        }
        for (Drawable drawable : this.drawables) {
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(this.colorFilter);
            }
        }
    }

    /**
     * Recycles the TypedArray once both attributes are read, so the array must not be used
     * afterwards. A null array leaves the constructor defaults in place.
     */
    private void readAttributes(TypedArray typedArray) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(typedArray, this, 538241006907446L).isSupported;
        if (needLock) {
            return;
        }
        if (typedArray != null) {
            this.drawableAlpha = typedArray.getFloat(R.styleable.SkinBEIconText_normal_drawable_alpha, 1.0f);
            this.accessibilityIsButton = typedArray.getBoolean(R.styleable.SkinBEIconText_accessibility_is_button, false);
            typedArray.recycle();
        }
    }

    /**
     * Re-reads the current compound drawables. It then passes the skin's BASIC_WIDGET colour
     * through replaceAlpha with drawableAlpha and builds an alpha colour filter from the result.
     * This must run before applyColorFilter, which only uses the values cached here.
     */
    private void refreshDrawables() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538245301874743L).isSupported;
        if (needLock) {
            return;
        }
        this.drawables = getCompoundDrawables();
        int color = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), this.drawableAlpha);
        this.colorFilter = SkinManager.getInstance().getAlphaColorFilter(color, this.drawableAlpha);
    }

    /**
     * Fades the whole view, text included, to pressAlpha in any of the three states and back to
     * normalAlpha otherwise. Values passed to setNormalAlpha or setPressAlpha only show at the
     * next state change.
     */
    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538249596842544L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        if (isPressed() || isSelected() || isFocused()) {
            setAlpha(this.pressAlpha);
        } else {
            setAlpha(this.normalAlpha);
        }
    }

    /**
     * The Button class name is set after super fills in the node, so it replaces the TextView
     * class name that screen readers would otherwise announce.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(info, this, 538275366646326L).isSupported;
        if (needLock) {
            return;
        }
        super.onInitializeAccessibilityNodeInfo(info);
        if (this.accessibilityIsButton) {
            info.setClassName(Button.class.getName());
        }
    }

    /**
     * Drawables set through this overload are snapshotted and tinted straight away. The drawable
     * snapshot is refreshed first so the filter lands on the new drawables and not on the old
     * ones.
     */
    @Override // android.widget.TextView
    public void setCompoundDrawablesWithIntrinsicBounds(int i, int i2, int i3, int i4) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy4Arg(Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), this, 538271071679029L).isSupported;
        if (needLock) {
            return;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(i, i2, i3, i4);
        refreshDrawables();
        applyColorFilter();
    }

    public void setDrawableAlpha(float drawableAlpha) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Float.valueOf(drawableAlpha), this, 538266776711732L).isSupported;
        if (needLock) {
            return;
        }
        this.drawableAlpha = drawableAlpha;
    }

    public void setNormalAlpha(float alpha) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Float.valueOf(alpha), this, 538258186777138L).isSupported;
        if (needLock) {
            return;
        }
        this.normalAlpha = alpha;
    }

    public void setPressAlpha(float alpha) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Float.valueOf(alpha), this, 538262481744435L).isSupported;
        if (needLock) {
            return;
        }
        this.pressAlpha = alpha;
    }

    /**
     * Has no SwordProxy check of its own; the two methods it calls each run their own check.
     */
    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        refreshDrawables();
        applyColorFilter();
    }
}
