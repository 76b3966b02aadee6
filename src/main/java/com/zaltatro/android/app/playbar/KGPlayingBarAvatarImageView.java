/*
 * Shows a circular cover image that is drawn rotated by an angle set from outside, and reloads a
 * skin default drawable when the skin changes. onDraw rotates the canvas about the view's centre
 * before the superclass draws. When block is set, it draws at 0 but keeps the stored angle.
 * setRotateAngle and setBlock only store values and do not invalidate, so a change shows on the
 * next redraw.
 */
package com.zaltatro.android.app.playbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.android.netmusic.bills.widget.CircleImageView;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

/**
 * 播放条歌曲封面
 *
 */
public class KGPlayingBarAvatarImageView extends CircleImageView implements ISkinViewUpdate {
    private float rotateAngle;
    private boolean block;
    /**
     * Starts true and no method here changes it, so updateSkin replaces the current image with the
     * skin's default avatar.
     */
    private boolean useDefaultAvatar = true;

    public KGPlayingBarAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetState(context);
    }

    public KGPlayingBarAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState(context);
    }

    /**
     * Runs after the superclass constructor in both constructors to set angle 0 and unblocked
     * drawing.
     */
    private void resetState(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 63921999218698L).isSupported) {
            return;
        }
        rotateAngle = 0;
        block = false;
    }

    public float getRotateAngle() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 63934884120589L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return rotateAngle;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Blocking keeps rotateAngle intact: with angle 90 and block true the image draws upright,
        // and it returns to 90 once block is cleared.
        float angle = (block ? 0 : rotateAngle);
        // Pivots on the centre, e.g. (60, 60) for a 120x120 view; the 1.f factor forces float
        // division, so a width of 121 gives 60.5.
        canvas.rotate(angle, 1.f * getWidth() / 2, 1.f * getHeight() / 2);
        super.onDraw(canvas);
    }

    public void setBlock(boolean block) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(block, this, 63926294185995L).isSupported) {
            return;
        }
        this.block = block;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bm, this, 63943474055183L).isSupported) {
            return;
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(drawable, this, 63939179087886L).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setRotateAngle(float value) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 63930589153292L).isSupported) {
            return;
        }
        rotateAngle = value;
    }

    @Override
    public void updateSkin() {
        if (useDefaultAvatar) {
            // Goes through the overridden setImageDrawable, so its proxy check applies; the name
            // and the bundled resource id are both handed to SkinManager.
            setImageDrawable(SkinManager.getInstance().getDrawable("skin_kg_playing_bar_default_avatar", R.drawable.skin_kg_playing_bar_default_avatar));
        }
    }
}
