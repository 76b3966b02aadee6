/*
 * Draws an audio spectrum as vertical bars from the bottom edge, with an optional reversed mirror
 * of the bars and optional polylines through the bar tops. The constructor reads the style flags
 * and creates a Paint only for each layer that is on. initView fixes the bar count and allocates
 * the height arrays, so it must run before any FFT frame arrives. updateShader gives every active
 * paint one horizontal gradient. onUpdateFFtData turns each frame into line coordinates and paths,
 * which onDraw then paints.
 */
package com.zaltatro.audiovisualizerlib.view.visualizerview.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zaltatro.audiovisualizerlib.view.visualizerview.base.BaseVisualizerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.shader.ColorShade;
import styleable.VisualizerStyleable;

public class BarWithReverseVisualizerView extends BaseVisualizerView {
    /**
     * 镜像效果
     */
    public boolean showMirror = true;
    /**
     * 曲线效果
     */
    public boolean showCurve = false;

    /**
     * Curve stroke width from the attributes. setCurveStokeWidth also pushes it to the curve
     * paints.
     */
    public float curveStrokeWidth = 1.0f;
    public Path curvePath;
    public Paint curvePaint;
    public Path curveMirrorPath;
    public Paint curveMirrorPaint;

    /**
     * Created only when the mirror is on. It copies the bar paint at 30% of its alpha.
     */
    public Paint mirrorPaint;
    /**
     * 条形间距
     */
    public float barStep;

    /**
     * Y coordinate of each bar's top for the current frame, derived from the scaled FFT value.
     */
    public float[] barHeights;
    /**
     * Each bar's top y from the frame before. It is shifted in from barHeights before barHeights
     * is overwritten.
     */
    public float[] prevBarHeights;
    /**
     * Four floats per bar (x, bottom, x, top), as Canvas.drawLines expects. A new array is built
     * on every active frame.
     */
    public float[] barLines;
    /**
     * Same layout as barLines, but each x position takes the height of the bar at the opposite
     * index.
     */
    public float[] mirrorLines;

    public BarWithReverseVisualizerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarWithReverseVisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                VisualizerStyleable.attrs,
                0, 0);
        try {
            // The mirror defaults to on and the curve to off. The bar count does not come from
            // attributes here, because initView sets it.
            showMirror = a.getBoolean(VisualizerStyleable.attrs_show_mirror, true);
            showCurve = a.getBoolean(VisualizerStyleable.attrs_show_curve, false);
            curveStrokeWidth = a.getDimension(VisualizerStyleable.attrs_curve_stroke_width, 1.f);
            keepAspect = a.getBoolean(VisualizerStyleable.attrs_keep_aspect, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }


        if (showMirror) {
            mirrorPaint = new Paint();
            mirrorPaint.setAntiAlias(true);
            mirrorPaint.setStrokeCap(calreDexObserver.getStrokeCap());
            mirrorPaint.setStrokeWidth(calreDexObserver.getStrokeWidth());
            mirrorPaint.setColor(calreDexObserver.getColor());
            // For example, a bar alpha of 255 gives the mirror 76.
            mirrorPaint.setAlpha((int) (calreDexObserver.getAlpha() * 0.3));
            mirrorPaint.setStyle(calreDexObserver.getStyle());
        }

        if (showCurve) {
            curvePaint = new Paint();
            curvePaint.setAntiAlias(true);
            curvePaint.setStrokeCap(calreDexObserver.getStrokeCap());
            curvePaint.setStrokeWidth(curveStrokeWidth);
            curvePaint.setColor(calreDexObserver.getColor());
            // The curve starts at 30% of the bar alpha, and its mirror at 30% of that, so 255
            // gives 76 and then 22.
            curvePaint.setAlpha((int) (calreDexObserver.getAlpha() * 0.3f));
            curvePaint.setStyle(Paint.Style.STROKE);

            curvePath = new Path();

            if (showMirror) {
                curveMirrorPaint = new Paint();
                curveMirrorPaint.setAntiAlias(curvePaint.isAntiAlias());
                curveMirrorPaint.setStrokeCap(curvePaint.getStrokeCap());
                curveMirrorPaint.setStrokeWidth(curvePaint.getStrokeWidth());
                curveMirrorPaint.setColor(curvePaint.getColor());
                curveMirrorPaint.setAlpha((int) (curvePaint.getAlpha() * 0.3f));
                curveMirrorPaint.setStyle(curvePaint.getStyle());

                curveMirrorPath = new Path();
            }
        }
    }

    @Override
    public void initView() {
        // When the proxy reports the call as supported, the method returns and skips its own body.
        // This includes the array allocation below.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652147834725951L).isSupported) {
            return;
        }
        // The bar count is fixed at 72, so onUpdateFFtData accepts only arrays of exactly 72 bins.
        effectValue = 72;
        barStep = -1.0f;
        setAnimationSpeed(animationSpeed);

        // Both height arrays start at 0 here. The first FFT frame after a step reset fills them
        // with the view height, which gives flat bars.
        prevBarHeights = new float[effectValue];
        barHeights = new float[effectValue];

        calreDexObserver.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void updateShader() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652152129693752L).isSupported) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        ColorShade shade = colorShade;
        // Without an explicit shade, a default shade is created and the gradient covers only the
        // left half of the width. The tile mode colors the rest.
        if (shade == null) {
            shade = createDefaultShade(true);
            width = getWidth() / 2f;
        }
        LinearGradient shader = new LinearGradient(
                0,
                height,
                width,
                height,
                shade.getColors(),
                shade.getPositions(),
                shade.getTileMode()
        );
        calreDexObserver.setShader(shader);
        if (showMirror) {
            mirrorPaint.setShader(shader);
        }
        if (showCurve) {
            curvePaint.setShader(shader);
            if (showMirror) {
                curveMirrorPaint.setShader(shader);
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With hiding on, nothing is drawn while the view is silent.
        if (hideWhenSilent && silent) {
            return;
        }
        getMetricInfo().begin();
        // The mirror is drawn first, so the real bars are painted over it and the curves over
        // both.
        if (showMirror && mirrorLines != null) {
            canvas.drawLines(mirrorLines, mirrorPaint);
        }
        if (barLines != null) {
            canvas.drawLines(barLines, calreDexObserver);
        }
        if (showCurve) {
            if (curvePaint != null && curvePath != null) {
                canvas.drawPath(curvePath, curvePaint);
            }
            if (showMirror) {
                if (curveMirrorPaint != null && curveMirrorPath != null) {
                    canvas.drawPath(curveMirrorPath, curveMirrorPaint);
                }
            }
        }
        getMetricInfo().end();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Invalidates the spacing, so the next frame recomputes it from the new width.
        barStep = -1.0f;
    }

    @Override
    public void onUpdateFFtData(float[] fft) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(fft, this, 652156424661049L).isSupported) {
            return;
        }
        // Null frames and frames of the wrong length are dropped without reaching the super call.
        if (fft != null && fft.length == effectValue) {
            // Each bar gets an equal slot, for example a width of 720 with 72 bars gives a step of
            // 10. Both height arrays reset to the bottom edge.
            if (barStep <= 0) {
                barStep = getWidth() * 1.0f / effectValue;

                for (int i = 0; i < prevBarHeights.length; i++) {
                    prevBarHeights[i] = getHeight();
                    barHeights[i] = getHeight();
                }
            }
            if (fftActive) {
                if (fft.length == 0 || height <= 0) {
                    super.onUpdateFFtData(fft);
                    return;
                }
                // A bin above 5 clears silent. Unlike the hide-when-silent check in onDraw, this
                // check runs whether or not hiding is enabled.
                for (float v : fft) {
                    if (v > 5.0) {
                        silent = false;
                        break;
                    }
                }
                if (silent) {
                    super.onUpdateFFtData(fft);
                    return;
                }


                for (int i = 0; i < prevBarHeights.length; i++) {
                    // The magnitude is rounded and scaled by the base scale. For example, |10|
                    // with a scale of 2 gives (10.5·2) = 21, so with height 200 the bar top is
                    // 179. If scaling truncates to 0, the unscaled rounding is used, so 10 with a
                    // scale of 0.01 gives 10.
                    int temp = (int)((Math.abs(fft[i]) + 0.5) * scale);
                    if (temp == 0) {
                        temp = (int)(Math.abs(fft[i]) + 0.5);
                    }
                    float barHeight = getHeight() - temp;
                    // The old height is saved before the new one is written, so prevBarHeights
                    // always trails barHeights by one frame.
                    prevBarHeights[i] = barHeights[i];
                    barHeights[i] = barHeight;
                }
                // New arrays are built for each frame, and the paths are rewound, so nothing from
                // the previous frame remains.
                barLines = new float[prevBarHeights.length * 4];
                if (showMirror) {
                    mirrorLines = new float[prevBarHeights.length * 4];
                }
                if (showCurve) {
                    curvePath.rewind();
                    if (showMirror) {
                        curveMirrorPath.rewind();
                    }
                }
                for (int i = 0; i < prevBarHeights.length; i++) {
                    float y = Math.max(barHeights[i], 0);

                    float startX = barStep / 2f + i * barStep;
                    float stopX = barStep / 2f + i * barStep;

                    float startY;
                    float stopY;

                    // Bars start at the exact bottom edge.
                    startY = getHeight();
                    stopY = y;

                    barLines[(i * 4)] = startX;
                    barLines[(i * 4) + 1] = startY;
                    barLines[(i * 4) + 2] = stopX;
                    // Both the top and its mirrored counterpart are stored as absolute values, and
                    // the top is first clamped at 0, so a bar never ends above the view. The
                    // curve, however, uses the unclamped mirror height.
                    barLines[(i * 4) + 3] = Math.abs(stopY);

                    if (showCurve) {
                        if (i == 0) {
                            curvePath.moveTo(startX, stopY);
                        } else {
                            curvePath.lineTo(startX, stopY);
                        }
                    }
                    if (showMirror) {
                        // Bar i of the mirror gets the height of bar n−1−i, so the spectrum
                        // appears flipped left to right at the same x positions.
                        float oy = Math.abs(barHeights[prevBarHeights.length - 1 - i]);
                        startX = barStep / 2f + i * barStep;
                        stopX = startX;
                        startY = getHeight();
                        stopY = oy;
                        mirrorLines[(i * 4)] = startX;
                        mirrorLines[(i * 4) + 1] = startY;
                        mirrorLines[(i * 4) + 2] = stopX;
                        mirrorLines[(i * 4) + 3] = Math.abs(stopY);

                        if (showCurve) {
                            if (i == 0) {
                                curveMirrorPath.moveTo(startX, stopY);
                            } else {
                                curveMirrorPath.lineTo(startX, stopY);
                            }
                        }
                    }
                }
            }
            super.onUpdateFFtData(fft);
        }

    }

    @Override
    public void setColor(int color) {
        // After the base color changes, the mirror, curve and curve-mirror paints copy it. Their
        // alpha values are set again by the color change.
        super.setColor(color);
        if (showMirror) {
            mirrorPaint.setColor(calreDexObserver.getColor());
        }
        if (showCurve) {
            curvePaint.setColor(calreDexObserver.getColor());
        }
        if (showMirror && showCurve) {
            curveMirrorPaint.setColor(curvePaint.getColor());
        }
    }

    public void setCurveStokeWidth(float strokeWidth) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(strokeWidth, this, 652143539758654L).isSupported) {
            return;
        }
        curveStrokeWidth = strokeWidth;
        if (curvePaint != null) {
            curvePaint.setStrokeWidth(strokeWidth);
        }
        if (curveMirrorPaint != null) {
            // The mirror copies the width from curvePaint. Because curveMirrorPaint exists only
            // when curvePaint does, that paint is present at this point.
            curveMirrorPaint.setStrokeWidth(curvePaint.getStrokeWidth());
        }
    }


}
