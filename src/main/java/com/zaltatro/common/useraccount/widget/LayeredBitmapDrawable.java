/*
 * Draws up to three bitmaps stacked at the same origin: a base, an overlay, and an optional badge,
 * with the drawable's size taken from the base bitmap. The constructor sets every field and
 * nothing reassigns them, so the only state that changes later is the base paint's alpha. mutate
 * builds a new instance over the same bitmap references. Each overridden method first offers its
 * call to SwordProxy when SwordSwitches.switches5 is set, and uses the proxy's outcome instead
 * when it reports support.
 */
package com.zaltatro.common.useraccount.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LayeredBitmapDrawable extends Drawable {
    /**
     * The constructor stores the caller's bitmap references without copying them.
     */
    private Bitmap baseBitmap;
    private Bitmap overlayBitmap;
    private Bitmap badgeBitmap;
    private final Paint basePaint;
    private final Paint overlayPaint;
    /**
     * Width and height are read once from baseBitmap in the constructor, so a null baseBitmap
     * fails there with a NullPointerException.
     */
    private final int bitmapWidth;
    private final int bitmapHeight;
    /**
     * Vertical offset for the overlay and the badge; it is always 0, so all layers share the
     * top-left origin.
     */
    private final int overlayOffset;
    /**
     * Not used in drawing; it is only carried into the copy that mutate makes.
     */
    private final int variant;
  public LayeredBitmapDrawable(Bitmap baseBitmap, Bitmap overlayBitmap, Bitmap badgeBitmap, int variant) {
      this.baseBitmap = baseBitmap;
      this.bitmapWidth = baseBitmap.getWidth();
      this.bitmapHeight = baseBitmap.getHeight();
      this.overlayBitmap = overlayBitmap;
      this.badgeBitmap = badgeBitmap;
      this.variant = variant;
      this.basePaint = new Paint();
      this.basePaint.setAntiAlias(true);
      this.overlayPaint = new Paint();
      this.overlayPaint.setAntiAlias(true);
      this.overlayOffset = 0;
  }

  /**
   * Later layers paint over earlier ones: the base first, then the overlay, then the badge only
   * when it is present; the overlay and the badge share overlayPaint.
   */
  @Override public void draw(@NonNull Canvas canvas) {
    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 441707322060330L).isSupported) {
      return;
    }
    canvas.drawBitmap(baseBitmap, 0, 0, basePaint);
    canvas.drawBitmap(overlayBitmap, 0, overlayOffset, overlayPaint);
    if (badgeBitmap != null) {
      canvas.drawBitmap(badgeBitmap, 0, overlayOffset, overlayPaint);
    }
  }

  /**
   * Alpha reaches only basePaint, so the overlay and the badge keep overlayPaint's alpha.
   */
  @Override public void setAlpha(int alpha) {
    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alpha, this, 441711617027627L).isSupported) {
      return;
    }
    basePaint.setAlpha(alpha);
  }

  @Override public void setColorFilter(@Nullable ColorFilter colorFilter) {
    if (SwordSwitches.switches5 != null) {
      boolean isSupported = SwordProxy.proxy1Arg(colorFilter, this, 441724501929518L).isSupported;
    }
  }

  /**
   * TRANSLUCENT tells the framework the result may contain transparent pixels, so content behind
   * it is still drawn.
   */
  @Override public int getOpacity() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 441728796896815L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return PixelFormat.TRANSLUCENT;
  }

  @Override public int getIntrinsicWidth() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 441720206962221L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return bitmapWidth;
  }

  @Override public int getIntrinsicHeight() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 441715911994924L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return bitmapHeight;
  }

  /**
   * Returns a new drawable with new paints over the same bitmaps, so alpha set on the copy does
   * not affect this instance.
   */
  @Override public Drawable mutate() {
    if (SwordSwitches.switches5 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 441703027093033L);
      if (result.isSupported) {
        return (Drawable) result.result;
      }
    }
    return new LayeredBitmapDrawable(baseBitmap, overlayBitmap, badgeBitmap, variant);
  }
}
