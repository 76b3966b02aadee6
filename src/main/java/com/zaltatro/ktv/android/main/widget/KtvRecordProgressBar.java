/*
 * Draws a circular pie-style progress indicator: a full disc in the background color, with a
 * clockwise wedge in the foreground color that starts at 12 o'clock. redrawBitmap renders the
 * picture into an offscreen bitmap whenever the size or progress changes, and onDraw only copies
 * that bitmap to the centre of the view. onSizeChanged sets the bitmap bounds from the view size
 * minus strokePadding on each side, and setProgress turns a percentage into the wedge angle.
 * Colors come from the KtvRecordProgressBar styleable attributes, with white and black as
 * defaults.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvRecordProgressBar extends View {

  /**
   * Serves as the oval for both arcs and also as the bitmap size; it is empty until onSizeChanged
   * or redrawBitmap fills it.
   */
  private final RectF arcBounds = new RectF();
  private final RectF innerArcBounds = new RectF();

  private final Paint foregroundPaint = new Paint();
  private final Paint backgroundPaint = new Paint();
  private final Paint clearPaint = new Paint();
  private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
  private Bitmap progressBitmap;

  private int foregroundColor = 0xFFFFFFFF;
  private int backgroundColor = 0xFF000000;
  /**
   * Space kept between the view edge and the disc on each side: the ktv_progress_bar_padding
   * dimension plus 4dp.
   */
  private float strokePadding;
  /**
   * Sweep in degrees, measured clockwise from 12 o'clock.
   */
  private int progressAngle;

  public KtvRecordProgressBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // Attributes are read before the paints are colored, so colors given in XML replace the
    // defaults.
    readAttributes(context.obtainStyledAttributes(attributeSet, R.styleable.KtvRecordProgressBar));
    Resources resources = context.getResources();
    strokePadding = resources.getDimension(R.dimen.ktv_progress_bar_padding) + 4.0f * resources.getDisplayMetrics().density;

    foregroundPaint.setColor(foregroundColor);
    foregroundPaint.setAntiAlias(true);

    backgroundPaint.setColor(backgroundColor);
    backgroundPaint.setAntiAlias(true);

    clearPaint.setXfermode(clearXfermode);
    clearPaint.setAntiAlias(true);
  }

  private void readAttributes(TypedArray attributes) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(attributes, this, 210921549009948L).isSupported) {
      return;
    }

    foregroundColor = attributes.getColor(R.styleable.KtvRecordProgressBar_rforegroundColor, foregroundColor);
    backgroundColor = attributes.getColor(R.styleable.KtvRecordProgressBar_rbackgroundColor, backgroundColor);
    attributes.recycle();
  }

  private void redrawBitmap() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 210943023846937L).isSupported) {
      return;
    }
    // Before the first layout the bounds are empty, so a 24dp square is used instead. The view
    // must be larger than 2 * strokePadding in each dimension, since negative bounds skip this
    // fallback and Bitmap.createBitmap rejects them.
    if(arcBounds==null||(int)arcBounds.width()==0){
      arcBounds.set(0.0f, 0.0f, SystemUtils.dipToPx(24.0f), SystemUtils.dipToPx(24.0f));
    }
    progressBitmap = Bitmap.createBitmap((int)arcBounds.width(),(int)arcBounds.height(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(progressBitmap);
    // With useCenter true the arcs are filled slices; the background disc is drawn first and the
    // wedge on top of it.
    canvas.drawArc(arcBounds, -90.0f, 360.0f, true, backgroundPaint);
    // Below 3 degrees the wedge is barely visible, so a line from the centre to the top edge marks
    // the start. For example, progress 0 gives angle 0, and only this line shows over the disc.
    if(progressAngle <3){
      canvas.drawLine(arcBounds.width()/2, arcBounds.height()/2, arcBounds.width()/2, 0, foregroundPaint);
    }
    canvas.drawArc(arcBounds, -90.0f, progressAngle, true, foregroundPaint);
    // postInvalidate instead of invalidate, so this also works when setProgress is called off the
    // UI thread.
    postInvalidate();
  }

  @Override
  public void onDraw(Canvas c) {
    if(progressBitmap!=null){
      // Centres the bitmap: a 100px view with 10px strokePadding gets an 80px bitmap drawn at
      // 10,10.
      c.drawBitmap(progressBitmap, this.getWidth()/2 - progressBitmap.getWidth()/2, this.getHeight()/2 - progressBitmap.getHeight()/2, null);
    }
  }

  @Override
  public void onSizeChanged(@IntRange(from = -2147483648L, to = 2147483647L) int newW, @IntRange(from = -2147483648L, to = 2147483647L) int newH, @IntRange(from = -2147483648L, to = 2147483647L) int oldW, @IntRange(from = -2147483648L, to = 2147483647L) int oldH) {
    // The bounds start at 0,0 because they describe the bitmap rather than the view; onDraw adds
    // the centring offset.
    float actualHeight = (newH - 2.0f * strokePadding);
    float actualWidth = (newW - 2.0f * strokePadding);

    //圆心的位置（x,y）
    float centerWidth = actualWidth / 2.0f;
    float centerHeight = actualHeight / 2.0f;

    float diameter = Math.min(centerWidth, centerHeight);
    arcBounds.set(0.0f, 0.0f, actualWidth, actualHeight);

    float innerDiameter = diameter * 0.84f;

    //内圆的范围
    innerArcBounds.set(centerWidth - innerDiameter, centerHeight - innerDiameter, centerWidth + innerDiameter, centerHeight + innerDiameter);
    redrawBitmap();
  }

  @Override
  public void setBackgroundColor(@IntRange(from = -2147483648L, to = 2147483647L) int color) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 210930138944542L).isSupported) {
      return;
    }

    // Only the paint changes here; the cached bitmap keeps the old color until redrawBitmap runs
    // again from setProgress or onSizeChanged.
    backgroundColor = color;
    backgroundPaint.setColor(color);
    this.invalidate();
  }

  public void setForegroundColor(@IntRange(from = -2147483648L, to = 2147483647L) int color) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 210925843977245L).isSupported) {
      return;
    }

    foregroundColor = color;
    foregroundPaint.setColor(color);
    invalidate();
  }

  public synchronized void setProgress(@IntRange(from = -2147483648L, to = 2147483647L) int newProgress) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newProgress, this, 210934433911839L).isSupported) {
      return;
    }
    // Progress is read as a percentage: 25 gives 90 degrees and 100 gives 360, with the product
    // truncated to int.
    progressAngle = (int)(newProgress*3.6);
    if (newProgress > 360) {
      progressAngle = 360;
    }
    redrawBitmap();
  }
}
