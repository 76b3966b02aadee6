/*
 * Draws a circular playback-progress ring over this layout's children: dispatchDraw first draws
 * the children, then an outline circle, a progress arc running clockwise from 12 o'clock, a
 * gradient leading edge and a dot at the arc head. initPaints picks the progress colour from the
 * skin, and updateSkin picks it again; night mode selects which skin key is used. The sweep shader
 * is built on the first draw and cached until setProgressSweepColors or updateSkin clears it. The
 * head dot's glow depends on play state, taken from an injected supplier or else from the playback
 * service.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Supplier;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

public class KGMiniPlayingBarPlayBtnProgressBg extends FrameLayout implements ISkinViewUpdate {

  private Paint circlePaint;
  private Paint progressPaint;
  private Paint sweepPaint;
  private Paint shadowPaint;

  private int progressColor;
  /**
   * Fraction of a full turn; dispatchDraw multiplies it by 360, so 0.25 draws a 90 degree arc.
   */
  private float progress;
  private float strokeWidth;

  /**
   * Each flag gates one layer in dispatchDraw; enableProgress gates the arc, the sweep edge and
   * the dot together.
   */
  private boolean showProgressArc = true;
  private boolean showSweepEdge = true;
  private boolean showHeadDot = true;
  private boolean enableProgress = true;
  private boolean enableCircle = true;
  /**
   * Cached shader; null means it is rebuilt on the next draw from the current size and colours,
   * and it is not rebuilt when only the size changes.
   */
  private SweepGradient sweepGradient;
  private RectF arcRect;
  /**
   * Set only while enableCircle draws; the head dot is placed on this radius, so it keeps its last
   * value (0 before any circle draw).
   */
  private float circleRadius;
  private Supplier<Boolean> playStateSupplier;

  public KGMiniPlayingBarPlayBtnProgressBg(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();
  }

  public KGMiniPlayingBarPlayBtnProgressBg(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private void initPaints() {
    // When SwordSwitches.switches6 is present and SwordProxy reports the call as supported, the
    // body is skipped; the same guard opens the other methods here.
    if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558985699256372L).isSupported) {
      return;
    }
    // Night mode selects the PLAYINGBAR_PROGRESS key, otherwise COMMON_WIDGET.
    playingMode = NightModeUtils.isNightMode();
    progressColor = SkinManager.getInstance().getColor(playingMode ? SkinColorKey.PLAYINGBAR_PROGRESS :
SkinColorKey.COMMON_WIDGET);
    strokeWidth = SystemUtils.dipToPx(2.0f);
    circlePaint = new Paint();
    circlePaint.setAntiAlias(true);

    // The outline is transparent, so it shows nothing, but drawing it still sets circleRadius for
    // the dot.
    circlePaint.setColor(Color.TRANSPARENT);
    circlePaint.setStrokeWidth(strokeWidth);
    circlePaint.setStyle(Style.STROKE);

    progressStrokeWidth = SystemUtils.dipToPx(2.5f);
    progressPaint = new Paint();
    progressPaint.setAntiAlias(true);
    progressPaint.setDither(true);
    progressPaint.setStrokeCap(Cap.ROUND);
    progressPaint.setColor(progressColor);
    progressPaint.setStrokeWidth(progressStrokeWidth);
    progressPaint.setStyle(Style.STROKE);
    arcRect = new RectF();

    sweepPaint = new Paint();
    sweepPaint.setAntiAlias(true);
    sweepPaint.setDither(true);
    sweepPaint.setStrokeCap(Cap.BUTT);
    sweepPaint.setStrokeWidth(progressStrokeWidth);
    sweepPaint.setStyle(Style.STROKE);
    // SRC_ATOP paints the gradient only where pixels already exist, so it colours the progress arc
    // beneath it and nothing outside it.
    sweepPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

    shadowPaint = new Paint();
    // The dot uses SRC_ATOP as well, so it shows only over pixels that were drawn before it.
    shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    shadowPaint.setStyle(Style.FILL);
    shadowPaint.setAntiAlias(true);

    posBuffer = new float[2];
    tanBuffer = new float[2];
    progressPath = new Path();
  }

  float[] posBuffer;
  float[] tanBuffer;

  @Override
  public void dispatchDraw(Canvas canvas) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 558989994223669L).isSupported) {
      return;
    }
    // Children are drawn first so the ring lies on top of them.
    super.dispatchDraw(canvas);
    if (DebugLog.isDebug) {
      DebugLog.log("zhpu_canvas", "canvas  " + progress);
    }
    // Everything is centred at size/2, so a non-square view draws in its top-left square.
    int size = Math.min(getWidth(), getHeight());
    if (enableCircle) {
      float radius = size * 1f / 2;
      // The radius is inset by half the stroke so the stroke stays inside the square: with size
      // 100 and a 2 px stroke, the radius is 49.
      canvas.drawCircle(radius, radius, radius - strokeWidth / 2, circlePaint);
      this.circleRadius = radius - strokeWidth / 2;
    }

    if (enableProgress) {
      // Built once: two progress-colour entries, then a resource colour; updateSkin rewrites the
      // first two in place.
      if (defaultSweepColors == null) {
        defaultSweepColors = new int[]{progressColor, progressColor, getResources().getColor(resids.ColorRes2.colorRes09)};
      }
      int[] sweepColor = this.sweepColors != null ? this.sweepColors : defaultSweepColors;
      if (sweepGradient == null) {
        // Stops 0, 0.125 and 0.25 keep the solid progress colour for 45 degrees, then blend to the
        // third colour by 90 degrees; the -90 rotation moves the gradient's start from 3 o'clock
        // to 12 o'clock.
        sweepGradient =
            new SweepGradient(size * 1f / 2, size * 1f / 2, sweepColor, new float[]{0f, 0.125f, 0.25f});
        Matrix matrix = new Matrix();
        matrix.setRotate(-90f, size * 1f / 2, size * 1f / 2);
        sweepGradient.setLocalMatrix(matrix);
        sweepPaint.setShader(sweepGradient);
      }
      float strokeR = progressStrokeWidth / 2;
      // Inset by half the progress stroke, then widened 0.5 px per side: with size 100 and a 5 px
      // stroke the rect spans 2.0 to 98.0.
      arcRect.set(
          (strokeR) - 0.5f,
          (strokeR) - 0.5f,
          (size * 1f) - (strokeR) + 0.5f,
          (size * 1f) - (strokeR) + 0.5f);
      float p = progress * 360;
      if (showProgressArc) {
        // A start angle of -90 is 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, p, false, progressPaint);
      }
      if (showSweepEdge) {
        if (DebugLog.isDebug) {
          DebugLog.log("zhpu_arc", "p*3 " + p);
        }

        //超过90°时先旋转画布，再绘制90°的渐变段，然后补绘其余进度。
        if (p <= 90) {
          canvas.drawArc(arcRect, -90, p, false, sweepPaint);
        } else {
          canvas.save();
          canvas.rotate(p - 90, size * 1f / 2, size * 1f / 2);
          canvas.drawArc(arcRect, -90, 90, false, sweepPaint);
          //其余进度多画5°。
          canvas.drawArc(arcRect, - p, p - 90 + 5f, false, progressPaint);
          canvas.restore();
        }
      }

      // No dot at zero progress.
      if (showHeadDot && progress > 0) {

        boolean playingNow;
        if (playStateSupplier != null) {
          // The result is compared by identity with Boolean.TRUE, so a null result reads as not
          // playing.
          playingNow = playStateSupplier.get() == Boolean.TRUE;
        } else {
          playingNow = PlaybackServiceUtil.isPlayingNow();
        }
        shadowPaint.setColor(getResources().getColor(resids.ColorRes2.colorRes09));
        // When playing, the dot has a 2dp radius and a 2dp glow; otherwise it has a 1dp radius and
        // no shadow.
        shadowPaint.setShadowLayer(playingNow ? SystemUtils.dipToPx(2.0f) : 0f, 0f, 0f,
            getResources().getColor(resids.ColorRes2.colorRes09));
        // The dot sits at angle p-90 on circleRadius: for p=90 it is at (size/2 + r, size/2), the
        // right edge.
        canvas.drawCircle(
            (float) (size * 1f / 2 + (circleRadius * Math.cos(Math.toRadians(p - 90)))),
            (float) ((size * 1f / 2) + circleRadius * Math.sin(Math.toRadians(p - 90))),
            SystemUtils.dipToPx(playingNow ? 2.0f : 1.0f),
            shadowPaint);
      }
    }

  }

  /*
   *  进度的宽度
   * */
  private float progressStrokeWidth;

  Path progressPath;

  /**
   * Built lazily in dispatchDraw and changed in place by updateSkin.
   */
  private int[] defaultSweepColors;

  /**
   * This setter and the two after it don't call invalidate, so the change shows on the next
   * redraw.
   */
  public void setEnableCircle(boolean enableCircle) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enableCircle, this, 558981404289075L).isSupported) {
      return;
    }
    this.enableCircle = enableCircle;
  }

  public void setEnableProgress(boolean enableProgress) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enableProgress, this, 558977109321778L).isSupported) {
      return;
    }
    this.enableProgress = enableProgress;
  }

  public void setPlayStateSupplier(Supplier<Boolean> supplier) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(supplier, this, 559007174093361L).isSupported) {
      return;
    }
    this.playStateSupplier = supplier;
  }

  public void setProgressColorFilter(ColorFilter cf) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(cf, this, 558998584158263L).isSupported) {
      return;
    }
    // The filter is compared by identity, so passing the same instance skips the redraw.
    if (progressPaint.getColorFilter() != cf) {
      progressPaint.setColorFilter(cf);
      invalidate();
    }
  }

  /**
   * Holds the night-mode flag from the skin lookup, not the play state.
   */
  boolean playingMode;

  /*
   *  设置进度条渐变色 默认是自动适配模式主题色
   * */
  public void setProgressSweepColors(int[] colors) {
    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colors, this, 559002879126064L).isSupported) {
      return;
    }
    // Clearing the shader forces a rebuild with the new colours; null falls back to the default
    // colours.
    sweepGradient = null;
    this.sweepColors = colors; //with no matter colors is null or not
    invalidate();
  }

  private int[] sweepColors;

  @Override
  public void updateSkin() {
    // The shader is cleared so the new progressColor reaches the gradient; custom sweepColors stay
    // as they are.
    sweepGradient = null;
    playingMode = NightModeUtils.isNightMode();
    progressColor = SkinManager.getInstance().getColor(playingMode ? SkinColorKey.PLAYINGBAR_PROGRESS :
SkinColorKey.COMMON_WIDGET);
    if (defaultSweepColors != null) {
      defaultSweepColors[0] = progressColor;
      defaultSweepColors[1] = progressColor;
    }

    progressPaint.setColor(progressColor);
    invalidate();
  }
}
