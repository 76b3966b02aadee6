/*
 * A play button that sets its image to a shadowed play icon and its accessibility description to
 * the play string as soon as it is constructed.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.KGTransImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinPlayerIconBtn extends KGTransImageButton {
    public SkinPlayerIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkinPlayerIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538369855928372L).isSupported) {
            return;
        }
        // This runs after the super constructor, so it replaces any image that the parent or the
        // XML attributes set.
        setImageDrawable(getResources().getDrawable(R.drawable.svg_kg_common_ic_play_shadow));
        setContentDescription(getContext().getString(R.string.accessibility_play));
    }
}
