/*
 * Draws an audio spectrum as vertical bars rising from the bottom edge, with optional layers on
 * top: a reversed mirror copy of the bars, a polyline through the bar tops and a blurred copy of
 * it, a line along the bottom, and a particle system. The constructor reads the style attributes
 * and creates a Paint only for each layer that is switched on. updateShader gives every active
 * Paint the same horizontal gradient. Each FFT frame passed to onUpdateFFtData is normalized and
 * turned into line coordinates and paths. onDraw then paints whatever the latest frame left in
 * those arrays and paths.
 */
package com.zaltatro.audiovisualizerlib.view.visualizerview.visualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.zaltatro.audiovisualizerlib.view.visualizerview.base.BaseVisualizerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.particle.ParticleSystem;
import app.shader.ColorShade;
import ui.layout.SpeedLevel;
import styleable.VisualizerStyleable;

import java.security.InvalidParameterException;
import java.util.Random;

public class BarWithParticleVisualizerView extends BaseVisualizerView {
    /**
     * 曲线模式下曲线的上下偏移
     */
    public float curveOffsetY = 0.f;
    /**
     * 镜像效果
     */
    public boolean showMirror = false;
    /**
     * 曲线效果
     */
    public boolean showCurve = false;

    /**
     * Curve stroke width from the style attributes, default 1. setCurveStokeWidth can change it
     * later, and it also updates the curve and curve-mirror paints.
     */
    public float curveStrokeWidth = 1.0f;
    /**
     * Polyline through the tops of all bars, rebuilt on each active frame. Both the plain curve
     * paint and the blurred curve paint draw this same path.
     */
    public Path curvePath;
    public Paint curvePaint;
    /**
     * Polyline through the tops of the mirrored bars. It exists only when both the curve and the
     * mirror are on.
     */
    public Path curveMirrorPath;
    public Paint curveMirrorPaint;

    /**
     * 模糊的曲线效果
     */
    public boolean showBlurCurve = false;
    /**
     * Created only when the blur curve is on. It draws the curve path, and the bottom line when
     * that is open, as a soft halo.
     */
    public Paint blurCurvePaint;
    public Paint blurMirrorPaint;
    public float blurCurveStrokeWidth = 1.0f;
    /**
     * 底部分割线
     */
    public boolean openBottom;
    /**
     * Holds startX, startY, stopX and stopY of the bottom line. It is filled only when the bar
     * step is recomputed while openBottom is set.
     */
    public float[] bottomLine = new float[4];
    /**
     * Paint for the mirrored bars. It copies the bar paint's cap, width, color and style at 30% of
     * its alpha.
     */
    public Paint mirrorPaint;

    /**
     * 条形间距
     */
    public float barStep;
    /**
     * 条形底部坐标
     */
    public float[] barPositions;
    /**
     * Four floats per bar (x, bottom y, x, top y) in the layout Canvas.drawLines expects. A new
     * array is built on every active frame.
     */
    public float[] barLines;
    /**
     * Same four-floats-per-bar layout as barLines, but holding the bars in reverse order.
     */
    public float[] mirrorLines;
    /**
     * Y coordinate of each bar's top. A smaller value means a taller bar, because y grows
     * downward.
     */
    public float[] barValues;

    /**
     * 默认颜色的时候，是否渐变，只有当是白色的时候不渐变
     */
    public boolean needColorGradient = true;
    /**
     * 归一化后fft数据的最大值
     */
    public float peakValue = 0.0f;

    /**
     * 是否显示粒子动画
     */
    public boolean showParticles;
    /**
     * 粒子系统
     */
    public ParticleSystem particleSystem;
    /**
     * Created only when particles are on. It starts with the bar color, and updateShader later
     * gives it the gradient shader.
     */
    public Paint particlePaint;
    /**
     * Random source, created only when particles are on. It decides whether to emit on a frame and
     * is passed to the particle system's update.
     */
    public Random random;


    public BarWithParticleVisualizerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before any Paint is built, because which Paints exist depends on the
     * show flags read here. The array sizes depend on the bar count read here too.
     */
    public BarWithParticleVisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                VisualizerStyleable.attrs,
                0, 0);
        try {
            // Each layer defaults to on when its attribute is absent, except the bottom line,
            // which defaults to off.
            showMirror = a.getBoolean(VisualizerStyleable.attrs_show_mirror, true);
            showBlurCurve = a.getBoolean(VisualizerStyleable.attrs_show_blur_curve, true);
            // Turning on the blur curve forces the plain curve on. This is needed because the blur
            // paint draws curvePath, which is only created when showCurve is set.
            if (showBlurCurve)
                showCurve = true;
            else
                showCurve = a.getBoolean(VisualizerStyleable.attrs_show_curve, true);
            showParticles = a.getBoolean(VisualizerStyleable.attrs_show_particles, true);
            curveStrokeWidth = a.getDimension(VisualizerStyleable.attrs_curve_stroke_width, 1.f);
            blurCurveStrokeWidth = a.getDimension(VisualizerStyleable.attrs_blur_curve_stroke_width, 5.f);
            openBottom = a.getBoolean(VisualizerStyleable.attrs_open_bottom, false);
            keepAspect = a.getBoolean(VisualizerStyleable.attrs_keep_aspect, true);
            // The bar count, default 72. It sizes the bar arrays, and onUpdateFFtData ignores any
            // FFT array whose length differs from it.
            effectValue = a.getInt(VisualizerStyleable.attrs_bar_count, 72);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        // If reading the attributes threw an exception, effectValue keeps whatever value it had
        // before, and these arrays are sized from that value.
        barPositions = new float[effectValue];
        barValues = new float[effectValue];

        if (showMirror) {
            mirrorPaint = new Paint();
            mirrorPaint.setAntiAlias(true);
            mirrorPaint.setStrokeCap(calreDexObserver.getStrokeCap());
            mirrorPaint.setStrokeWidth(calreDexObserver.getStrokeWidth());
            mirrorPaint.setColor(calreDexObserver.getColor());
            // The mirror is drawn at 30% of the bar alpha. For example, a bar alpha of 255 gives a
            // mirror alpha of 76.
            mirrorPaint.setAlpha((int) (calreDexObserver.getAlpha() * 0.3));
            mirrorPaint.setStyle(calreDexObserver.getStyle());
        }

        if (showCurve) {
            curvePaint = new Paint();
            curvePaint.setAntiAlias(true);
            curvePaint.setStrokeCap(calreDexObserver.getStrokeCap());
            curvePaint.setStrokeWidth(curveStrokeWidth);
            curvePaint.setColor(calreDexObserver.getColor());
            // The curve starts at the full bar alpha. setCurvePaintAlpha can later scale it down.
            curvePaint.setAlpha((int) (calreDexObserver.getAlpha() * 1.0f));
            curvePaint.setStyle(Paint.Style.STROKE);

            curvePath = new Path();

            if (showMirror) {
                curveMirrorPaint = new Paint();
                curveMirrorPaint.setAntiAlias(curvePaint.isAntiAlias());
                curveMirrorPaint.setStrokeCap(curvePaint.getStrokeCap());
                curveMirrorPaint.setStrokeWidth(curvePaint.getStrokeWidth());
                curveMirrorPaint.setColor(curvePaint.getColor());
                // The curve mirror takes 30% of the curve paint's alpha, so with an opaque curve
                // it gets 76.
                curveMirrorPaint.setAlpha((int) (curvePaint.getAlpha() * 0.3f));
                curveMirrorPaint.setStyle(curvePaint.getStyle());

                curveMirrorPath = new Path();
            }
        }


        if (showBlurCurve) {
            blurCurvePaint = new Paint();
            blurCurvePaint.setAntiAlias(true);
            blurCurvePaint.setStrokeCap(calreDexObserver.getStrokeCap());
            blurCurvePaint.setStrokeWidth(blurCurveStrokeWidth);
            blurCurvePaint.setColor(calreDexObserver.getColor());
            // The blur curve takes 20% of the bar alpha, with a blur radius of 18. The blur mirror
            // takes 30% of that again, so 255 becomes 51 and then 15.
            blurCurvePaint.setAlpha((int) (calreDexObserver.getAlpha() * 0.2f));
            blurCurvePaint.setStyle(Paint.Style.STROKE);
            blurCurvePaint.setMaskFilter(new BlurMaskFilter(18, BlurMaskFilter.Blur.NORMAL));

            if (showMirror) {
                blurMirrorPaint = new Paint();
                blurMirrorPaint.setAntiAlias(blurCurvePaint.isAntiAlias());
                blurMirrorPaint.setStrokeCap(blurCurvePaint.getStrokeCap());
                blurMirrorPaint.setStrokeWidth(blurCurvePaint.getStrokeWidth());
                blurMirrorPaint.setColor(blurCurvePaint.getColor());
                blurMirrorPaint.setAlpha((int) (blurCurvePaint.getAlpha() * 0.3f));
                blurMirrorPaint.setStyle(blurCurvePaint.getStyle());
                blurMirrorPaint.setMaskFilter(blurCurvePaint.getMaskFilter());
            }
        }


        if (showParticles) {
            particleSystem = new ParticleSystem();

            particlePaint = new Paint();
            particlePaint.setAntiAlias(true);
            particlePaint.setColor(calreDexObserver.getColor());
            // A blur radius of 1 slightly softens the edges of each particle.
            particlePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));

            random = new Random();
        }
    }

    @Override
    public void initView() {
        // When the proxy reports the call as supported, the method returns at once and skips its
        // own body. The same guard opens most methods in this class.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 651237301645883L).isSupported) {
            return;
        }
        // A bar step that is zero or below makes the next FFT frame recompute the bar spacing and
        // reset the bar arrays.
        barStep = -1.0f;
        setAnimationSpeed(animationSpeed);
        calreDexObserver.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void updateShader() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 651250186547774L).isSupported) {
            return;
        }
        // When hiding on silence, the view is marked silent here. It stays silent until
        // onUpdateFFtData sees a bin value above 5.
        if (hideWhenSilent) {
            silent = true;
        }
        float width = getWidth();
        float height = getHeight();
        // 渐变着色器
        ColorShade shade = colorShade;
        // With no explicit shade, a default shade is built from defaultQuality. In that case the
        // gradient covers only half the width, and its tile mode decides how the right half is
        // colored.
        if (shade == null) {
            shade = shadeFactory.createShade(defaultQuality);
            width = getWidth() / 2f;
        }
        // The gradient runs left to right along y = height, so the colors change with x only. All
        // active paints share this one shader object.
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
        if (showBlurCurve) {
            blurCurvePaint.setShader(shader);
            if (showMirror) {
                blurMirrorPaint.setShader(shader);
            }
        }
        if (showParticles) {
            particlePaint.setShader(shader);
        }
    }


    /**
     * 归一化fft数据
     *
     * @param multi      为0时重置最大值
     * @param normalBase 归一化基准值
     */
    public float[] normalizeFftData(float[] fft, int multi, float normalBase) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(fft, multi, normalBase, this, 651258776482872L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        // Each bin is divided by normalBase and clamped at 0. If any bin ever exceeded 1, every
        // bin is then divided by the largest such value and multiplied by 0.99, which keeps the
        // peak just under 1.
        float[] data = new float[fft.length];
        for (int i = 0; i < fft.length; i++) {
            float tempMax = Math.max((fft[i]) / normalBase, 0f);
            // peakValue only moves up here, and only for values above 1. Since it is reset only
            // when multi is 0, it acts as a running maximum across calls.
            if (tempMax > 1 && peakValue < tempMax) {
                peakValue = tempMax;
            }
            data[i] = tempMax;
        }
        if (peakValue > 1) {
            // For example, with base 80 a raw bin of 120 gives 1.5, so peakValue becomes 1.5. That
            // bin then becomes 1.5 × (1/1.5) × 0.99 = 0.99, and a raw bin of 40 becomes 0.33.
            float scale = 1 / peakValue;
            for (int k = 0, size = data.length; k < size; k++) {
                data[k] = data[k] * scale * 0.99f;
            }
        }
        // The reset happens after the scaling, so this call still uses the peak. Only the next
        // call starts fresh.
        if (multi == 0) {
            peakValue = 0.0f;
        }
        return data;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When hiding on silence, nothing is drawn until a loud enough frame has cleared the
        // silent flag.
        if (hideWhenSilent && silent) {
            return;
        }
        getMetricInfo().begin();
        // The layers are drawn in a fixed order, and later layers cover earlier ones: mirror bars,
        // then bars, bottom line, curve, curve mirror, blur layers, and particles last.
        if (showMirror && mirrorLines != null) {
            canvas.drawLines(mirrorLines, mirrorPaint);
        }
        if (barLines != null) {
            canvas.drawLines(barLines, calreDexObserver);
        }
        if (openBottom) {
            canvas.drawLines(bottomLine, calreDexObserver);
        }
        // The null checks avoid drawing before the paths and paints exist.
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
        if (showBlurCurve) {
            if (blurCurvePaint != null && curvePath != null) {
                canvas.drawPath(curvePath, blurCurvePaint);
            }
            if (showMirror) {
                if (blurMirrorPaint != null && curveMirrorPath != null) {
                    canvas.drawPath(curveMirrorPath, blurMirrorPaint);
                }
            }
            // The bottom line gets a second, blurred pass with the blur curve paint.
            if (openBottom) {
                canvas.drawLines(bottomLine, blurCurvePaint);
            }
        }
        if (showParticles) {
            // Particles are not drawn while paused, but onUpdateFFtData still updates them on each
            // active frame.
            if (!paused) {
                particleSystem.draw(canvas, particlePaint);
            }
        }
        getMetricInfo().end();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size invalidates the bar spacing, so the next FFT frame recomputes it from the new
        // width.
        barStep = -1.0f;
    }

    @Override
    public void onUpdateFFtData(float[] fft) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(fft, this, 651263071450169L).isSupported) {
            return;
        }
        // Frames that are null or whose length does not match the bar count are dropped entirely.
        // In that case the super call is not made either.
        if (fft != null && fft.length == effectValue) {
            // Recomputed only after init or a size change. Each bar gets an equal slot, for
            // example a width of 720 with 72 bars gives a step of 10. Bars start flat at the
            // bottom.
            if (barStep <= 0) {
                // 每个条形占据的宽度，总宽等于控件宽度
                barStep = width * 1.0f / effectValue;

                for (int i = 0; i < barPositions.length; i++) {
                    barPositions[i] = height;
                    barValues[i] = height;
                }
                // The bottom line runs from the center of the first slot to the center of the last
                // one. With a step of 10 and 72 bars, that is x = 5 to 715, drawn half a stroke
                // above the bottom.
                if (openBottom) {
                    float startX = barStep / 2f;
                    float stopX = barStep / 2f + (barPositions.length - 1) * barStep;

                    float startY;
                    float stopY;
                    startY = height - strokeWidth / 2f;
                    stopY = height - strokeWidth / 2f;

                    bottomLine[0] = startX;
                    bottomLine[1] = startY;
                    bottomLine[2] = stopX;
                    bottomLine[3] = stopY;

                }
            }
            // When the FFT is inactive, no geometry is rebuilt, but the frame still goes to the
            // super call.
            if (fftActive) {
                // The early returns here still hand the frame to the super call, so base
                // bookkeeping runs even when no geometry is built.
                if (fft.length == 0 || height <= 0) {
                    super.onUpdateFFtData(fft);
                    return;
                }
                // A single bin above 5 clears silent. If none is found, the frame is skipped and
                // the last geometry stays in place.
                if (hideWhenSilent) {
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
                }

                // 以80为基准归一化
                fft = normalizeFftData(
                        fft,
                        1,
                        80.0f
                );

                // Each bar's bottom is the height minus half the stroke width, so the round cap is
                // not clipped. Its top is the bottom scaled by (1 − value). For example, with
                // height 200, stroke 4 and a value of 0.5, the bottom is 198 and the top is 99.
                for (int i = 0; i < barPositions.length; i++) {
                    barPositions[i] = height - strokeWidth * 0.5f;
                    barValues[i] = barPositions[i] * (1 - (fft[i]));
                }
                // New arrays are built on every frame. onDraw may still hold the previous array
                // while this one is being filled.
                barLines = new float[barPositions.length * 4];
                if (showMirror) {
                    mirrorLines = new float[barPositions.length * 4];
                }
                // Paths are rewound before new points are added, or the old polyline would stay
                // attached to the new one.
                if (showCurve) {
                    curvePath.rewind();
                    if (showMirror) {
                        curveMirrorPath.rewind();
                    }
                }
                // Negative tops are clamped to 0 so no bar goes above the view.
                for (int i = 0; i < barPositions.length; i++) {
                    float y = Math.max((barValues[i]), 0);

                    // Bar i sits at the center of its slot, barStep/2 + i·barStep. With a step of
                    // 10, bar 3 is at x = 35.
                    float startX = barStep / 2f + i * barStep;
                    float stopX = barStep / 2f + i * barStep;

                    float startY;
                    float stopY;

                    startY = height - strokeWidth / 2f;
                    stopY = y;
                    barLines[(i * 4)] = startX;
                    barLines[(i * 4) + 1] = startY;
                    barLines[(i * 4) + 2] = stopX;
                    barLines[(i * 4) + 3] = stopY;

                    // The first point starts the polyline and the rest extend it. curveOffsetY
                    // moves every point up by the same amount.
                    if (showCurve) {
                        if (i == 0) {
                            curvePath.moveTo(startX, stopY - curveOffsetY);
                        } else {
                            curvePath.lineTo(startX, stopY - curveOffsetY);
                        }
                    }
                    if (showMirror) {
                        // The mirror takes its height from the opposite end of the array, so bar i
                        // shows the value of bar n−1−i. The spectrum appears flipped horizontally
                        // at the same x positions.
                        float oy = Math.abs(barValues[barPositions.length - 1 - i]);

                        startX = barStep / 2f + i * barStep;
                        stopX = startX;
                        startY = height - strokeWidth / 2f;
                        stopY = oy;
                        mirrorLines[(i * 4)] = startX;
                        mirrorLines[(i * 4) + 1] = startY;
                        mirrorLines[(i * 4) + 2] = stopX;
                        mirrorLines[(i * 4) + 3] = stopY;

                        if (showCurve) {
                            if (i == 0) {
                                curveMirrorPath.moveTo(startX, stopY - curveOffsetY);
                            } else {
                                curveMirrorPath.lineTo(startX, stopY - curveOffsetY);
                            }
                        }
                    }
                }

                // About half of all frames emit new particles. Every active frame advances the
                // system, using the view width and current height.
                if (showParticles) {
                    if (random.nextBoolean()) {
                        particleSystem.emit(width, getHeight());
                    }
                    particleSystem.update(random);
                }
            }
            super.onUpdateFFtData(fft);
        }

    }


    @Override
    public void setAnimationSpeed(SpeedLevel speed) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(speed, this, 651241596613180L).isSupported) {
            return;
        }
        super.setAnimationSpeed(speed);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(strokeWidth, this, 651220121776191L).isSupported) {
            return;
        }
        // Only the bar and mirror paints get the new width. The curve widths are set through their
        // own setters.
        this.strokeWidth = strokeWidth;
        calreDexObserver.setStrokeWidth(strokeWidth);
        if (mirrorPaint != null) {
            mirrorPaint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Sets the curve and curve-mirror widths together, so the two paths stay the same thickness.
     */
    public void setCurveStokeWidth(float strokeWidth) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(strokeWidth, this, 651224416743992L).isSupported) {
            return;
        }
        curveStrokeWidth = strokeWidth;
        if (curvePaint != null) {
            curvePaint.setStrokeWidth(strokeWidth);
        }
        if (curveMirrorPaint != null) {
            curveMirrorPaint.setStrokeWidth(strokeWidth);
        }
    }

    public void setBlurCurveStokeWidth(float strokeWidth) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(strokeWidth, this, 651228711711289L).isSupported) {
            return;
        }
        blurCurveStrokeWidth = strokeWidth;
        if (blurCurvePaint != null) {
            blurCurvePaint.setStrokeWidth(strokeWidth);
        }
        if (blurMirrorPaint != null) {
            blurMirrorPaint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * The bottom line's coordinates are filled only while the bar step is recomputed. After
     * turning this on, the line shows its real position once the next size change or initView
     * resets the step.
     */
    public void setOpenBottom(boolean openBottom) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(openBottom, this, 651233006678586L).isSupported) {
            return;
        }
        this.openBottom = openBottom;
    }


    public void setCurvePaintAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 651215826808894L).isSupported) {
            return;
        }
        // alpha is a fraction of the bar paint's alpha, not a 0–255 value. Anything outside 0 to 1
        // throws.
        if (alpha < 0 || alpha > 1) {
            throw new InvalidParameterException("alpha range 0.0-->1.0");
        }
        if (showCurve) {
            // For example, a bar alpha of 255 with alpha 0.5 gives the curve 127. The curve mirror
            // then takes 30% of that, giving 38.
            curvePaint.setAlpha((int) (calreDexObserver.getAlpha() * alpha));
            if (showMirror) {
                curveMirrorPaint.setAlpha((int) (curvePaint.getAlpha() * 0.3f));
            }
        }
    }

    /**
     * Used the next time paths are rebuilt, so the shift shows from the next active FFT frame.
     */
    public void setCurveOffsetY(float offsetY) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(offsetY, this, 651254481515071L).isSupported) {
            return;
        }
        curveOffsetY = offsetY;
    }

    /**
     * 设置封面主色调
     */
    @Override
    public void setCoverPictureColor(int coverPictureColor) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(coverPictureColor, this, 651245891580477L).isSupported) {
            return;
        }
        super.setCoverPictureColor(coverPictureColor);
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(coverPictureColor), Color.green(coverPictureColor), Color.blue(coverPictureColor), hsv);
        // Near-white means saturation of at most 0.02 and brightness above 0.95. Such colors get a
        // fixed pale tint and no gradient.
        boolean isWhite = hsv[1] <= 0.02 && 0.95 < hsv[2] && hsv[2] <= 1.0;
        needColorGradient = true;
        if (isWhite) {
            defaultQuality = Color.parseColor("#d6e0e9");
            needColorGradient = false;
        } else {
            // Other colors keep their hue, with saturation clamped to 0.2–0.6 and brightness
            // forced to full. For example, HSV (210, 0.8, 0.5) becomes (210, 0.6, 1.0).
            if (hsv[1] < 0.2f) {
                hsv[1] = 0.2f;
            } else if (hsv[1] > 0.6f) {
                hsv[1] = 0.6f;
            }
            hsv[2] = 1.0f;
            defaultQuality = Color.HSVToColor(hsv);
        }
        // Only defaultQuality is updated here. The gradient uses the new color once updateShader
        // builds a new shade.
        Log.i("ParticleVisualizerView", "setCoverPictureColor: color=" + Integer.toHexString(coverPictureColor) + " mCoverPictureColor=" + Integer.toHexString(defaultQuality)
                + " isWhite=" + isWhite + " needColorGradient=" + needColorGradient);
    }

}
