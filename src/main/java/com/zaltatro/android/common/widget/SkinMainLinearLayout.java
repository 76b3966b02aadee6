/*
 * Paints the main skin bitmap behind its children, stretched to the full screen size and shifted
 * up by the view's on-screen y, so the part that shows matches the area of the screen the view
 * covers. updateMatrix builds that transform after layout and on a skin change, and draw applies
 * it, adding a black mask when night mode is on. location holds the current screen position, and
 * lastLocation holds the last one used.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import skin.custom.SkinManager;
import nightmode.NightModeUtils;
import skin.ImageCacheType;

/* 拼中间以下的所有背景 */
public class SkinMainLinearLayout extends LinearLayout implements ISkinViewUpdate {
    private Bitmap background;
    private RectF bitmapBounds;
    private Rect clipRect;
    private Matrix matrix;
    private Paint paint;
    private int[] location = new int[2];
    private int offsetY;
    private int[] lastLocation = new int[2];

    public SkinMainLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SkinMainLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0); // 设置透明
        this.clipRect = new Rect();
        this.bitmapBounds = new RectF();
        this.paint = new Paint();
        this.matrix = new Matrix();
        this.offsetY = 0;
        int[] displayRes = SystemUtils.getScreenSize(getContext());
        // offsetY is 0 here, so the target area is the whole screen.
        this.clipRect.set(0, 0, displayRes[0], displayRes[1] - this.offsetY);
        this.background = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN);
    }

    private void updateMatrix(boolean fromLayout) {
        if (this.background != null && !this.background.isRecycled()) {
            getLocationOnScreen(this.location);
            // x 坐标不为 0 时沿用上次记录的 y 坐标
            if (this.location[0] != 0) {
                if (this.lastLocation[1] > 0) {
                    this.location[1] = this.lastLocation[1];
                }
            }
            // Layout passes rebuild only when y has moved or no positive height has been recorded
            // yet; updateSkin passes false to force a rebuild for the new bitmap.
            if (this.location[1] != this.lastLocation[1] || !fromLayout || this.bitmapBounds.height() <= 0.0f) {
                this.lastLocation[1] = this.location[1];
                this.matrix.reset();
                this.bitmapBounds.set(0.0f, ((float) this.location[1]) - ((float) this.offsetY), (float) this.clipRect.right, (((float) this.location[1]) - ((float) this.offsetY)) + ((float) getHeight()));
                // For example, a 540 by 1200 bitmap on a 1080 by 2400 screen is scaled by 2 both
                // ways, and a view at y 600 is translated up by 600, so its top shows bitmap row
                // 300.
                this.matrix.setScale(((float) this.clipRect.width()) / ((float) this.background.getWidth()), ((float) this.clipRect.height()) / ((float) this.background.getHeight()));
                this.matrix.postTranslate(0.0f, -this.bitmapBounds.top);
            }
        }
    }

    public void draw(Canvas canvas) {
        if (this.background != null && !this.background.isRecycled()) {
            canvas.drawBitmap(this.background, this.matrix, this.paint);
            if (NightModeUtils.isNightMode()) {
                // The mask alpha arrives as a string: a value that is not a number throws
                // NumberFormatException, and a negative one is raised to 0.
                int alpha = Integer.parseInt(NightModeUtils.getMaskAlpha());
                if (alpha < 0) {
                    alpha = 0;
                }
                canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            }
        }
        canvas.save();
        canvas.restore();
        super.draw(canvas);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateMatrix(true);
    }

    public void updateSkin() {
        this.background = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN);
        updateMatrix(false);
        invalidate();
    }
}
