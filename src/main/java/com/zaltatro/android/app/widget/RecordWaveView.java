/*
 * Animated record indicator of seven short vertical bars in a fixed 33 by 12 dp box. stepRunnable
 * moves step from 0 to 6 every 300 ms. Each frame lights bars 0 to stepMap[step] with the active
 * or highlight paint and paints the rest with the inactive paint, counting from the right when
 * reversed is set. A step of -1 means stopped and draws nothing; stopAnimation and detaching
 * return to that state.
 */
package com.zaltatro.android.app.widget;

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

public class RecordWaveView extends View {

  private boolean reversed;

  private boolean highlighted;

  /**
   * The limit of lit bars for each step: step 1 gives 2, so bars 0, 1 and 2 are lit; step 5 gives
   * 5, lighting six bars.
   */
  private int[] stepMap = new int[]{
      0,
      2, 1,
      4, 3,
      5,
      1, 3,
      0
  };

  /**
   * Seven vertical paths, the i-th at x = 1.5dp + i * 5dp.
   */
  private Path[] wavePaths = new Path[7];

  private int step = -1;

  /**
   * Each run advances step, wraps from 6 back to 0 and redraws, so one cycle takes 7 × 300 = 2100
   * ms. It removes itself before posting again, which keeps a single copy pending.
   */
  private Runnable stepRunnable = new Runnable() {
    @Override
    public void run() {
      step++;
      if (step > 6) {
        step = 0;
      }
      invalidate();
      removeCallbacks(this);
      postDelayed(this, 300);
    }
  };

  private Paint inactivePaint;
  private Paint activePaint;
  private Paint highlightPaint;

  public RecordWaveView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecordWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inactivePaint = new Paint();
    inactivePaint.setColor(Color.parseColor("#D8D8D8"));
    // Stroke of 3dp with round caps; the other two paints copy these settings and change only the
    // color.
    inactivePaint.setStrokeWidth(SystemUtils.dipToPxWith(getContext(), 3));
    inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    inactivePaint.setStrokeCap(Paint.Cap.ROUND);

    activePaint = new Paint();
    activePaint.set(inactivePaint);
    activePaint.setColor(Color.parseColor("#47C5FF"));

    highlightPaint = new Paint();
    highlightPaint.set(inactivePaint);
    highlightPaint.setColor(Color.parseColor("#E75171"));

    for (int i = 0; i < 7; i++) {
      Path path = new Path();
      // The last bar sits at 1.5 + 6 × 5 = 31.5 dp, and half the 3dp stroke takes it to the 33 dp
      // width set in onMeasure.
      float x = SystemUtils.dipToPxWith(getContext(), 1.5f + i * 5);
      path.moveTo(x, 1.5f);
      path.lineTo(x, SystemUtils.dipToPxWith(getContext(), 10.5f));
      wavePaths[i] = path;
    }
  }

  public void stopAnimation() {
    removeCallbacks(stepRunnable);
    // Reset to -1 so onDraw paints no bars.
    step = -1;
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopAnimation();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Log.d("RecordWaveView", "onDraw: step:" + step);
    if (step == -1) {
      return;
    }
    for (int i = 0; i < 7; i++) {
      int index;
      if (reversed) {
        // When reversed, bar i uses the mirrored path, so lighting starts at the right end.
        index = 6 - i;
      } else {
        index = i;
      }
      if (i <= stepMap[step]) {
        canvas.drawPath(wavePaths[index], highlighted ? highlightPaint : activePaint);
      } else {
        canvas.drawPath(wavePaths[index], inactivePaint);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Replaces whatever size the parent offered with a fixed 33 by 12 dp.
    setMeasuredDimension(SystemUtils.dipToPxWith(getContext(), 33), SystemUtils.dipToPxWith(getContext(), 12));
  }
}
