/*
 * Draws a rounded speech-bubble outline with a downward tail over its child views. onSizeChanged
 * stores the new size and rebuilds the bubble path; dispatchDraw draws the children, then strokes
 * the path on top, and onDraw, when it runs, clips the canvas to the same path. The path exists
 * only after the first size change, so drawing relies on layout having happened. updateSkin
 * rebuilds the paint and redraws. Methods with a SwordProxy check skip their work when
 * SwordSwitches.switches6 is non-null and the proxy reports support.
 */
package com.zaltatro.common.share.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShareBubbleRelativeLayout extends RelativeLayout implements ISkinViewUpdate {
    /**
     * Corner radius: each rounded corner is an arc inside a square of side 2 × arrowSize.
     */
    private float arrowSize = 30.0f;
    private Path bubblePath;
    private Paint bubblePaint;
    private int height;
    private int width;
    /**
     * Inset of the outline from the view edges, in raw pixels rather than dp, like the offsets
     * below.
     */
    private int padding = 10;
    /**
     * Room kept below the body for the tail; the body's bottom edge sits at height - padding -
     * arrowOffset.
     */
    private int arrowOffset = 45;
    /**
     * Horizontal length of the tail, measured from its tip.
     */
    private int tailOffset = 100;
    private final int strokeWidth = SystemUtils.dipToPx(1.0f);
    /**
     * Downward reach of the tail curve's second control point.
     */
    private int controlOffset = 60;
    private float curveRatio = 3.0f;
    /**
     * Gap between the bottom-left corner and the tail tip.
     */
    private int bodyOffset = 20;

    public ShareBubbleRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initPaint(context);
    }

    public ShareBubbleRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint(context);
    }

    /**
     * Traces the outline clockwise from the left edge: up to the top-left arc, across the top,
     * down the right side, round the bottom-right arc, then left along the bottom edge into the
     * tail and on to the bottom-left arc. With the defaults and a height of 300, the bottom edge
     * lies at y 245 and reaches x 160 before the tail.
     */
    private void buildPath() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540981196083252L).isSupported) {
            return;
        }
        Path path = new Path();
        this.bubblePath = path;
        path.moveTo(this.padding, ((this.height - this.padding) - this.arrowOffset) - ((int) this.arrowSize));
        Path path2 = this.bubblePath;
        int i = this.padding;
        path2.lineTo(i, i + this.arrowSize);
        int i2 = this.padding;
        RectF rectF = new RectF(i2, i2, i2 + (this.arrowSize * 2.0f), i2 + (this.arrowSize * 2.0f));
        this.bubblePath.arcTo(rectF, 180.0f, 90.0f);
        Path path3 = this.bubblePath;
        int i3 = this.width;
        int i4 = this.padding;
        path3.lineTo(i3 - (i4 + this.arrowSize), i4);
        int i5 = this.width;
        int i6 = this.padding;
        RectF rectF2 = new RectF((i5 - i6) - (this.arrowSize * 2.0f), i6, i5 - i6, i6 + (this.arrowSize * 2.0f));
        this.bubblePath.arcTo(rectF2, 270.0f, 90.0f);
        Path path4 = this.bubblePath;
        int i7 = this.width;
        int i8 = this.padding;
        path4.lineTo(i7 - i8, ((this.height - i8) - this.arrowSize) - this.arrowOffset);
        int i9 = this.width;
        int i10 = this.padding;
        int i11 = this.height;
        int i12 = this.arrowOffset;
        RectF rectF3 = new RectF((i9 - i10) - (this.arrowSize * 2.0f), ((i11 - i10) - (this.arrowSize * 2.0f)) - i12, i9 - i10, (i11 - i10) - i12);
        this.bubblePath.arcTo(rectF3, 0.0f, 90.0f);
        int i13 = this.padding;
        int i14 = ((int) this.arrowSize) + i13 + this.bodyOffset;
        int i15 = this.tailOffset;
        int i16 = (this.height - i13) - this.arrowOffset;
        this.bubblePath.lineTo(i14 + i15, i16);
        int i17 = this.padding;
        int i18 = ((int) this.arrowSize) + i17 + this.bodyOffset;
        // In that example the curve runs from (160, 245) to (60, 245) with controls (60, 245) and
        // (60, 305), sagging to about y 271.7 near x 63.7; that sag is the tail.
        this.bubblePath.cubicTo(i18, i16, i18, i16 + this.controlOffset, i18, i16);
        // Continues along the bottom edge to where the bottom-left arc begins.
        this.bubblePath.lineTo(this.padding + ((int) this.arrowSize), i16);
        int i19 = this.padding;
        int i20 = this.height;
        int i21 = this.arrowOffset;
        RectF rectF4 = new RectF(i19, ((i20 - i19) - i21) - (this.arrowSize * 2.0f), i19 + (this.arrowSize * 2.0f), (i20 - i19) - i21);
        this.bubblePath.arcTo(rectF4, 90.0f, 90.0f);
        this.bubblePath.close();
    }

    private void initPaint(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 540976901115955L).isSupported) {
            return;
        }
        // Each call builds a new stroke-only, anti-aliased 1dp paint, so updateSkin resets every
        // paint setting.
        Paint paint = new Paint();
        this.bubblePaint = paint;
        paint.setStrokeWidth(this.strokeWidth);
        this.bubblePaint.setAntiAlias(true);
        this.bubblePaint.setFilterBitmap(true);
        this.bubblePaint.setColor(Color.parseColor("#11000000"));
        this.bubblePaint.setStyle(Paint.Style.STROKE);
        this.bubblePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    @Override // android.view.ViewGroup
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 540985491050549L).isSupported) {
            return;
        }
        // Children are drawn first so the outline stays on top of them.
        super.dispatchDraw(canvas);
        canvas.drawPath(this.bubblePath, this.bubblePaint);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No save or restore follows, so this clip stays in force for the dispatchDraw that comes
        // next in the same draw pass.
        canvas.clipPath(this.bubblePath);
    }

    @Override // android.view.View
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.width = i;
        this.height = i2;
        // Width and height must be stored before rebuilding, since buildPath reads them.
        buildPath();
        invalidate();
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        initPaint(getContext());
        invalidate();
    }
}
