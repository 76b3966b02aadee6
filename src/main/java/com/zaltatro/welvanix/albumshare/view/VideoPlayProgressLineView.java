/*
 * Draws a thin horizontal progress bar: a translucent white rounded track that fills the view, and
 * an opaque white rounded bar that grows from the left edge. setProgress turns a current/total
 * pair into a filled width in pixels and asks for a redraw. onDraw reuses the two preallocated
 * rectangles and paints every frame, drawing the track first so the bar sits on top of it.
 */
package com.zaltatro.welvanix.albumshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoPlayProgressLineView extends View {

    private RectF backgroundRect;
    private RectF progressRect;
    private Paint backgroundPaint;
    private Paint progressPaint;
    /**
     * After setProgress runs, this holds the right edge of the bar in pixels, not a fraction.
     */
    private float progress;
    /**
     * 0.5dp in pixels, shared by the track and the bar so their corners match.
     */
    private int cornerRadius;

    public VideoPlayProgressLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VideoPlayProgressLineView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // When the switch table exists and the proxy reports the call as supported, the method
        // returns before its own body runs.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114499533314066L).isSupported) {
            return;
        }
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#FFFFFF"));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#66FFFFFF"));

        backgroundRect = new RectF();
        progressRect = new RectF();

        cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 0.5f);
    }


    public void setProgress(@FloatRange(from = 0.0f) float current, @FloatRange(from = 0.0f) float total) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(current, total, this, 114503828281363L).isSupported) {
            return;
        }
        float oldProgress = progress;
        // Trace: current 30 and total 120 give 0.25, and on a view 400px wide that becomes a bar
        // 100px wide. Because both operands are float, a total of 0 gives Infinity, or NaN when
        // current is also 0, rather than throwing.
        progress = (float) current / total;

        // Only the freshly computed ratio is compared with the value already held in progress;
        // when they are equal, no redraw is requested.
        if (oldProgress == progress) {
            return;
        }

        // Stored as the filled width in pixels
        progress = progress * getWidth();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backgroundRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // The bar uses the track's full height and the same corner radius, and a width of 0 leaves
        // nothing visible on top of the track.
        progressRect.set(0, 0, progress, getHeight());
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }
}
