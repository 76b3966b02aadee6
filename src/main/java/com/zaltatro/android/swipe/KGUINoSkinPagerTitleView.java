/*
 * Page title view that ignores the colors passed in and always uses the skin_secondary_text and
 * skin_primary_text resources for the normal and selected colors.
 */
package com.zaltatro.android.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;

public class KGUINoSkinPagerTitleView extends KGUIScaleTransitionPagerTitleView {

    public KGUINoSkinPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is ignored. This override also runs when the parent constructor sets the skin
     * colors, so the resource colors win from the start.
     */
    @Override
    public void setNormalColor(int normalColor) {
        super.setNormalColor(getResources().getColor(R.color.skin_secondary_text));
    }

    @Override
    public void setSelectedColor(int selectedColor) {
        super.setSelectedColor(getResources().getColor(R.color.skin_primary_text));
    }
}
