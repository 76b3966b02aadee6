/*
 * Draws a circular avatar image for the mini playing bar that can be turned about its centre.
 * setRotateAngle stores an angle, and each onDraw rotates the canvas by that angle around the
 * view's midpoint before CircleImageView paints the image; setBlock(true) holds the drawn angle at
 * zero without losing the stored value. updateSkin reloads the default avatar drawable. Most
 * methods first ask the SwordProxy hook: when SwordSwitches.switches6 is non-null and the proxy
 * reports isSupported, the proxy's result replaces the rest of the method body.
 */
package com.zaltatro.common.widget.playbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.FeatureFlags;
import com.zaltatro.common.widget.CircleImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class KGMiniPlayingBarAvatarImageView extends CircleImageView implements ISkinViewUpdate {
    /**
     * Angle in degrees handed to Canvas.rotate on every draw; after init only setRotateAngle
     * changes it.
     */
    private float rotateAngle;

    // When set, the avatar is drawn without rotation.
    private boolean blocked;

    /**
     * Starts true and is never changed in this class, so every updateSkin call replaces the image
     * with the default avatar.
     */
    private boolean useDefaultAvatar = true;

    public KGMiniPlayingBarAvatarImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public KGMiniPlayingBarAvatarImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        // If the hook handles init the fields keep their Java defaults, which are the same 0 and
        // false set below.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 546697797639223L).isSupported) {
            return;
        }
        this.rotateAngle = 0.0f;
        this.blocked = false;
    }

    public float getRotateAngle() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 546710682541618L);
            if (proxy0Arg.isSupported) {
                return ((Float) proxy0Arg.result).floatValue();
            }
        }
        return this.rotateAngle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The pivot is the view's centre, so a 100 by 60 view with rotateAngle 90 turns about (50,
        // 30). Rotating before super.onDraw makes the whole circular image turn, and blocked draws
        // it upright.
        canvas.rotate(this.blocked ? 0.0f : this.rotateAngle, (((float) getWidth()) * 1.0f) / 2.0f, (((float) getHeight()) * 1.0f) / 2.0f);
        super.onDraw(canvas);
    }

    public void setBlock(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 546702092607024L).isSupported) {
            return;
        }
        this.blocked = z;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bitmap, this, 546719272476212L).isSupported) {
            return;
        }
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 546714977508915L).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int i) {
        super.setImageResource(i);
    }

    /**
     * No invalidate here, so the new angle only shows on the next draw the caller triggers.
     */
    public void setRotateAngle(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(f), this, 546706387574321L).isSupported) {
            return;
        }
        this.rotateAngle = f;
    }

    @Override
    public void updateSkin() {
        if (this.useDefaultAvatar) {
            // With the flag on, the bundled resource is set directly and SkinManager is bypassed;
            // otherwise SkinManager looks the drawable up by name for the current skin, with the
            // bundled resource as fallback.
            if (FeatureFlags.isEnabled()) {
                setImageResource(R.drawable.skin_kg_playing_bar_default_avatar);
            } else {
                setImageDrawable(SkinManager.getInstance().getDrawable("skin_kg_playing_bar_default_avatar", R.drawable.skin_kg_playing_bar_default_avatar));
            }
        }
    }
}
