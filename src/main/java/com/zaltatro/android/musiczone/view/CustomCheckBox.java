/*
 * Skinned check box that chooses one of three pairs of checked and unchecked icons and tints them
 * from the skin or from a color the caller gives. updateDrawables loads the pair selected by the
 * syncImg and notificationImg flags and copies their bitmaps into the not-checked drawables.
 * Unless syncImg is set, it then tints them through updateColorState and shows the normal icon.
 * The icons are loaded once, when inflation finishes; skin updates and setStubColor only re-tint.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class CustomCheckBox extends AbsSkinCheckBox {

    /**
     * When non-null, replaces the skin color for every state in updateColorState; setting it back
     * to null returns to the skin color.
     */
    private Integer stubColor = null;
    /**
     * When true, the sync icons are used and left untinted.
     */
    private boolean syncImg = false;
    private boolean notificationImg = false;

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateColorState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277618097143325L).isSupported) {
            return;
        }
        // Uncheck, checked and press all get the same value: stubColor when set, otherwise the
        // BASIC_WIDGET skin color.
        int uncheck = stubColor != null ? stubColor : SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        int checked = stubColor != null ? stubColor : SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        int press = stubColor != null ? stubColor : SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        setColorStateHasAlpha(uncheck, checked, press);
    }

    public void updateDrawables() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277609507208731L).isSupported) {
            return;
        }
        // syncImg wins when both flags are true; with neither set, the pitch icons are used.
        if (syncImg) {
            // mutate() gives each drawable its own state, so tinting it leaves other users of the
            // same resource unchanged.
            mPressDrawable = getResources().getDrawable(R.drawable.ic_uc_img_mz_sync_checked).mutate();
            mNormalDrawable = getResources().getDrawable(R.drawable.ic_uc_img_mz_sync_unchecked).mutate();
        } else if (notificationImg) {
            mPressDrawable = getResources().getDrawable(R.drawable.kg_msg_notify_menu_checked).mutate();
            mNormalDrawable = getResources().getDrawable(R.drawable.kg_msg_notify_menu_uncheck).mutate();
        } else {
            mPressDrawable = getResources().getDrawable(R.drawable.ic_ac_pitchok).mutate();
            mNormalDrawable = getResources().getDrawable(R.drawable.ic_ac_pitch).mutate();
        }
        Drawable pressDrawable = this.mPressDrawable;
        // The not-checked drawables are new BitmapDrawable objects over the same bitmaps. When the
        // source has no bitmap, the previous value is left in place.
        if (pressDrawable != null && ((BitmapDrawable) pressDrawable).getBitmap() != null) {
            this.mNotCheckPressDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) mPressDrawable).getBitmap());
        }
        Drawable normalDrawable = this.mNormalDrawable;
        if (normalDrawable != null && ((BitmapDrawable) normalDrawable).getBitmap() != null) {
            this.mNotCheckNormalDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) mNormalDrawable).getBitmap());
        }
        // Sync icons keep their own colors.
        if (!syncImg) {
            updateColorState();
        }
        setButtonDrawable(mNormalDrawable);
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277605212241434L).isSupported) {
            return;
        }
        super.onFinishInflate();
        updateDrawables();
    }


    /**
     * Only stores the flag, which takes effect on the next updateDrawables call. It must therefore
     * be set before inflation finishes, or be followed by an explicit updateDrawables.
     */
    public void setNotificationImg(boolean val) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(val, this, 277600917274137L).isSupported) {
            return;
        }
        this.notificationImg = val;
    }

    public void setStubColor(Integer color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 277613802176028L).isSupported) {
            return;
        }
        // Re-tints at once; the icon pair itself stays the same.
        this.stubColor = color;
        updateColorState();
    }

    @Override
    public void updateSkin() {
        updateColorState();
    }
}
