/*
 * Draws a vertical brightness slider: a thin line split by a thumb bitmap whose top sits at
 * progress percent of the view height. The paints and both thumb bitmaps are created in
 * initPaints. onFinishInflate calls it when the view comes from XML. An instance built in code
 * must call it before the first draw. onSizeChanged records the size that onDraw uses. setProgress
 * and setSelected store state and invalidate to trigger a redraw.
 */
package com.zaltatro.android.syvavo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.SystemUtils;

public class BrightnessSeekBar extends View {
    /**
     * Read as a percentage of the height. setProgress does not clamp it.
     */
    private int progress;
    private boolean selected = false;
    private int normalColor = 0x99FFFFFF;
    private int selectedColor = 0xFF0F9DEF;
    private Paint linePaint;
    private Paint bitmapPaint;
    private int lineWidth = SystemUtils.dipToPx(2);
    /**
     * Stored as long, so the centre-x arithmetic in onDraw runs in long before it becomes a float.
     */
    private long viewHeight;
    private long viewWidth;

    private Bitmap selectedBitmap;
    private Bitmap normalBitmap;

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(normalColor);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lyr_share_bright_selected);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lyr_share_bright_normal);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            linePaint.setColor(selectedColor);
        } else {
            linePaint.setColor(normalColor);
        }
        // Example: height 500 and progress 40 draw the upper line from y 50 to 200 and the thumb
        // at 200. The lower line starts 200 + thumb height below and runs to 500.
        canvas.drawLine(
                viewWidth / 2L - lineWidth / 2,
                0.1f * viewHeight,
                viewWidth / 2L - lineWidth / 2,
                progress / 100.f * viewHeight,
                linePaint);
        canvas.drawBitmap(selected ? selectedBitmap : normalBitmap,
                viewWidth / 2L - normalBitmap.getWidth() / 2 - SystemUtils.dipToPx(1),
                progress / 100.f * viewHeight, bitmapPaint);
        canvas.drawLine(
                viewWidth / 2L - lineWidth / 2,
                progress / 100.f * viewHeight + normalBitmap.getHeight(),
                viewWidth / 2L - lineWidth / 2,
                viewHeight,
                linePaint);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }

    /**
     * Any int is accepted. Values over 100 place the thumb below the view's bottom.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setSelected(boolean select) {
        this.selected = select;
        invalidate();
    }
}
