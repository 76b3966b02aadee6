/*
 * Draws a burst around a ShineButton: two rings of short round-capped arcs that expand from the
 * button's center while turning, plus a coloured dot with a white core in the middle. The
 * constructor that takes a ShineButton copies a ShineConfig into fields and builds three paints
 * and two animators. The first onDraw calls startShine, which measures the button, adds the
 * listener that turns shineAnimator's value into ring rectangles and stroke widths, and starts
 * both animators. Each update invalidates the view, onDraw reads the shared fields, and the end of
 * shineAnimator is reported to the button.
 */
package com.zaltatro.fanxing.dynamics.widget.shineview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.security.SecureRandom;

import ui.animation.easing.EasingInterpolator;
import ui.animation.easing.EasingType;

public class ShineView extends View {
    int centerX;
    int centerY;
    int buttonWidth;
    int buttonHeight;
    double maxRadius;
    /**
     * Current value of shineAnimator, moving from 1 to scale; it grows both ring rectangles,
     * shrinks the stroke widths and turns the arcs.
     */
    float progress;
    int lineCount;
    float innerOffset;
    /**
     * Degrees the arcs turn over the run: each start angle is shifted by (progress - 1) * spin, so
     * with scale 1.5 and spin 20 the shift goes from 0 to 10 degrees.
     */
    float spin;
    long duration;
    long delay;
    float scale;
    int innerColor;
    int outerColor;
    int strokeWidth = 0;
    boolean multiColor = false;
    boolean randomColor = false;

    // filled when a ShineConfig is created
    static int[] colors = new int[8];
    int colorCount = colors.length;
    RectF outerRect = new RectF();
    RectF innerRect = new RectF();
    private static long frameDelay = 25;
    ShineScaleAnimator shineAnimator;
    ShineButton button;

    private Paint outerPaint;
    private Paint centerPaint;
    private Paint innerPaint;

    SecureRandom random = new SecureRandom();

    float animValue = 0;
    ValueAnimator valueAnimator;
    boolean started = false;
    private float minScale = 0.2F;

    public static class ShineConfig {
        public boolean multiColor = false;
        public long duration = 1500;
        public int outerColor = 0;
        public long delay = 200;
        public boolean randomColor = false;
        public int lineCount = 7;
        public float spin = 20;
        public float scale = 1.5f;
        public float offset = 20;
        public int innerColor = 0;
        public int strokeWidth = 0;

        ShineConfig() {
            colors[0] = Color.parseColor("#62FF6F");
            colors[1] = Color.parseColor("#FF52CA");
            colors[2] = Color.parseColor("#FF813D");
            colors[3] = Color.parseColor("#5AF3FF");
            colors[4] = Color.parseColor("#E5FF2B");
            colors[5] = Color.parseColor("#5089FF");
            colors[6] = Color.parseColor("#AD73FF");
            colors[7] = Color.parseColor("#7B61FF");
        }
    }

    /**
     * Sets only the two default colours from the shared palette, which holds zeros until some
     * ShineConfig has been constructed.
     */
    public ShineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerColor = colors[0];
        outerColor = colors[1];
    }

    public ShineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerColor = colors[0];
        outerColor = colors[1];
    }

    public ShineView(Context context, ShineButton button, ShineConfig config) {
        super(context);
        innerColor = colors[0];
        outerColor = colors[1];
        // Must run before the animator below is built, since it fills duration, scale and delay,
        // and before the paints take innerColor and outerColor.
        applyConfig(config, button);
        this.shineAnimator = new ShineScaleAnimator(duration, scale, delay);
        ValueAnimator.setFrameDelay(frameDelay);
        this.button = button;
        outerPaint = new Paint();
        outerPaint.setColor(outerColor);
        outerPaint.setStrokeWidth(20);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);

        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStrokeWidth(20);
        centerPaint.setStrokeCap(Paint.Cap.ROUND);

        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setStrokeWidth(10);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);

        // Runs for delay milliseconds, the same span shineAnimator waits before it starts, so the
        // center dot plays out during that wait when startShine starts both together.
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.1f);
        ValueAnimator.setFrameDelay(frameDelay);
        valueAnimator.setDuration(delay);
        valueAnimator.setInterpolator(new EasingInterpolator(EasingType.QUART_OUT));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animValue = 0;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        shineAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                button.onShineEnd(ShineView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * When randomColor is on, replaces the paint's colour with a random palette entry on every
     * call, overriding any multiColor choice; the paint is returned so the call can sit inline in
     * drawArc.
     */
    private Paint randomizeColor(Paint paint) {
        if (randomColor) {
            int index = random.nextInt(colorCount - 1);
            paint.setColor(colors[index]);
        }
        return paint;
    }

    /**
     * Copies every config value; an inner colour of 0 falls back to palette entry 6 and an outer
     * colour of 0 to the button's own colour.
     */
    private void applyConfig(ShineConfig config, ShineButton button) {
        lineCount = config.lineCount;
        spin = config.spin;
        innerOffset = config.offset;
        randomColor = config.randomColor;
        multiColor = config.multiColor;
        scale = config.scale;
        duration = config.duration;
        delay = config.delay;
        innerColor = config.innerColor;
        outerColor = config.outerColor;
        strokeWidth = config.strokeWidth;
        if (innerColor == 0) {
            innerColor = colors[6];
        }
        if (outerColor == 0) {
            outerColor = button.getColor();
        }
    }

    private double hypot(int x, int y) {
        return (double) Math.sqrt((double) (x * x + y * y));
    }

    /**
     * Centers the burst on the button as window location plus half its size, e.g. an 80x40 button
     * at (100, 200) gives (140, 220); inside a dialog the decor view's left and top padding is
     * then subtracted.
     */
    public void startShine(final ShineButton button) {
        buttonWidth = button.getWidth();
        buttonHeight = button.getHeight();
        maxRadius = hypot(buttonHeight, buttonWidth);
        int[] location = new int[2];
        button.getLocationInWindow(location);
        centerX = location[0] + button.getWidth() / 2;
        centerY = location[1] + button.getHeight() / 2;
        Dialog dialog = button.dialog;
        if (dialog != null && dialog.getWindow() != null) {
            View rootView = button.dialog.getWindow().getDecorView();
            centerX = centerX - rootView.getPaddingLeft();
            centerY = centerY - rootView.getPaddingTop();
        }
        shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // Stroke widths shrink to 0 as progress reaches scale; with no set width, an
                // 80-pixel button and scale 1.5, the outer width falls from 40 * 0.5 = 20 and the
                // inner from 26 * 0.5 = 13, integer division truncating 80 / 3.
                if (0 == strokeWidth || strokeWidth <= 0) {
                    getOuterPaint(ShineView.this).setStrokeWidth((buttonWidth / 2) * (scale - progress));
                    getInnerPaint(ShineView.this).setStrokeWidth((buttonWidth / 3) * (scale - progress));

                } else {
                    getOuterPaint(ShineView.this).setStrokeWidth(strokeWidth * (scale - progress));
                    getInnerPaint(ShineView.this).setStrokeWidth(((float) strokeWidth / 3 * 2) * (scale - progress));
                }
                // Half-size is button size / (3 - scale) * progress; for an 80-pixel width at
                // scale 1.5 that is 53.3 * progress, reaching 80 when progress hits 1.5.
                outerRect.set(centerX - (buttonWidth / (3 - scale)) * progress,
                        centerY - (buttonHeight / (3 - scale)) * progress,
                        centerX + (buttonWidth / (3 - scale)) * progress,
                        centerY + (buttonHeight / (3 - scale)) * progress);
                // The added minScale in the divisor keeps the inner ring smaller: 80 / 1.7 * 1.5
                // is about 70.6 against the outer 80.
                innerRect.set(centerX - (buttonWidth / (3 - scale + getMinScale(ShineView.this))) * progress,
                        centerY - (buttonHeight / (3 - scale + getMinScale(ShineView.this))) * progress,
                        centerX + (buttonWidth / (3 - scale + getMinScale(ShineView.this))) * progress,
                        centerY + (buttonHeight / (3 - scale + getMinScale(ShineView.this))) * progress);
                invalidate();
            }
        });

        shineAnimator.startWithCenter(this, centerX, centerY);
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = 0;

        while (i < lineCount) {
            if (multiColor) {
                // Picks colours symmetric around the middle: with 8 colours the index is |4 - i|,
                // so seven lines get 4, 3, 2, 1, 0, 1, 2; an index of colorCount or more is
                // clamped to the last entry.
                outerPaint.setColor(colors[Math.abs(colorCount / 2 - i) >= colorCount ? colorCount - 1 : Math.abs(colorCount / 2 - i)]);
            }
            canvas.drawArc(outerRect, 360.0F / lineCount * i + 1 + (progress - 1) * spin, 0.1f, false, randomizeColor(outerPaint));
            i++;
        }

        i = 0;

        while (i < lineCount) {
            if (multiColor) {
                outerPaint.setColor(colors[Math.abs(colorCount / 2 - i) >= colorCount ? colorCount - 1 : Math.abs(colorCount / 2 - i)]);
            }
            // Inner arcs use innerPaint and start innerOffset degrees back from the matching outer
            // arcs.
            canvas.drawArc(innerRect, 360.0F / lineCount * i + 1 - innerOffset + (progress - 1) * spin, 0.1f, false, randomizeColor(innerPaint));
            i++;
        }
        // outerPaint is reused for the dot after the arcs are drawn; its width is buttonWidth *
        // animValue * (scale - minScale), e.g. 80 * 1.1 * 1.3 = 114.4 at the top of the curve.
        outerPaint.setStrokeWidth(buttonWidth * animValue * (scale - minScale));
        if (animValue != 0) {
            // The white core is 8 pixels narrower, leaving a 4-pixel coloured rim around it.
            centerPaint.setStrokeWidth(buttonWidth * animValue * (scale - minScale) - 8);
        } else {
            centerPaint.setStrokeWidth(0);
        }
        canvas.drawPoint(centerX, centerY, outerPaint);
        canvas.drawPoint(centerX, centerY, centerPaint);

        if (shineAnimator != null && !started) {
            started = true;
            startShine(button);
        }
    }

    static float getMinScale(ShineView view) {
        return view.minScale;
    }

    static Paint getOuterPaint(ShineView view) {
        return view.outerPaint;
    }

    static Paint getInnerPaint(ShineView view) {
        return view.innerPaint;
    }

}
