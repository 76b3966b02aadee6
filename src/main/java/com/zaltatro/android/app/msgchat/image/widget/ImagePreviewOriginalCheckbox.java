/*
 * Shows the tick for whether the original image is chosen in the preview, swapping between a
 * checked and an unchecked drawable as the selected state changes and tinting each from the
 * current skin. The drawables are loaded in onFinishInflate, so the view is meant to be inflated
 * from XML, and setSelected before that point sets a null image. updateSkin re-tints the same
 * drawable objects, so the shown image follows a skin change without being set again.
 */
package com.zaltatro.android.app.msgchat.image.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 图片预览中是否选择原图的CheckBox
 */

public class ImagePreviewOriginalCheckbox extends ImageView implements ISkinViewUpdate {
    private Drawable checkedDrawable, uncheckedDrawable;

    public ImagePreviewOriginalCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applySkinColors() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234986251127839L).isSupported) {
            // The checked state takes the COMMON_WIDGET colour and the unchecked state the
            // BASIC_WIDGET colour. The null checks cover a call made before onFinishInflate has
            // loaded the drawables.
            ColorFilter checkedFilter = SkinManager.getInstance().getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            ColorFilter uncheckedFilter = SkinManager.getInstance().getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
            if (this.checkedDrawable != null) {
                this.checkedDrawable.setColorFilter(checkedFilter);
            }
            if (this.uncheckedDrawable != null) {
                this.uncheckedDrawable.setColorFilter(uncheckedFilter);
            }

        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234981956160542L).isSupported) {
            super.onFinishInflate();
            this.checkedDrawable = getResources().getDrawable(R.drawable.kg_image_preview_checkbox_checked);
            this.uncheckedDrawable = getResources().getDrawable(R.drawable.kg_image_preview_checkbox_unchecked);
            applySkinColors();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(selected, this, 234990546095640L).isSupported) {
            // super.setSelected runs first so the view's selected state is updated before the
            // image is swapped.
            super.setSelected(selected);
            if (selected) {
                setImageDrawable(this.checkedDrawable);
                return;
            }
            setImageDrawable(this.uncheckedDrawable);
        }
    }

    @Override
    public void updateSkin() {
        applySkinColors();
    }
}
