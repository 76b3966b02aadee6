/*
 * An ImageView tinted with the skin COMMON_WIDGET colour: the constructor and every updateSkin
 * call pass it to setColorFilter, which recolours the image's non-transparent pixels, and the view
 * background stays transparent.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/*增加换肤更新*/
public class SkinNetworkImageView extends ImageView implements ISkinViewUpdate {
    public SkinNetworkImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SkinNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void updateSkin() {
        setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
    }
}
