/*
 * Clips a bitmap to a rounded rectangle and can draw a tinted overlay on it, for a host view that
 * forwards its drawable, layout, state and draw events here. initShader turns the drawable's
 * bitmap into a clamped BitmapShader, onLayout builds mBorderPath from the view size and the four
 * corner radii, and onDraw fills that path with the shader and then, when enabled, with
 * roundPaint. drawableStateChanged switches roundPaint between bgColor and pressColor as the
 * view's pressed, focused or selected state changes, and asks for a redraw. The path and shader
 * are kept between calls, so onLayout and initShader must run before onDraw, and setRadius only
 * takes effect at the next onLayout. In each method, when SwordSwitches.switches3 is set and the
 * SwordProxy call reports isSupported, the method returns without doing its own work, or returns
 * the proxy's result.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 圆角工具类
 */
public class ImageViewRoundHelper {

    /**
     * Corner radii in pixels, 8 each by default, read only by onLayout when it rebuilds
     * mBorderPath.
     */
    private float leftTopRadius = 8, rightTopRadius = 8, rightBottomRadius = 8, leftBottomRadius = 8;

    public void setRadius(float radius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(radius, this, 229991204088348L).isSupported) {
            return;
        }
        leftTopRadius = radius;
        rightTopRadius = radius;
        rightBottomRadius = radius;
        leftBottomRadius = radius;
    }

    public void setRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(leftTopRadius, rightTopRadius, rightBottomRadius,
                leftBottomRadius, this, 229995499055645L).isSupported) {
            return;
        }
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
    }

    /**
     * Overlay colour for the normal state; Color.TRANSPARENT is 0, which onDraw treats as "draw no
     * overlay".
     */
    private int bgColor = Color.TRANSPARENT;
    private int pressColor;
    private boolean isDrawRoundBg = true;

    private RectF rectF;

    private Path mBorderPath = new Path();

    /**
     * Anti-aliased fill paint that carries the bitmap shader only for the length of one onDraw
     * call.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapShader mBitmapShader;

    /**
     * Overlay paint whose colour follows the view state; it is created with no flags, so unlike
     * mPaint it is not anti-aliased.
     */
    private Paint roundPaint;

    public ImageViewRoundHelper() {
        mPaint.setStyle(Paint.Style.FILL);

        rectF = new RectF();
        // The default pressed overlay comes from the skin's primary text colour passed through
        // replaceAlpha with 0.1f; setColor can replace it.
        pressColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT), 0.1f);

        roundPaint = new Paint(0);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setColor(bgColor);
    }

    public void drawableStateChanged(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 230016973892634L).isSupported) {
            return;
        }
        if (!isDrawRoundBg) {
            return;
        }
        if (view == null) {
            return;
        }
        // Focus and selection count as pressed, so the overlay shows in any of the three states,
        // not just on touch.
        boolean press = view.isPressed() || view.isFocused() || view.isSelected();
        if (!press) {
            roundPaint.setColor(bgColor);
        } else {
            roundPaint.setColor(pressColor);
        }
        // Only the paint colour changes, so the view is invalidated to make onDraw paint the new
        // overlay.
        view.invalidate();
    }

    public void initShader(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 230008383958040L).isSupported) {
            return;
        }
        Bitmap bitmap = null;
        // Bitmaps are taken from plain BitmapDrawable, from Glide's GlideBitmapDrawable, or from
        // the current drawable inside a SquaringDrawable; for any other type, or null, the shader
        // is cleared.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable instanceof SquaringDrawable) {
            Drawable current = ((SquaringDrawable) drawable).getCurrent();
            bitmap = ((GlideBitmapDrawable) current).getBitmap();
        }
        if (bitmap != null) {
            // CLAMP on both axes repeats edge pixels beyond the bitmap, which shows only when the
            // path is larger than the scaled bitmap.
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            mBitmapShader = null;
        }
    }

    public boolean isBitmapShader() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230012678925337L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Lets the caller find out whether initShader produced a shader that onDraw can paint
        // with.
        return mBitmapShader != null;
    }

    public void onDraw(Canvas canvas, Matrix matrix) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(canvas, matrix, this, 229999794022942L).isSupported) {
            return;
        }
        if (matrix == null || canvas == null) {
            return;
        }
        //本画笔设置matrix
        mBitmapShader.setLocalMatrix(matrix);
        // The matrix passed in is installed as the shader's local matrix, so the bitmap is scaled
        // and placed the way the caller's matrix places it while the path stays in view
        // coordinates.
        mPaint.setShader(mBitmapShader);

        canvas.drawPath(mBorderPath, mPaint);
        // The shader is removed after the fill so mPaint does not keep a reference to the bitmap
        // between draws.
        mPaint.setShader(null);

        // The overlay is painted on top of the image along the same path, and is skipped while the
        // current colour is 0, so a transparent bgColor costs no second draw.
        if (isDrawRoundBg && roundPaint != null && roundPaint.getColor() != 0) {
            canvas.drawPath(mBorderPath, roundPaint);
        }
    }

    public void onLayout(int right, int bottom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(right, bottom, this, 230004088990239L).isSupported) {
            return;
        }
        //    图片被切割
        rectF.set(0, 0, right, bottom);
        mBorderPath.reset();
        // addRoundRect takes eight values, one x and one y radius per corner in the order
        // top-left, top-right, bottom-right, bottom-left; for example, setRadius(12) gives eight
        // 12s and circular corners of 12px.
        mBorderPath.addRoundRect(rectF, new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CCW);
        mBorderPath.close();
    }

    public void setColor(int bg, int press) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(bg, press, this, 229986909121051L).isSupported) {
            return;
        }
        bgColor = bg;
        pressColor = press;
        if (roundPaint != null) {
            // roundPaint takes bgColor right away even when the view is pressed; the next
            // drawableStateChanged picks the matching colour again.
            roundPaint.setColor(bgColor);
        }
    }

    public void setDrawRoundBg(boolean drawRoundBg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawRoundBg, this, 229982614153754L).isSupported) {
            return;
        }
        // When false, drawableStateChanged stops updating the overlay and onDraw stops painting
        // it; roundPaint keeps its last colour.
        isDrawRoundBg = drawRoundBg;
    }
}
