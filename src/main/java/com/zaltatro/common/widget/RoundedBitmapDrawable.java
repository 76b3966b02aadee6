/*
 * Draws a bitmap into its bounds as a circle, as a rounded rectangle with one radius, or as a path
 * with per-corner radii, with an optional outline in borderColor. onBoundsChange only marks the
 * geometry stale. draw then calls computeDstRect, which places the image by gravity, squares it
 * for circles, maps the bitmap shader onto the result, can trim it to a maxWidth x maxHeight area,
 * and clears the flag. The paint, shader, matrices and rects are shared by these steps and reused
 * across frames. Each method first hands the call to SwordProxy when SwordSwitches.switches6 is
 * set and the proxy reports it supported.
 */
package com.zaltatro.common.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.RequiresApi;
import androidx.core.view.GravityCompat;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@RequiresApi(Build.VERSION_CODES.GINGERBREAD)
public class RoundedBitmapDrawable extends Drawable {
  private Paint paint;
  /**
   * Source image. draw does nothing while it is null, and computeDstRect divides by its width and
   * height when a shader is set.
   */
  Bitmap bitmap;
  
  private Matrix shaderMatrix;
  /**
   * Integer destination computed from gravity and bounds. dstRectF is its float copy, possibly
   * trimmed, and is what the shader branches draw.
   */
  Rect dstRect;
  private RectF dstRectF;
  private int gravity;
  
  /**
   * When true, the destination is cut to a centred square and cornerRadius becomes half its side.
   */
  private boolean circle;
  private BitmapShader shader;
  private float cornerRadius;
  /**
   * Per-corner radii, used only when useRoundRect is false; Path.addRoundRect expects eight
   * values, an x and a y radius for each corner.
   */
  private float[] cornerRadii;
  private boolean useRoundRect;
  private Path clipPath;
  private int borderColor;
  private boolean hasBorder;
  private Paint borderPaint;
  /**
   * Trimming at the end of computeDstRect runs only when this is set and maxWidth and maxHeight
   * are both positive.
   */
  private Matrix boundsMatrix;
  private int maxWidth;
  private int maxHeight;
  /**
   * Set by onBoundsChange and cleared by computeDstRect, so geometry is recomputed once per bounds
   * change rather than on every frame.
   */
  private boolean boundsChanged;
  private int intrinsicWidth;
  private int intrinsicHeight;
  
  /**
   * Radii at or below 0.05 count as square corners, so getOpacity can still report opaque for a
   * near-zero radius.
   */
  private static boolean hasRadius(float radius) {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Float.valueOf(radius), null, 555438056217138L);
      if (swordProxyResult.isSupported)
        return ((Boolean)swordProxyResult.result).booleanValue(); 
    } 
    return (radius > 0.05F);
  }
  
  private void updateRadius() {
    if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555395106543664L).isSupported){
      return;
    }
    // Takes half the smaller intrinsic side, truncated by integer division before widening: 101x80
    // gives 40. computeDstRect later replaces this with half of the square actually cut from the
    // bounds.
    cornerRadius = Math.min(intrinsicHeight, intrinsicWidth) / 2;
  }
  
  public final Bitmap getBitmap() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 555304912228915L);
      if (swordProxyResult.isSupported)
        return (Bitmap)swordProxyResult.result; 
    } 
    return this.bitmap;
  }
  
  void applyGravity(int gravity, int width, int height, Rect container, Rect outRect) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(gravity, width, height, container, outRect, this, 555343566935092L).isSupported)
      return; 
    // Layout direction 0 is left-to-right, so START and END gravity resolve as left and right.
    GravityCompat.apply(gravity, width, height, container, outRect, 0);
  }
  
  @Override
  public void draw(Canvas canvas) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 555369336739378L).isSupported)
      return; 
    Bitmap bitmap = this.bitmap;
    if (bitmap == null)
      return; 
    // Geometry must be current before drawing, because the shader is attached to the paint only
    // inside computeDstRect.
    computeDstRect();
    // Without a shader, the bitmap is stretched into the plain dstRect and any border is a square
    // rectangle; rounding happens only in the shader branches below.
    if (this.paint.getShader() == null) {
      canvas.drawBitmap(bitmap, null, this.dstRect, this.paint);
      if (this.hasBorder) {
        this.borderPaint.setColor(this.borderColor);
        canvas.drawRect(this.dstRect, this.borderPaint);
      } 
      return;
    } 
    // One uniform radius for all corners, which for circles is half the square side.
    if (this.useRoundRect) {
      canvas.drawRoundRect(this.dstRectF, this.cornerRadius, this.cornerRadius, this.paint);
      Log.d("asmith", "showMogo:" + this.hasBorder);
      if (hasBorder) {
        borderPaint.setColor(borderColor);
        Log.d("asmith", "drawRoundRect:" + dstRectF);
        canvas.drawRoundRect(dstRectF, this.cornerRadius, this.cornerRadius, this.borderPaint);
      } 
    } else {
      // The path is created once and reset on every frame, so its shape always follows the current
      // dstRectF and cornerRadii.
      if (this.clipPath == null)
        this.clipPath = new Path(); 
      this.clipPath.reset();
      this.clipPath.addRoundRect(this.dstRectF, this.cornerRadii, Path.Direction.CCW);
      this.clipPath.close();
      canvas.drawPath(this.clipPath, this.paint);
      if (this.hasBorder) {
        this.borderPaint.setColor(this.borderColor);
        canvas.drawPath(this.clipPath, this.borderPaint);
      } 
    } 
  }
  
  void computeDstRect() {
    if(SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555365041772081L).isSupported){
      return;
    }
    // Skipped when nothing changed, so dstRectF keeps any trimming from the previous pass.
    if (boundsChanged){
      if (circle){
        int size = Math.min(this.intrinsicWidth, this.intrinsicHeight);
        applyGravity(this.gravity, size, size, getBounds(), this.dstRect);
        // Example: FILL gravity in 300x200 bounds gives a 300x200 dstRect, squareCutSize 200, an
        // inset of 50 horizontally and 0 vertically, and so a centred 200x200 square with radius
        // 100.
        int squareCutSize = Math.min(this.dstRect.width(), this.dstRect.height());
        int left = Math.max(0, (this.dstRect.width() - squareCutSize) / 2);
        int top = Math.max(0, (this.dstRect.height() - squareCutSize) / 2);
        this.dstRect.inset(left, top);
        this.cornerRadius = 0.5F * squareCutSize;
      }else{
        applyGravity(this.gravity, this.intrinsicWidth, this.intrinsicHeight, getBounds(), this.dstRect);
      }
      this.dstRectF.set(this.dstRect);
      if (this.shader != null) {
        // Translating to the rect's corner and pre-scaling by destination size over bitmap size
        // stretches the whole bitmap over dstRectF; a 50x50 bitmap in a 200x200 rect scales by 4.
        this.shaderMatrix.setTranslate(this.dstRectF.left, this.dstRectF.top);
        this.shaderMatrix.preScale(this.dstRectF.width() / this.bitmap.getWidth(), this.dstRectF
            .height() / this.bitmap.getHeight());
        this.shader.setLocalMatrix(this.shaderMatrix);
        this.paint.setShader(this.shader);
      } 
      // Clip the destination rect to the part of the mapped bounds that lies inside maxWidth x maxHeight
      if (maxWidth > 0 && maxHeight > 0 && boundsMatrix != null) {
        // The shader mapping was fixed before this step, so the bitmap keeps its scale and
        // position and only the drawn area shrinks.
        RectF out = new RectF();
        RectF bounds = new RectF(this.getBounds());
        boundsMatrix.mapRect(out, bounds);
        Log.d("asmith", "out:" + out.toString());
        Log.d("asmith", "bounds:" + this.getBounds().toString());
        Log.d("asmith", "mDstRect:" + dstRect.toString());
        // Each edge past a limit becomes the hidden fraction of the mapped size scaled to the
        // bounds and truncated to whole pixels: out.left -20 with out width 100 and bounds width
        // 50 sets left to 10.
        if (out.left < 0) {
          dstRectF.left = (int)(Math.abs(out.left) / out.width() * 
              this.getBounds().width());
        }          
        if (out.top < 0) {
          dstRectF.top = (int)(Math.abs(out.top) / out.height() * 
              this.getBounds().height());
        }
        if (out.right > maxWidth) {
          dstRectF.right = (int)((maxWidth - out.left) / out.width() * 
              this.getBounds().width());
        } 
        if (out.bottom > maxHeight) {
          dstRectF.bottom = (int)((maxHeight - out.top) / out.height() * 
              this.getBounds().height());
        } 
        Log.e("asmith", "adjust mDstRectF:" + dstRectF.toString());
      } 
      // Cleared last, so later draws reuse this geometry until the next onBoundsChange.
      this.boundsChanged = false;
    } 
  }
  
  @Override
  public int getAlpha() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 555377926673972L);
      if (swordProxyResult.isSupported)
        return ((Integer)swordProxyResult.result).intValue(); 
    } 
    return this.paint.getAlpha();
  }
  
  @Override
  public ColorFilter getColorFilter() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 555386516608566L);
      if (swordProxyResult.isSupported)
        return (ColorFilter)swordProxyResult.result; 
    } 
    return this.paint.getColorFilter();
  }
  
  @Override
  public int getIntrinsicHeight() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 555429466282544L);
      if (swordProxyResult.isSupported)
        return ((Integer)swordProxyResult.result).intValue(); 
    } 
    return this.intrinsicHeight;
  }
  
  @Override
  public int getIntrinsicWidth() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 555425171314743L);
      if (swordProxyResult.isSupported)
        return ((Integer)swordProxyResult.result).intValue(); 
    } 
    return this.intrinsicWidth;
  }
  
  @Override
  public int getOpacity() {
    if (SwordSwitches.switches6 != null) {
      SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 555433761249841L);
      if (swordProxyResult.isSupported)
        return ((Integer)swordProxyResult.result).intValue(); 
    } 
    // Opaque only when a bitmap with no alpha channel fills the bounds at full paint alpha, with
    // no circle and no real corner radius; any other case can leave transparent pixels.
    if (gravity == Gravity.FILL && !circle && bitmap != null && !bitmap.hasAlpha() && paint.getAlpha() >= 255 && 
      !hasRadius(cornerRadius)) {
      return PixelFormat.OPAQUE;
    }
    return PixelFormat.TRANSLUCENT;
  }
  
  @Override
  public void onBoundsChange(Rect bounds) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bounds, this, 555416581380149L).isSupported)
      return; 
    super.onBoundsChange(bounds);
    // The radius is refreshed here, but the actual cut waits for draw, because boundsChanged
    // defers computeDstRect.
    if (circle){
      updateRadius();
    }
    boundsChanged = true;
  }
  
  @Override
  public void setAlpha(int alpha) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 555373631706675L).isSupported)
      return; 
    // A redraw is requested only when the alpha actually changes.
    if (alpha != this.paint.getAlpha()) {
      this.paint.setAlpha(alpha);
      invalidateSelf();
    } 
  }
  
  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorFilter, this, 555382221641269L).isSupported)
      return; 
    this.paint.setColorFilter(colorFilter);
    invalidateSelf();
  }
  
  @Override
  public void setDither(boolean dither) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(dither), this, 555360746804784L).isSupported)
      return; 
    this.paint.setDither(dither);
    invalidateSelf();
  }
  
  @Override
  public void setFilterBitmap(boolean filter) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(filter), this, 555356451836983L).isSupported)
      return; 
    this.paint.setFilterBitmap(filter);
    invalidateSelf();
  }
}
