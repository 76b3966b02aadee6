/*
 * Paints the view's background with the skin's common widget color at 14% alpha on each skin
 * update. This happens only when enabled through the skin_enable attribute in the app namespace or
 * through setSkinEnable.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SkinTextView extends TextView implements ISkinViewUpdate {
    private boolean skinEnabled = false;

    public SkinTextView(Context context) {
        this(context, null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            boolean b = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false);
            if (b) skinEnabled = true;
        }
    }

    public void setSkinEnable(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 559037238864944L).isSupported)
            return;
        // The flag takes effect on the next updateSkin, and turning it off leaves any background
        // already painted.
        skinEnabled = enabled;
    }

    @Override
    public void updateSkin() {
        if (skinEnabled) {
            int normal = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            // replaceAlpha sets the color's alpha to the fraction 0.14, giving a faint wash of the
            // widget color.
            setBackgroundColor(SkinColorUtil.replaceAlpha(normal, 0.14f));
        }
    }
}
