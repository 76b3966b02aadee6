/*
 * An image view whose current drawable is tinted with a chosen skin color, the secondary text
 * color by default. updateColorFilter takes a snapshot of getDrawable and builds the filter, and
 * applyColorFilter mutates that snapshot and sets the filter on it. updateSkin and
 * setSkinColorType run the pair. An image set later stays untinted until the next update.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinSecondImageView extends ImageView implements ISkinViewUpdate {

    private ColorFilter colorFilter;

    private Drawable drawable;

    public SkinColorKey skinColorType;

    /**
     * This is set to true in both constructors and nothing here changes it; when it is false, the
     * filter is cleared with null instead.
     */
    private boolean colorFilterEnabled;

    public SkinSecondImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.skinColorType = SkinColorKey.SECONDARY_TEXT;
        this.colorFilterEnabled = true;
    }

    public SkinSecondImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.skinColorType = SkinColorKey.SECONDARY_TEXT;
        this.colorFilterEnabled = true;
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538206647168566L).isSupported) {
            return;
        }
        Drawable drawable = this.drawable;
        // With no image set there is nothing to tint, so the call ends here.
        if (drawable == null) {
            return;
        }
        // The mutated drawable is stored back, so later calls tint the drawable that has its own
        // state.
        this.drawable = drawable.mutate();
        this.drawable.setColorFilter(this.colorFilterEnabled ? this.colorFilter : null);
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538202352201269L).isSupported) {
            return;
        }
        this.drawable = getDrawable();
        this.colorFilter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(this.skinColorType));
    }

    public void setSkinColorType(SkinColorKey color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 538198057233972L).isSupported) {
            return;
        }
        this.skinColorType = color;
        // The full update runs right away, so the new color shows without waiting for a skin
        // change.
        updateSkin();
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }
}
