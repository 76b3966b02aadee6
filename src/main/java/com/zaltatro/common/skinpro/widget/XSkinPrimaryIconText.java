/*
 * A TextView that uses the skin's PRIMARY_TEXT color while pressed, selected or focused, and
 * SECONDARY_TEXT otherwise. The constructor sets the first color. Each drawableStateChanged and
 * each updateSkin reloads both colors from the skin and chooses again. Setting noSkin stops both
 * of those paths from touching the color, which leaves whatever color was last set.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 按下、选中或获得焦点时使用主文本色，否则使用次文本色
 */

public class XSkinPrimaryIconText extends TextView implements ISkinViewUpdate {
    private int secondaryColor;
    private int primaryColor;
    /**
     * Toggling this neither restores nor resets the color; it only stops later recoloring.
     */
    private boolean noSkin;

    public XSkinPrimaryIconText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public XSkinPrimaryIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadColors();
        // For example, a view that is focused but neither pressed nor selected starts with
        // primaryColor.
        int color = isPressed() || isSelected() || isFocused() ? primaryColor : secondaryColor;
        setTextColor(color);
    }

    private void loadColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539044165804081L).isSupported) {
            return;
        }
        secondaryColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        primaryColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539048460771378L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (noSkin) {
            return;
        }
        // Both colors are read again on every state change, so a skin change shows up on the next
        // press even without updateSkin.
        loadColors();
        int color = isPressed() || isSelected() || isFocused() ? primaryColor : secondaryColor;
        setTextColor(color);
    }

    public void setNoSkin(boolean noSkin) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(noSkin, this, 539039870836784L).isSupported) {
            return;
        }
        this.noSkin = noSkin;
    }

    @Override
    public void updateSkin() {
        if (noSkin) {
            return;
        }
        loadColors();
        int color = isPressed() || isSelected() || isFocused() ? primaryColor : secondaryColor;
        setTextColor(color);
    }

}
