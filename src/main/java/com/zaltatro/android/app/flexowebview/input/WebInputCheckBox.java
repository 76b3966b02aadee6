/*
 * An ImageView that loads a checked and an unchecked drawable from resources into protected fields
 * while it is being constructed. Both constructors call loadDrawables after the superclass
 * constructor, so the fields are already set when any subclass constructor body runs.
 */
package com.zaltatro.android.app.flexowebview.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class WebInputCheckBox extends ImageView {

    protected Drawable checkedDrawable;
    protected Drawable uncheckedDrawable;


    public WebInputCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    public WebInputCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables();
    }

    private void loadDrawables() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81479825786378L).isSupported) {
            return;
        }
        // getResources is usable here because the superclass constructor has already run.
        checkedDrawable = getResources().getDrawable(R.drawable.ic_ac_pitchok);
        uncheckedDrawable = getResources().getDrawable(R.drawable.ic_ac_pitch);
    }


}
