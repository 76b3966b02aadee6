/*
 * Draws a dark, semi-transparent triangle with rounded corners, used as the arrow of the robot
 * bubble; it has no state beyond a lazily built paint.
 */
package com.zaltatro.android.app.virtualmodel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RobotArrowView extends View {

    private Paint arrowPaint = null;

    public RobotArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RobotArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237838109454879L).isSupported) {
            return;
        }
        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = SystemUtils.dipToPx(5.0F);
        // The paint is built once on first draw and reused; 0xd8 << 24 gives alpha 216 on black,
        // and the corner effect rounds joins by 5 dp.
        if (arrowPaint == null) {
            arrowPaint = new Paint();
            arrowPaint.setColor(0xd8 << 24 | 0x0);
            arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            arrowPaint.setAntiAlias(true);
            CornerPathEffect path = new CornerPathEffect(left);
            arrowPaint.setPathEffect(path);
        }
        // Create a polygon
        Path polygonPath = new Path();
        // The triangle runs from the top-right corner to 5 dp left of the view's left edge at top
        // and bottom, so its rounded left corners sit outside the visible bounds.
        polygonPath.moveTo(canvas.getWidth(), 0);
        polygonPath.lineTo(-left, 0);
        polygonPath.lineTo(-left, canvas.getHeight());
        polygonPath.close();
        // Paint it to canvas
        canvas.drawPath(polygonPath, arrowPaint);
    }
}
