/*
 * A LinearLayout that paints a skin-colored rectangle under its normal drawing and then draws an
 * optional bitmap over its children, stretched to the full measured width, with a height that
 * keeps the bitmap's aspect ratio. onMeasure sizes both rectangles to the view and sets
 * needsBitmapLayout. setCutTopRoundBitmap also sets that flag. draw clears the flag and recomputes
 * the bitmap rectangle's height only on the next frame. updateSkin applies colors only while
 * needSkin is true.
 */
package com.zaltatro.framework.valrenix.feestrengthen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class FeeStrengthenBarView extends LinearLayout implements ISkinViewUpdate {

    private boolean needSkin;
    private Paint paint;

    private Rect destRect;
    private Rect backgroundRect;
    private Bitmap cutTopRoundBitmap;
    /**
     * Set by onMeasure and setCutTopRoundBitmap so draw recomputes destRect.bottom once, instead
     * of on every frame.
     */
    private boolean needsBitmapLayout;

    public FeeStrengthenBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeStrengthenBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.needSkin = true;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        destRect = new Rect();
        backgroundRect = new Rect();

        // Runs last so paint already exists and needSkin is already true, which lets the initial
        // skin colors be applied.
        updateSkin();
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(canvas, this, 372210456743973L).isSupported) {
            return;
        }
        // The rectangle is painted before super.draw, so the background and children that
        // super.draw paints cover it.
        if (!NightModeUtils.isNightMode() && needSkin) {
            canvas.drawRect(backgroundRect, paint);
        }
        super.draw(canvas);
        if (cutTopRoundBitmap == null || cutTopRoundBitmap.isRecycled()) {
            return;
        }
        // Example: a 200x100 bitmap in a 1080-wide view gives a ratio of 0.5, so bottom becomes
        // 540; because top stays 0, the height follows the bitmap's shape.
        if (needsBitmapLayout) {
            needsBitmapLayout = false;
            float picRatio = cutTopRoundBitmap.getHeight() * 1.0f / cutTopRoundBitmap.getWidth();
            destRect.bottom = (int) (destRect.width() * picRatio);
        }
        canvas.drawBitmap(cutTopRoundBitmap, null, destRect, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This resets destRect to the full measured height, which is why the bitmap height must be
        // recomputed afterwards.
        destRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        backgroundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        needsBitmapLayout = true;
    }

    public void setCutTopRoundBitmap(Bitmap cutTopRoundBitmap) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cutTopRoundBitmap, this, 372206161776676L).isSupported) {
            return;
        }
        this.cutTopRoundBitmap = cutTopRoundBitmap;
        needsBitmapLayout = true;
        invalidate();
    }

    /**
     * Only stores the flag; the change affects the next draw and the next updateSkin call, but
     * colors already set stay as they are.
     */
    public void setNeedSkin(boolean needSkin) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(needSkin, this, 372201866809379L).isSupported) {
            return;
        }
        this.needSkin = needSkin;
    }

    @Override
    public void updateSkin() {
        // While needSkin is false, skin changes leave both the paint color and the background
        // untouched.
        if (!this.needSkin) {
            return;
        }
        if (paint != null) {
            paint.setColor(SkinManager.getInstance().getColor(SkinColorKey.TAB));
        }
        setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
    }
}
