/*
 * Colors the compound drawables and text of a title text view with a skin color. The color comes
 * from the resource given by the sk_color attribute. readColorAttr picks that resource, and
 * applyDrawableTint resolves its skin key and applies the color. The three-argument constructor
 * tints at once, while the two-argument one waits for updateSkin or setEnableDrawableColorFilter.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class SkinTitleTransTextView extends KGTransTextView implements ISkinViewUpdate {

    private int colorRes;

    private int tintColor;

    /**
     * When false, the drawables lose their color filter and the text turns white instead of taking
     * the skin color.
     */
    private boolean enableColorFilter = true;

    public SkinTitleTransTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readColorAttr(attrs);
    }

    public SkinTitleTransTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readColorAttr(attrs);
        applyDrawableTint();
    }

    private void applyDrawableTint() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 541784354979383L).isSupported)
            return;

        // The skin is queried by the resource's key, with colorRes passed as the fallback for a
        // skin that has no value.
        String key = SkinManager.getResourceKey(getContext(), colorRes);
        tintColor = SkinManager.getInstance().getColor(key, colorRes);
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (null == compoundDrawables) { return; }
        for (Drawable drawable : compoundDrawables) {
            if (null != drawable) {
                if (enableColorFilter) {
                    // SRC_IN paints every opaque pixel of the icon in tintColor and keeps its
                    // alpha shape; mutate confines the change to this view's drawable.
                    drawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                } else {
                    drawable.setColorFilter(null);
                }
            }
        }

        // Text follows the same switch as the drawables: the skin color when filtering, white
        // otherwise.
        setTextColor(enableColorFilter ? tintColor : Color.WHITE);
    }

    public void readColorAttr(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 541780060012086L).isSupported)
            return;

        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.SkinTitleTransTextView);
        // Default used when the attribute is missing or obtainAttributes returns null.
        colorRes = R.color.skin_title_primary_color;
        if (typedArray != null) {
            colorRes = typedArray.getResourceId(R.styleable.SkinTitleTransTextView_sk_color, R.color.skin_title_primary_color);
            typedArray.recycle();
        }
    }

    public void setEnableDrawableColorFilter(boolean enableColorFilter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enableColorFilter, this, 541788649947184L).isSupported)
            return;

        this.enableColorFilter = enableColorFilter;
        applyDrawableTint();
    }

    @Override
    public void updateSkin() {
        applyDrawableTint();
    }
}
