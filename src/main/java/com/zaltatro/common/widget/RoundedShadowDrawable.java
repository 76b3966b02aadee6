/*
 * Fills a rounded rectangle with one paint, inset by a fixed amount on every side of its bounds.
 * onBoundsChange recomputes the rectangle and draw only renders it, so bounds must be set before
 * the first draw. Alpha and colour filter are passed straight to the paint. When the proxy does
 * not take over, the drawable reports itself as translucent.
 */
package com.zaltatro.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundedShadowDrawable extends Drawable {
  private Paint paint;
  
  private RectF rect;
  
  private float radius;
  
  private float inset;
  
  @Override
  public void draw(Canvas canvas) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 544391400166966L).isSupported)
      return; 
    canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
  }
  
  @Override
  public int getOpacity() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 544404285069361L);
      if (swordProxyResult.isSupported)
        return ((Integer)swordProxyResult.result).intValue(); 
    } 
    // Translucent, because the rounded corners and the inset margin leave pixels uncovered.
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  public void onBoundsChange(Rect bounds) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bounds, this, 544387105199669L).isSupported)
      return; 
    super.onBoundsChange(bounds);
    this.rect.set(bounds);
    // The inset shrinks both sides of each axis: 100x60 bounds with inset 4 give a 92x52
    // rectangle.
    this.rect.inset(this.inset, this.inset);
  }
  
  @Override
  public void setAlpha(@IntRange(from = -2147483648L, to = 2147483647L) int alpha) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 544395695134263L).isSupported)
      return; 
    this.paint.setAlpha(alpha);
  }
  
  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorFilter, this, 544399990102064L).isSupported)
      return; 
    this.paint.setColorFilter(colorFilter);
  }
}
