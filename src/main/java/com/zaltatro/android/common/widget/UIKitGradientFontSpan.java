/*
 * Paints a span's text with a linear gradient instead of a flat colour. When the span updates the
 * text paint, it builds a LinearGradient from startColor to endColor, sizes it to the measured
 * width and line height of the stored text, takes its direction from the stored GradientDrawable
 * orientation, and installs it as the paint's shader.
 */
package com.zaltatro.android.common.widget;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class UIKitGradientFontSpan extends ForegroundColorSpan {

  /**
   * Measured to size the gradient; when it is null or empty no shader is set and the paint is left
   * unchanged.
   */
  private String text;
  private int startColor;
  private int endColor;
  /**
   * Null, or any orientation not tested in createGradient such as LEFT_RIGHT, gives a
   * left-to-right gradient.
   */
  private GradientDrawable.Orientation orientation;

  /**
   * Returns null for empty text or a missing paint. Otherwise the gradient box starts at (startX,
   * startY), is as wide as the measured text and as tall as descent minus ascent, and the
   * orientation picks which corners the colours run between.
   */
  private LinearGradient createGradient(String str, Paint paint,
      @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int startX,
      @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int startY) {
    if (TextUtils.isEmpty(str) || paint == null) {
      return null;
    }

    // For example, text measuring 120 px with ascent -30 and descent 8 from origin (0,0) gives
    // endX 120 and endY 38.
    float endX = startX + paint.measureText(str);
    float endY = startY + (paint.descent() - paint.ascent());
    if (orientation == GradientDrawable.Orientation.TOP_BOTTOM) {
      return new LinearGradient(startX, startY, startX, endY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    if (orientation == GradientDrawable.Orientation.TR_BL) {
      return new LinearGradient(endX, startY, startX, endY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    if (orientation == GradientDrawable.Orientation.RIGHT_LEFT) {
      return new LinearGradient(endX, startY, startX, startY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    if (orientation == GradientDrawable.Orientation.BR_TL) {
      return new LinearGradient(endX, endY, startX, startY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    if (orientation == GradientDrawable.Orientation.BOTTOM_TOP) {
      return new LinearGradient(startX, endY, startX, startY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    if (orientation == GradientDrawable.Orientation.BL_TR) {
      return new LinearGradient(startX, endY, endX, startY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    if (orientation == GradientDrawable.Orientation.TL_BR) {
      return new LinearGradient(startX, startY, endX, endY, startColor, endColor, Shader.TileMode.CLAMP);
    }
    // Default case runs left to right along the top edge; CLAMP extends the end colours beyond the
    // box.
    return new LinearGradient(startX, startY, endX, startY, startColor, endColor, Shader.TileMode.CLAMP);
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {
    if (ds == null) {
      return;
    }

    LinearGradient linearGradient = createGradient(text, ds, 0, 0);
    if (linearGradient == null) {
      return;
    }

    ds.setShader(linearGradient);
  }

  /**
   * The 0 colour passed up is not applied, since updateDrawState does not call super.
   */
  protected UIKitGradientFontSpan() {
    super(0);
  }
}
