/*
 * Shows an icon whose look follows the day or night theme and redraws itself whenever the skin
 * changes through updateSkin. In night mode it shows the white icon over a transparent background.
 * Otherwise it shows the skin foreground over a background tinted with the skin's gradient colour
 * at 0.4 alpha.
 */
package com.zaltatro.android.importspecial.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class ImportSpecialImageView extends ImageView implements ISkinViewUpdate {
    private Drawable skinBackground;

    {
        // Runs after the ImageView super constructor returns, so resources are available and every
        // constructor gets the first refresh before its own body.
        init();
    }

    public ImportSpecialImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImportSpecialImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        refreshSkin();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void refreshSkin() {
        if (NightModeUtils.isNightMode()) {
            setImageResource(R.drawable.kg_import_special_white);
            setBackgroundColor(0);
        } else {
            if (skinBackground == null) {
                // Created once and reused; mutate() gives this view its own drawable state, so the
                // colour filter does not tint other drawables loaded from the same resource.
                skinBackground = getResources().getDrawable(R.drawable.kg_import_special_skin_bg).mutate();
            }
            // 背景按皮肤渐变色着色
            skinBackground.setColorFilter(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.GRADIENT_COLOR, 0.4f), PorterDuff.Mode.SRC_IN);
            setImageResource(R.drawable.kg_import_special_skin_fg);
            setBackgroundDrawable(skinBackground);

        }
    }

    @Override
    public void updateSkin() {
        refreshSkin();
    }
}
