/*
 * Fills a triangle that spans the whole view, with its base along the bottom edge and its apex at
 * the top centre. The colour is set through setColor, which also redraws. The path is rebuilt from
 * the current size on every draw, so it follows size changes.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 更多图标上的三角指示符
 */
public class MoreIconIndicator extends View {
    private Path path;
    private Paint paint;

    public MoreIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 211127707443228L).isSupported) {
            return;
        }
        paint = new Paint();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the sloped edges.
        paint.setFlags(1);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a zero width or height, nothing is drawn.
        if (getWidth() != 0 && getHeight() != 0) {
            path.reset();
            path.setFillType(Path.FillType.WINDING);
            path.moveTo(0.0f, (float) getHeight());
            path.lineTo((float) (getWidth() / 2), 0.0f);
            path.lineTo((float) getWidth(), (float) getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
