/*
 * A rounded LinearLayout that switches between two backgrounds. initBackgrounds records the
 * current background as the normal one and loads the skin_list_selected resource as the pressed
 * one. Each drawable state change then sets the pressed drawable while pressed, selected or
 * focused, and the normal one otherwise. updateSkin records both again but does not apply them
 * until the next state change, and dpToPx is overridden to return a fixed 5 dp.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.popdialogs.RoundLinearLayout;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedRoundLinearLayout extends RoundLinearLayout implements ISkinViewUpdate {
    private Drawable normalBackground;
    private Drawable pressedBackground;

    public KGPressedRoundLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initBackgrounds();
    }

    public KGPressedRoundLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBackgrounds();
    }

    private void initBackgrounds() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555957747267635L).isSupported) {
            return;
        }
        // Runs after the super constructor, so a background set through XML attributes is the one
        // captured here.
        this.normalBackground = getBackground();
        // Loaded through getResources rather than SkinManager, so this drawable does not follow
        // the skin.
        this.pressedBackground = getResources().getDrawable(R.drawable.skin_list_selected);
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555962042234932L).isSupported) {
            return;
        }
        // Any of the three states selects the pressed drawable; with none of them, the captured
        // normal one is restored.
        setBackgroundDrawable((isPressed() || isSelected() || isFocused()) ? this.pressedBackground : this.normalBackground);
    }

    @Override
    public float dpToPx(Context context, int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, Integer.valueOf(i), this, 555953452300338L);
            if (proxy2Arg.isSupported) {
                return ((Float) proxy2Arg.result).floatValue();
            }
        }
        // Ignores both arguments and always converts 5 dp, which fixes the value the parent gets
        // from this override.
        return SystemUtils.dipToPx(5.0F);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555966337202229L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        updateBackground();
    }

    @Override
    public void updateSkin() {
        // Only refreshes the stored drawables; the visible background changes at the next
        // drawableStateChanged.
        initBackgrounds();
    }
}
