/*
 * Draws seven short vertical bars as a recording level meter and animates how many of them are
 * lit. The bar paths are built once in the constructor; stepRunnable advances step every 300 ms
 * and invalidates, and onDraw lights bars from one end up to the level stepLevels[step]. step is
 * -1 while idle, which draws nothing, and reset, also called when the view is detached, stops the
 * loop and returns to that state.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RecordWaveView extends View {
    /**
     * Level per step: at step s the bars at positions 0 to stepLevels[s] are lit, so level 0
     * lights one bar and level 5 lights six; only entries 0 to 6 are read, because step wraps
     * after 6.
     */
    private int[] stepLevels = new int[]{0, 2, 1, 4, 3, 5, 1, 3, 0};
    /**
     * One vertical line path per bar, indexed left to right.
     */
    private Path[] bars = new Path[7];
    private boolean reversed;
    private boolean highlighted;
    private Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            RecordWaveView.this.step++;
            // Steps run 0 to 6 and then wrap to 0; from the idle -1 the first run moves to 0.
            if (RecordWaveView.this.step > 6) {
                RecordWaveView.this.step = 0;
            }

            RecordWaveView.this.invalidate();
            // Removing pending copies before reposting keeps a single 300 ms loop even if run is
            // entered more than once.
            RecordWaveView.this.removeCallbacks(RecordWaveView.this.stepRunnable);
            RecordWaveView.this.postDelayed(this, 300L);
        }
    };
    private Paint barPaint;
    private Paint activePaint;
    private Paint highlightPaint;
    private int step = -1;

    public RecordWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.barPaint = new Paint();
        this.barPaint.setColor(Color.parseColor("#D8D8D8"));
        // All three paints share a 3dp, round-capped stroke; activePaint and highlightPaint copy
        // barPaint and change only the colour.
        this.barPaint.setStrokeWidth((float)SystemUtils.dipToPxWith(this.getContext(), 3.0F));
        this.barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.barPaint.setStrokeCap(Paint.Cap.ROUND);
        this.activePaint = new Paint();
        this.activePaint.set(this.barPaint);
        this.activePaint.setColor(Color.parseColor("#47C5FF"));
        this.highlightPaint = new Paint();
        this.highlightPaint.set(this.barPaint);
        this.highlightPaint.setColor(Color.parseColor("#E75171"));
        for(int i = 0; i < 7; ++i) {
            Path path = new Path();
            // Bar i sits at x = 1.5 + 5i dp, so bar 6 is at 31.5dp; each line runs from the fixed
            // top of 1.5 down to 10.5dp.
            int left = SystemUtils.dipToPxWith(this.getContext(), 1.5F + (float)(i * 5));
            float top = 1.5F;
            path.moveTo((float)left, top);
            path.lineTo((float)left, (float)SystemUtils.dipToPxWith(this.getContext(), 10.5F));
            this.bars[i] = path;
        }

    }

    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548372834909749L).isSupported) {
            return;
        }
        // Removing the callbacks stops the loop, and step -1 makes the next draw empty.
        this.removeCallbacks(this.stepRunnable);
        this.step = -1;
        this.invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("RecordWaveView", "onDraw: step:" + this.step);
        if(this.step == -1) {
            return;
        }

        for(int i = 0; i < 7; ++i) {
            int idx;
            if(this.reversed) {
                // When reversed, lighting starts at the rightmost bar, index 6, instead of the
                // leftmost.
                idx = 6 - i;
            } else {
                idx = i;
            }

            // Positions up to the current level use the highlight or active paint and the rest the
            // base paint; e.g. step 3 has level 4, so five bars are lit and two are not.
            if(i <= this.stepLevels[this.step]) {
                canvas.drawPath(this.bars[idx], this.highlighted ? this.highlightPaint : this.activePaint);
            } else {
                canvas.drawPath(this.bars[idx], this.barPaint);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size ignores the specs: 33dp wide, which fits the last bar at 31.5dp plus half of
        // its 3dp stroke, and 12dp tall.
        this.setMeasuredDimension(SystemUtils.dipToPxWith(this.getContext(), (float)32 + 1.0F), SystemUtils.dipToPxWith(this.getContext(), 12.0F));
    }

}
