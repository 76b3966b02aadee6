/*
 * Icon-plus-text view whose color comes from the customize_color XML attribute, stored in the
 * inherited normalColor and turned into a color filter by the base class. It also dims itself to
 * 30% opacity while pressed, selected or focused.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 通过XML自定义颜色的图片+文字组合View
 */
public class SkinCustomizeIconText extends AbsSkinBaseTextWithDrawable {

    public SkinCustomizeIconText(Context context, AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public SkinCustomizeIconText(Context context, AttributeSet attrs,
        int defStyle
    ) {
        super(context, attrs, defStyle);
        // The color defaults to 0 when the attribute is absent; normalColor must be set before
        // refreshColorFilter and applyColorFilter run, hence the order below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCustomizeIconText, defStyle, 0);
        normalColor = a.getColor(R.styleable.SkinCustomizeIconText_customize_color, 0);

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("dev", "normalColor:" + normalColor);

        a.recycle();
        refreshColorFilter();
        applyColorFilter();
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538193762266675L).isSupported)
            return;
        super.drawableStateChanged();
        // Runs after the parent's state handling so the alpha tracks the latest pressed, selected
        // and focused flags.
        setAlpha((this.isPressed() || this.isSelected() || isFocused()) ? 0.3F : 1f);
    }

    @Override
    public void updateSkin() {
        // Recomputes the filter before applying it, so the view picks up whatever the base class
        // derives for the current skin.
        refreshColorFilter();
        applyColorFilter();
    }
}
