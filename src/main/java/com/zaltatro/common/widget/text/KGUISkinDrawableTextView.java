/*
 * Colours a text view and its compound drawables from skin colour keys resolved through
 * SkinManager. Setting either key stores it and runs updateSkin. updateSkin applies the text
 * colour when a text key is set and then tints each non-null compound drawable. The tint comes
 * from the drawable key when that is set and otherwise from the current text colour, so text and
 * icons match by default.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class KGUISkinDrawableTextView extends KGUITextView implements ISkinViewUpdate {

    /**
     * While null, updateSkin leaves the text colour as it is.
     */
    private SkinColorKey colorType = null;
    /**
     * While null, drawables are tinted with the current text colour.
     */
    private SkinColorKey drawableColorType = null;

    public KGUISkinDrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KGUISkinDrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void tintCompoundDrawables() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554957019872818L).isSupported) {
            return;
        }
        final Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            return;
        }
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // SRC_IN keeps each drawable's alpha shape but replaces its colour. mutate() gives
                // the drawable its own state, so other users of the same resource are not
                // recoloured.
                final PorterDuffColorFilter tintMaskFilter = new PorterDuffColorFilter(getDrawableColor(), PorterDuff.Mode.SRC_IN);
                drawable.mutate().setColorFilter(tintMaskFilter);
            }
        }
    }

    private int getDrawableColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554961314840115L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The drawable key takes priority; without it the tint follows the text colour that
        // updateSkin has just applied.
        if (drawableColorType != null) {
            return SkinManager.getInstance().getColor(drawableColorType);
        }
        return getCurrentTextColor();
    }

    public void setColorType(SkinColorKey type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(type, this, 554948429938224L).isSupported) {
            return;
        }
        colorType = type;
        updateSkin();
    }

    public void setDrawableColorType(SkinColorKey drawableType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawableType, this, 554952724905521L).isSupported) {
            return;
        }
        this.drawableColorType = drawableType;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // The text colour is set before tinting, so the fallback tint picks up the new text
        // colour.
        if (colorType != null) {
            setTextColor(SkinManager.getInstance().getColor(colorType));
        }
        tintCompoundDrawables();
    }
}
