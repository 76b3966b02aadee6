/*
 * Skinned check box whose look follows its checked state. When checked it shows a tinted filled
 * circle behind a tick icon, and when unchecked a tinted ring with an empty button.
 * updateCheckDrawables builds the two background drawables once and then swaps between them. It
 * runs after inflation, after every setChecked and on each skin update. Each method returns
 * without doing its own work when the SwordProxy call reports support.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class AlbumBottomCheckBox extends AbsSkinCheckBox {
    /**
     * Filled circle shown behind a checked box; built and tinted on first use, then reused.
     */
    private Drawable circleDrawable = null;
    private Drawable ringDrawable = null;

    public AlbumBottomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Chooses background and button from isChecked(), so it must run after every change to the
     * checked state. A ColorDrawable of color 0 is fully transparent, so an unchecked box shows
     * only the ring.
     */
    public void updateCheckDrawables() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277592327339039L).isSupported) {
            return;
        }
        if (circleDrawable == null) {
            circleDrawable = getResources().getDrawable(R.drawable.com_circle_drawable);
            // SRC_IN keeps the drawable's shape and replaces its color with the widget skin color
            // at 0.8 alpha.
            circleDrawable.setColorFilter(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.COMMON_WIDGET, 0.8f), PorterDuff.Mode.SRC_IN);
        }
        if (ringDrawable == null) {
            ringDrawable = getResources().getDrawable(R.drawable.com_ring_1dp_drawable);
            ringDrawable.setColorFilter(SkinManager.getInstance().getColorWithAlpha(SkinColorKey.SECONDARY_TEXT, 0.8f), PorterDuff.Mode.SRC_IN);
        }
        setBackgroundDrawable(isChecked() ? circleDrawable : ringDrawable);
        setButtonDrawable(isChecked() ? getResources().getDrawable(R.drawable.ic_u_center_tick) : new ColorDrawable(0));
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277588032371742L).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Runs after super so the drawables match the state set during inflation.
        updateCheckDrawables();
    }

    @Override
    public void setChecked(boolean checked) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(checked, this, 277583737404445L).isSupported) {
            return;
        }
        super.setChecked(checked);
        // Redraws after super stores the new state, so the drawables stay in step with
        // isChecked().
        updateCheckDrawables();
    }

    @Override
    public void updateSkin() {
        updateCheckDrawables();
    }
}
