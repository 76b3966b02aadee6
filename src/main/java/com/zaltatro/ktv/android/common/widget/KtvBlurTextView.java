/*
 * A TextView that, before drawing its text, fills a pill-shaped rectangle inset by 14 dp on each
 * side with a fixed dark color and outlines it with a 1 dp stroke in the skin's COMMON_WIDGET
 * color. Paint, rect and sizes are set once in init and reused on every draw. updateSkin re-reads
 * only the stroke color and redraws, so the outline follows skin changes while the fill stays
 * fixed.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * 在文字下方绘制带描边的圆角背景的 TextView
 */

public class KtvBlurTextView extends TextView implements ISkinViewUpdate {

    private int mStrokeColor;
    private int mFillColor;
    private RectF mRect;
    private Paint mPaint;
    private int mStrokeWidth;
    private int heightRadius;
    private int widthRadius;

    public KtvBlurTextView(Context context) {
        this(context, null);
    }

    public KtvBlurTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvBlurTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // onDraw uses the paint, rect and sizes set here.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 227740641191960L).isSupported) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mRect = new RectF();
            heightRadius = DeviceInfoUtils.dpToPx(AppState.getContext(), 14.0F);
            widthRadius = DeviceInfoUtils.dpToPx(AppState.getContext(), 14.0F);
            mStrokeColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            mFillColor = Color.parseColor("#2d2b34");
            mStrokeWidth = DeviceInfoUtils.dpToPx(AppState.getContext(), 1.0F);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        {
            mRect.set(0, 0, getWidth(), getHeight());
            // The radius is getHeight() / 2 - heightRadius, which is half the inset rect's height,
            // so the ends are full semicircles. Example: height 100 px with a 28 px inset gives a
            // 44 px tall rect and a radius of 22.
            mRect.inset(widthRadius, heightRadius);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setMaskFilter(null);
            mPaint.setColor(mFillColor);
            canvas.drawRoundRect(mRect, getHeight() / 2 - heightRadius, getHeight() / 2 - heightRadius, mPaint);
        }

        {
            // The stroke outlines the same rect after the fill, and it is centered on the rect's
            // edge.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setColor(mStrokeColor);
            canvas.drawRoundRect(mRect, getHeight() / 2 - heightRadius, getHeight() / 2 - heightRadius, mPaint);
        }

        // Called last so the text draws over the background.
        super.onDraw(canvas);
    }

    @Override
    public void updateSkin() {
        mStrokeColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        invalidate();
    }
}
