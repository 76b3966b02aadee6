/*
 * Rounded image view that fills itself with the current skin's widget colour at a fixed low alpha,
 * and lays a rounded translucent overlay on top while it is pressed, focused or selected. init()
 * prepares the overlay paint and sets the corner radius from a dimension resource.
 * drawableStateChanged() flips isDrawMask, and onDraw() paints the overlay after the superclass
 * drawing when both isDrawMask and needDrawStateMask are true. updateSkin() builds the image: a
 * solid bitmap of the size given to setBitmapSize() when both sides are positive, otherwise a
 * ColorDrawable. Corner changes go through mCornerSize, so the image rounding and the overlay
 * rounding stay equal.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class UserCenterCornerImageView extends RoundedImageView implements ISkinViewUpdate {
    private Paint filterPaint;
    /**
     * Bitmap size in pixels set by setBitmapSize(). It stays zero until then, which makes
     * updateSkin() fall back to a ColorDrawable.
     */
    private int mWidth, mHeight;
    private boolean isDrawMask = false;
    private int mMaskColor = 0;
    /**
     * Lets callers switch the state overlay off while isDrawMask keeps tracking the pressed,
     * focused and selected state.
     */
    private boolean needDrawStateMask = true;
    /**
     * Single radius shared by setCornerRadius() and the overlay's drawRoundRect(), so both
     * outlines match.
     */
    private int mCornerSize;

    public UserCenterCornerImageView(Context context) {
        super(context);
        init();
    }

    public UserCenterCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserCenterCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns a width by height ARGB_8888 bitmap filled edge to edge with color.
     * Bitmap.createBitmap rejects a zero or negative size, so callers must pass positive
     * dimensions, as updateSkin() does.
     */
    private Bitmap createColorBitmap(@ColorInt int color, int width, int height) {
        // When a proxy is installed and reports the call as supported, its result replaces the
        // method body. The same guard recurs in several methods below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(color, width, height, this, 552070801806898L);
            if (swordResult.isSupported) {
                return (Bitmap) swordResult.result;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect rect = new Rect(0, 0, width, height);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);

        return bitmap;
    }

    /**
     * Runs from every constructor after super(). The resource radius set here can later be
     * replaced through setCornerSize() or setXRadius().
     */
    private void init() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 552049326969909L);
            if (swordResult.isSupported) {
                return;
            }
        }
        mMaskColor = Color.parseColor("#4c000000");
        filterPaint = new Paint();
        filterPaint.setAntiAlias(true);
        filterPaint.setFilterBitmap(true);
        filterPaint.setColor(1140850688);
        filterPaint.setStyle(Paint.Style.FILL);
        mCornerSize = SystemUtils.getDimensionPixelSize(getContext(), R.dimen.kg_navigation_playlist_icon_corner_radius);
        setCornerRadius(mCornerSize);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 552062211872304L);
            if (swordResult.isSupported) {
                return;
            }
        }
        super.drawableStateChanged();
        // Any one of pressed, focused or selected shows the overlay. invalidate() runs in both
        // branches so onDraw() picks up the new flag.
        if (isPressed() || isFocused() || isSelected()) {
            isDrawMask = true;
            invalidate();
        } else {
            isDrawMask = false;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawMask && needDrawStateMask) {
            // The overlay covers the measured bounds and uses mCornerSize for both radii, so it
            // follows the rounded image outline.
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRoundRect(rectF,mCornerSize,mCornerSize, filterPaint);
        }
    }

    public void setBitmapSize(int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(width, height, this, 552066506839601L);
            if (swordResult.isSupported) {
                return;
            }
        }
        mWidth = width;
        mHeight = height;
        // Rebuilds the image at once, so the new size takes effect without waiting for a skin
        // change.
        updateSkin();
    }

    public void setCornerSize(int cornerSize) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(cornerSize, this, 552053621937206L);
            if (swordResult.isSupported) {
                return;
            }
        }
        mCornerSize = cornerSize;
        setCornerRadius(mCornerSize);
    }

    /**
     * Takes effect on the next draw, since no invalidate() follows the assignment.
     */
    public void setNeedDrawStateMask(boolean needDrawStateMask) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(needDrawStateMask, this, 552045032002612L);
            if (swordResult.isSupported) {
                return;
            }
        }
        this.needDrawStateMask = needDrawStateMask;
    }

    /**
     * Same as setCornerSize() but also calls invalidate() afterwards.
     */
    public void setXRadius(int xRadius) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(xRadius, this, 552057916904503L);
            if (swordResult.isSupported) {
                return;
            }
        }
        mCornerSize = xRadius;
        setCornerRadius(mCornerSize);
        invalidate();
    }


    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        int color = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        // skin color's RGB with a fixed low alpha
        if (mWidth > 0 && mHeight > 0) {
            // & binds tighter than |, so only the skin colour's RGB is kept and the alpha becomes
            // 0x0F. For example, 0xFF336699 becomes 0x0F336699.
            Bitmap bitmap = createColorBitmap((0x0F000000 | color & 0x00FFFFFF), mWidth, mHeight);
            setImageBitmap(bitmap);
        } else {
            // With either size unset, a ColorDrawable carries the same tinted colour and takes on
            // the view's own size.
            Drawable drawable = new ColorDrawable((0x0F000000 | color & 0x00FFFFFF));
            setImageDrawable(drawable);
        }
    }
}
