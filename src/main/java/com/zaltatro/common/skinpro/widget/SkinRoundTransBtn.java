/*
 * A button built on SkinBasicTransBtn whose background is a filled oval in the skin's common
 * widget color. The background is built in both constructors and built again on each skin update.
 * isSelected reports false unless the proxy supplies a result.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinRoundTransBtn extends SkinBasicTransBtn implements ISkinViewUpdate {
    public SkinRoundTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public SkinRoundTransBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateBackground();
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538889546978869L).isSupported) {
            return;
        }
        int colorInt = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        GradientDrawable drawable = new GradientDrawable();
        // 1 is GradientDrawable.OVAL.
        drawable.setShape(1);
        // Integer division: a width of 101 px gives a radius of 50. The width is read at call time
        // and is 0 before the view has been laid out.
        drawable.setCornerRadius(getWidth() / 2);
        drawable.setColor(colorInt);
        setBackgroundDrawable(drawable);
    }

    @Override
    public boolean isSelected() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538893841946166L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Because this returns false, the selected state has no effect on this view's drawable
        // state or on callers that check it.
        return false;
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }
}
