/*
 * An image view that tints itself with a skin color and fades on press or disable. Each
 * drawable-state change, updateSkin and setSkinColorType rebuild a ColorFilter from the current
 * skin and apply it; tinting and alpha each have their own on/off flag. The tint key starts as
 * COMMON_WIDGET and can be switched to any SkinColorKey.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCustomImageView extends KGImageView implements ISkinViewUpdate {

    /**
     * When true, a disabled view is tinted with BASIC_WIDGET instead of skinColorType; off by
     * default.
     */
    private boolean needHandleDisable;
    /**
     * Controls the alpha handling in drawableStateChanged; on by default.
     */
    private boolean needHandlePress = true;
    /**
     * Alpha while enabled and not pressed; setNormalAlpha stores it and the next state change
     * applies it.
     */
    private float normalAlpha = 1.0f;
    /**
     * Gates tinting in drawableStateChanged and updateSkin; setSkinColorType ignores it.
     */
    private boolean needHandleSkin = true;
    private SkinColorKey skinColorType;
    /**
     * Last filter built by updateColorFilter; each caller applies it with setColorFilter right
     * after.
     */
    private ColorFilter colorFilter;

    public SkinCustomImageView(Context context) {
        super(context);
        initSkinType();
    }

    public SkinCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkinType();
    }

    public SkinCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSkinType();
    }

    private void initSkinType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540036303264304L);
            if (result.isSupported) {
                return;
            }
        }
        // All three constructors call this after the parent constructor, setting the default key
        // COMMON_WIDGET.
        skinColorType = SkinColorKey.COMMON_WIDGET;
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540049188166195L);
            if (result.isSupported) {
                return;
            }
        }
        // Example: with needHandleDisable true and setEnabled(false) the tint is BASIC_WIDGET;
        // with it false a disabled view keeps the skinColorType tint.
        int color = needHandleDisable && !isEnabled() ?
                SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET) :
                SkinManager.getInstance().getColor(skinColorType);
        SkinManager.getInstance();
        colorFilter = SkinManager.createColorFilter(color);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 540053483133492L);
            if (result.isSupported) {
                return;
            }
        }
        super.drawableStateChanged();
        if (needHandleSkin) {
            updateColorFilter();
            setColorFilter(colorFilter);
        }
        if (needHandlePress) {
            if (isEnabled()) {
                // Alpha table: enabled and idle gives normalAlpha, enabled and pressed gives 0.3,
                // disabled gives 0.3 whether pressed or not.
                setAlpha(isPressed() ? 0.3f : normalAlpha);
            } else {
                setAlpha(0.3f);
            }
        }
    }

    public void setNeedHandleDisable(boolean needHandleDisable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(needHandleDisable, this, 540023418361909L);
            if (result.isSupported) {
                return;
            }
        }
        // Takes effect at the next state change or skin update.
        this.needHandleDisable = needHandleDisable;
    }

    public void setNeedHandlePress(boolean needHandlePress) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(needHandlePress, this, 540027713329206L);
            if (result.isSupported) {
                return;
            }
        }
        // Turning it off stops further alpha changes but leaves the alpha last set.
        this.needHandlePress = needHandlePress;
    }

    public void setNeedHandleSkin(boolean needHandleSkin) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(needHandleSkin, this, 540032008296503L);
            if (result.isSupported) {
                return;
            }
        }
        this.needHandleSkin = needHandleSkin;
    }

    @Override
    public void setNormalAlpha(float alpha) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(alpha, this, 540044893198898L);
            if (result.isSupported) {
                return;
            }
        }
        // Stored only; no alpha is set until the next drawableStateChanged.
        normalAlpha = alpha;
    }

    public void setSkinColorType(SkinColorKey colorType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(colorType, this, 540040598231601L);
            if (result.isSupported) {
                return;
            }
        }
        // Applied immediately below, even when needHandleSkin is false.
        skinColorType = colorType;
        updateColorFilter();
        setColorFilter(colorFilter);
    }

    @Override
    public void updateSkin() {
        if (needHandleSkin) {
            updateColorFilter();
            setColorFilter(colorFilter);
        }
    }

}
