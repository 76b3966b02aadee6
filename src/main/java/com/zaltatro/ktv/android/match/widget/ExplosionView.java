/*
 * Plays a burst of eight circles that fly out from the centre toward the edges while shrinking and
 * fading. start posts spawnTask, which adds one particle and reposts itself every 7 ms until eight
 * exist. onDraw draws all particles and keeps invalidating while any remain, then clears running
 * once the list empties so start can fire again. Each particle keeps its data in an ImageMetrics:
 * right and bottom hold the centre it starts from, left and top its end point, scaleX its final
 * scale, count and flags its start and end alpha, and timestamp its start time.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;
import java.util.ArrayList;

import app.share.model.ImageMetrics;

public class ExplosionView extends View {
    /**
     * Each particle gets its own 45 degree sector, so eight particles cover the full circle.
     */
    private int angleStep;
    private int color;
    private ArrayList<ImageMetrics> particles;
    private Paint paint;
    private float particleRadius;
    private Matrix matrix;
    private SecureRandom random;
    private boolean running;
    /**
     * Number of particles spawned in the current burst; it also picks the sector for the next one.
     */
    private int tick;
    private int startOffset;
    private Interpolator interpolator;
    private final int particleCount = 8;

    public ExplosionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 199007311089174L).isSupported) {
            return;
        }
        random = new SecureRandom();
        color = Color.parseColor("#ffc000");
        particles = new ArrayList<ImageMetrics>();
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        matrix = new Matrix();
        interpolator = new DecelerateInterpolator();
        angleStep = 45;
        particleRadius = DeviceInfoUtils.dpToPx(getContext(), 4.0f);
        tick = 0;
    }

    public void start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 199011606056471L).isSupported) {
            return;
        }
        // A second start during a burst is ignored.
        if (running) {
            return;
        }
        running = true;
        tick = 0;
        post(spawnTask);
    }

    Runnable spawnTask = new Runnable() {
        @Override
        public void run() {
            final ImageMetrics p = new ImageMetrics();

            p.right = getWidth() / 2f;
            p.bottom = getHeight() / 2f;
            p.scaleX = 0.1f;
            p.count = 255;
            p.flags = 90;
            // startOffset delays when the particle begins to move. Until then its elapsed time
            // clamps to 0, so it sits at the centre at full size and alpha.
            p.timestamp = AnimationUtils.currentAnimationTimeMillis() + startOffset;

            // The angle falls at random inside sector tick; for example, tick 2 gives 90 to 134
            // degrees. Sine drives x and cosine drives y, so 0 degrees points straight down.
            int angle = tick * angleStep + random.nextInt(angleStep);
            float toLeft = (float) ((getWidth() / 2) * Math.sin(Math.toRadians(angle)));
            float toTop = (float) ((getHeight() / 2) *
                    Math.cos(Math.toRadians(angle)));
            // The end point is pulled back toward the centre by the radius times scaleX, which is
            // 0.4 dp for the 4 dp radius.
            p.left = (getWidth() / 2) + toLeft - (toLeft > 0 ? particleRadius : -particleRadius) * p.scaleX;
            p.top = (getHeight() / 2) + toTop - (toTop > 0 ? particleRadius : -particleRadius) * p.scaleX;

            particles.add(p);
            invalidate();
            tick += 1;

            if (tick < particleCount) {
                postDelayed(this, 7);
            }
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawParticles(canvas);
        if (particles.size() > 0) {
            invalidate();
        } else {
            running = false;
        }
    }

    private void drawParticles(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 199020195991569L).isSupported) {
            return;
        }
        // Iterating backwards lets finished particles be removed without skipping the next one.
        for (int i = particles.size() - 1; i >= 0; i--) {
            ImageMetrics p = particles.get(i);
            matrix.reset();
            // Each particle lives for 300 ms of drawing time, mapped to a 0 to 1 fraction and
            // clamped.
            float elapsedTime = 1f * (getDrawingTime() - p.timestamp) / 300f;
            if (elapsedTime < 0)
                elapsedTime = 0f;
            if (elapsedTime > 1)
                elapsedTime = 1f;

            matrix.preTranslate(-p.right, -p.bottom);
            // Scale falls linearly from 1 to scaleX (0.1) around the start point, while the
            // decelerating fraction moves the particle toward its end point.
            matrix.postScale(1f - (1f - p.scaleX) * elapsedTime, 1f - (1f - p.scaleX) * elapsedTime);
            matrix.postTranslate(p.right, p.bottom);
            matrix.postTranslate((p.left - p.right) * interpolator.getInterpolation(elapsedTime),
                    (p.top - p.bottom)  * interpolator.getInterpolation(elapsedTime));

            canvas.save();
            canvas.concat(matrix);
            // Alpha runs linearly from 255 to 90; halfway through it is 172.
            paint.setAlpha((int)((p.flags - p.count) * elapsedTime + p.count));
            canvas.drawCircle(p.right, p.bottom, particleRadius, paint);
            canvas.restore();

            // A finished particle is drawn one last time at its end state before it is removed.
            if (elapsedTime >= 1) {
                particles.remove(i);
            }
        }
    }

    public void setStartOffset(int startOffset) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(startOffset), this, 199015901024272L).isSupported) {
            return;
        }
        // Applies only to particles spawned after it is set.
        this.startOffset = startOffset;
    }
}
