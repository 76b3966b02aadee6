/*
 * An image view that can clip its drawable to the inscribed oval and can draw a translucent
 * overlay while pressed. When isRound is true, onDraw uses the same two-layer approach as an
 * SRC_IN mask over a white oval; otherwise it draws normally. The pressed overlay is painted last,
 * shaped to match: an oval when round, the full rect when not. onLayout keeps the shared rect
 * equal to the view bounds, and dispatchSetPressed forces a redraw so the overlay follows touch
 * state.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGArcNetWorkImageview extends ImageView {
    private final RectF mArcRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mFillPaint = new Paint();
    private final Paint mPressedPaint = new Paint();

    /**
     * This field is also public, and neither it nor setIsRound calls invalidate, so a change shows
     * on the next redraw.
     */
    public boolean isRound = true;
    private boolean showPressedEffect = true;

    public KGArcNetWorkImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public KGArcNetWorkImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 550412944406064L).isSupported) {
            mMaskPaint.setAntiAlias(true);
            mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mFillPaint.setAntiAlias(true);
            mFillPaint.setColor(Color.WHITE);
            // 初始化 PressedEffect Paint
            mPressedPaint.setAntiAlias(true);
            // A translucent black in ARGB form, drawn over the image to darken it while pressed.
            mPressedPaint.setColor(0x44000000);
            mPressedPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void dispatchSetPressed(boolean pressed) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(pressed, this, 550417239373361L).isSupported) {
            super.dispatchSetPressed(pressed);
            // Without this invalidate, onDraw would not rerun on press changes and the overlay
            // would lag behind isPressed().
            invalidate(); // 触发重绘
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isRound) {
            if (getDrawable() != null) {
                canvas.saveLayer(mArcRect, mFillPaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawArc(mArcRect, 0, 360, true, mFillPaint);
                canvas.saveLayer(mArcRect, mMaskPaint, Canvas.ALL_SAVE_FLAG);
            }
            super.onDraw(canvas);
            if (getDrawable() != null) {
                canvas.restore();
            }
        } else {
            super.onDraw(canvas);
        }
        // 绘制按下效果（在图片之上）
        if (isPressed() && showPressedEffect) {
            // The overlay shape matches the clipping, so in round mode the corners outside the
            // oval stay untouched.
            if (isRound) {
                canvas.drawArc(mArcRect, 0, 360, true, mPressedPaint);
            } else {
                canvas.drawRect(mArcRect, mPressedPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        mArcRect.set(0, 0, w, h);
    }

    public void setIsRound(boolean isRound) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(isRound, this, 550404354470966L).isSupported) {
            this.isRound = isRound;
        }
    }

    public void setShowPressedEffect(boolean showPressedEffect) {
        // Like setIsRound, this does not redraw by itself.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(showPressedEffect, this, 550408649438263L).isSupported) {
            this.showPressedEffect = showPressedEffect;
        }
    }
}
