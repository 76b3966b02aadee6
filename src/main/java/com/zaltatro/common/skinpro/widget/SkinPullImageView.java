/*
 * An image view that shows the dark or light pull-down animation drawable on each skin update,
 * depending on whether night mode is on. This code sets no image until updateSkin is first called.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;

import nightmode.NightModeUtils;

public class SkinPullImageView extends ImageView implements ISkinViewUpdate {
    public SkinPullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinPullImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateSkin() {
        setImageResource(NightModeUtils.isNightMode() ? R.drawable.common_pulldown_anim_dary : R.drawable.common_pulldown_anim_light);
    }
}
