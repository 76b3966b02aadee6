/*
 * Draws a circular border and a clockwise progress arc over a play button, on top of whatever the
 * parent button draws. initPaints builds both stroke paints and the shared arc rectangle once,
 * from the constructors. onDraw lays the rectangle out only in the border branch, and the progress
 * arc reuses it. Both flags start false and progress starts at 0, so neither arc is drawn until
 * they change. When SwordSwitches.switches6 is set and SwordProxy reports a call as supported,
 * initPaints leaves its setup undone.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class KGPlayingBarPlayBtnProgressBg extends KGTransByBgButton {
    private Paint borderPaint;
    private RectF arcRect;
    private boolean showProgress;
    private boolean showBorder;
    private float progress;
    /**
     * Gap in pixels between the view edge and the arc rectangle; it stays 0 until initPaints sets
     * it to 1dp.
     */
    private int inset;
    private Paint progressPaint;

    public KGPlayingBarPlayBtnProgressBg(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.showBorder = false;
        this.progress = 0.0f;
        this.showProgress = false;
        this.inset = 0;
        initPaints();
    }

    public KGPlayingBarPlayBtnProgressBg(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.showBorder = false;
        this.progress = 0.0f;
        this.showProgress = false;
        this.inset = 0;
        initPaints();
    }

    /**
     * Sets inset to 1dp, matching the border stroke width, so a stroke centred on the rectangle
     * edge stays inside the view.
     */
    private void initPaints() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 554789516145715L).isSupported) {
            this.inset = SystemUtils.dipToPx(1.0f);
            this.borderPaint = new Paint();
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(Color.parseColor("#66666666"));
            this.borderPaint.setStrokeWidth(SystemUtils.dipToPx(1.0f));
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.progressPaint = new Paint();
            this.progressPaint.setAntiAlias(true);
            // The progress colour is read from the current skin once, here, and is not refreshed
            // later.
            this.progressPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            this.progressPaint.setStrokeWidth(SystemUtils.dipToPx(1.5f));
            this.progressPaint.setStyle(Paint.Style.STROKE);
            this.arcRect = new RectF();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0);
        if (this.showBorder) {
            this.arcRect.left = this.inset;
            this.arcRect.top = this.inset;
            this.arcRect.right = getMeasuredWidth() - this.inset;
            this.arcRect.bottom = getMeasuredHeight() - this.inset;
            // A start of -90° is twelve o'clock, and a 360° sweep closes the ring.
            canvas.drawArc(this.arcRect, -90.0f, 360.0f, false, this.borderPaint);
        }
        // Uses arcRect exactly as the border branch last left it, which is an empty rectangle if
        // no bordered draw has run yet.
        if (this.showProgress) {
            // Progress is a 0–1 fraction of a full turn, drawn clockwise from the top; for
            // example, 0.25 gives a 90° sweep that ends at three o'clock.
            canvas.drawArc(this.arcRect, -90.0f, this.progress * 360.0f, false, this.progressPaint);
        }
    }
}
