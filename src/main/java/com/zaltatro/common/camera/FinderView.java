/*
 * Draws a camera finder overlay: a portrait frame centred in the view, dimmed bands around it, and
 * a thick border whose colour follows a shared static flag. onMeasure derives all the geometry
 * from the measure specs and fills five rects. onDraw then paints those rects with the paints that
 * initPaints builds once in the constructor. Drawing therefore depends on onMeasure having run
 * first, because before that every rect and coordinate is zero.
 */
package com.zaltatro.common.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FinderView extends View {
    /**
     * Static, so one value is shared by every FinderView. onDraw reads it on each pass, so a
     * change appears at the next redraw.
     */
    public static boolean highlighted;
    private Paint cornerPaint;
    private Rect frameRect;
    private Paint framePaint;
    private int viewWidth;
    private int viewHeight;
    private Rect topRect = new Rect();
    private Rect bottomRect = new Rect();
    private Rect rightRect = new Rect();
    private Rect leftRect = new Rect();
    private Paint scanLinePaint;
    private int frameHeight;
    private int frameTop;
    private Paint maskPaint;
    private int frameLeft;

    public FinderView(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.frameRect = new Rect();
        // The paints are built once here, and onDraw reuses them instead of allocating new ones
        // for each frame.
        initPaints(context);
    }

    private void initPaints(Context context) {
        // When the proxy reports the call as handled, none of the paints are created here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 535767105708086L).isSupported) {
            return;
        }
        int color = context.getResources().getColor(R.color.skin_line);
        this.maskPaint = new Paint(1);
        this.maskPaint.setColor(color);
        // setARGB replaces the colour just set, giving a half-transparent (alpha 128) dark grey
        // for the dimmed bands.
        this.maskPaint.setARGB(128, 30, 30, 30);
        this.framePaint = new Paint();
        this.framePaint.setAntiAlias(true);
        this.framePaint.setDither(true);
        this.framePaint.setColor(-1);
        this.framePaint.setStrokeWidth(0.8f);
        Paint paint = this.framePaint;
        Paint.Style style = Paint.Style.STROKE;
        paint.setStyle(style);
        this.cornerPaint = new Paint();
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setDither(true);
        // -16711936 is Color.GREEN. The stroke width of 8 matters because drawLine uses the stroke
        // width whatever the style is.
        this.cornerPaint.setColor(-16711936);
        this.cornerPaint.setStrokeWidth(8.0f);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.scanLinePaint = new Paint();
        this.scanLinePaint.setAntiAlias(true);
        this.scanLinePaint.setDither(true);
        this.scanLinePaint.setColor(-16711936);
        this.scanLinePaint.setStrokeWidth(0.8f);
        this.scanLinePaint.setStyle(style);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The four bands cover everything outside frameRect, so only the frame area stays
        // undimmed.
        canvas.drawRect(this.leftRect, this.maskPaint);
        canvas.drawRect(this.topRect, this.maskPaint);
        canvas.drawRect(this.rightRect, this.maskPaint);
        canvas.drawRect(this.bottomRect, this.maskPaint);
        canvas.drawRect(this.frameRect, this.framePaint);
        // The colour is reset on every draw: Color.GREEN when highlighted, otherwise Color.GRAY
        // (-7829368).
        if (highlighted) {
            this.cornerPaint.setColor(-16711936);
        } else {
            this.cornerPaint.setColor(-7829368);
        }
        // The four lines trace the left, bottom, top and right edges of frameRect, drawing over
        // the thin outline with the thick paint.
        canvas.drawLine(this.frameLeft, this.frameTop, this.frameLeft, this.frameTop + this.frameHeight, this.cornerPaint);
        canvas.drawLine(this.frameLeft, this.frameTop + this.frameHeight, this.viewWidth - this.frameLeft, this.frameTop + this.frameHeight, this.cornerPaint);
        canvas.drawLine(this.frameLeft, this.frameTop, this.viewWidth - this.frameLeft, this.frameTop, this.cornerPaint);
        canvas.drawLine(this.viewWidth - this.frameLeft, this.frameTop, this.viewWidth - this.frameLeft, this.frameTop + this.frameHeight, this.cornerPaint);
    }

    @Override // android.view.View
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        // The sizes come straight from the specs, not from the measured size that super records. A
        // spec that reports 0 collapses every rect.
        this.viewWidth = MeasureSpec.getSize(width);
        this.viewHeight = MeasureSpec.getSize(height);
        this.frameHeight = (this.viewHeight * 4) / 5;
        this.frameTop = (this.viewHeight - this.frameHeight) / 2;
        // Example: a 1080x1000 view gives frameHeight 800 and frameTop 100. The frame width is
        // 800*2/3 = 533, so frameLeft is (1080-533)/2 = 273 and frameRect is (273,100,807,900). If
        // the frame width exceeds viewWidth, frameLeft becomes negative.
        this.frameLeft = (this.viewWidth - ((this.frameHeight * 2) / 3)) / 2;
        this.frameRect.set(this.frameLeft, this.frameTop, this.viewWidth - this.frameLeft, this.frameTop + this.frameHeight);
        // The top and bottom bands span the full width, while the side bands span only the frame's
        // height, so the four bands never overlap.
        this.topRect.set(0, 0, this.viewWidth, this.frameTop);
        this.leftRect.set(0, this.frameTop, this.frameLeft, this.frameTop + this.frameHeight);
        this.rightRect.set(this.viewWidth - this.frameLeft, this.frameTop, this.viewWidth, this.frameTop + this.frameHeight);
        this.bottomRect.set(0, this.frameTop + this.frameHeight, this.viewWidth, this.viewHeight);
    }
}
