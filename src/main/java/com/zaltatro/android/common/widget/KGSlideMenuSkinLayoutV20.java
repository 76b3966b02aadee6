/*
 * Variant of the slide menu toggle that swaps all four track backgrounds for the nine-suffixed
 * drawable resources. It keeps the parent's state, tinting and animation logic. It offers only the
 * AttributeSet constructors, so it cannot be built from a Context alone.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;

public class KGSlideMenuSkinLayoutV20 extends KGSlideMenuSkinLayout {


    public KGSlideMenuSkinLayoutV20(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KGSlideMenuSkinLayoutV20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getCheckedBg() {
        return R.drawable.kg_listen_slide_menu_switch_checked_bg_nine;
    }

    @Override
    protected int getSwitchUncheckBg() {
        return R.drawable.kg_listen_slide_menu_switch_uncheck_bg_nine;
    }

    @Override
    protected int getUncheckLightBg() {
        return R.drawable.kg_listen_lyric_menu_switch_uncheck_light_bg_nine;
    }

    @Override
    protected int getUncheckedBgNew() {
        return R.drawable.kg_listen_slide_menu_switch_unchecked_bg_new_nine;
    }
}
