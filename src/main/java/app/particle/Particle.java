/*
 * Models one rising, swaying, fading dot in a pooled particle effect. init stamps the spawn time
 * and derives vertical speed and sway from the start position. move recomputes the position from
 * elapsed wall-clock time instead of adding up steps. getAlpha fades from opaque toward
 * targetAlpha over lifeTime, and draw paints a circle at the current position. isExpired and
 * recycle let an owner return the object to a pool; recycle restores the field defaults for the
 * next init. Each method first offers the call to SwordProxy and returns early when it reports
 * support.
 */
package app.particle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class Particle {
    public PointF startPos, pos;
    public float radius = 5f, speedY = 3f;
    public int lifeTime = 800;
    public long spawnTime;
    public float targetAlpha = 0f;
    public final int getAlpha() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 653453504803391L);
            if (result.isSupported) return ((Integer) result.result).intValue();
        }
        // Elapsed fraction of lifeTime, capped at 1 but not floored. A future spawnTime gives a
        // negative fraction, and min(255, ...) clips the result. Example: lifeTime 800, 400 ms in,
        // targetAlpha 0.05: 0.5*0.05 + 0.5*255 = 127.525, truncated to 127.
        float elapsed = Math.min((float) (System.currentTimeMillis() - this.spawnTime) * 1.0f / this.lifeTime, 1.0f);
        return Math.min(255, (int) ((elapsed * this.targetAlpha) + ((1.0f - elapsed) * 255.0f)));
    }
    public Random random;
    public float swayAmplitude, swayFrequency, swayPhase;
    public void init(float x, float y, float radius, float alpha, float maxY, Random random) {
        if (SwordSwitches.switches7 != null &&
                SwordProxy.proxy6Arg(Float.valueOf(x), Float.valueOf(y), Float.valueOf(radius), Float.valueOf(alpha), Float.valueOf(maxY), random, this, 653427734999609L)
                        .isSupported) return;
        this.spawnTime = System.currentTimeMillis();
        if (this.startPos == null) {
            this.startPos = new PointF(x, y);
        } else {
            this.startPos.x = x;
            this.startPos.y = y;
        }
        if (this.pos == null) {
            this.pos = new PointF(x, y);
        } else {
            this.pos.x = x;
            this.pos.y = y;
        }
        this.radius = radius;
        this.targetAlpha = alpha;
        // Pixels per millisecond, chosen so the particle climbs y*maxY pixels over its life.
        // Example: y 900, lifeTime 800, maxY 1 give 1.125 px/ms, reaching y 0 at 800 ms.
        this.speedY = y / this.lifeTime * maxY;
        // Sway amplitude is 15% of the start y. Frequency is 0.3 to 0.6 cycles per lifetime, with
        // a random phase in [0, 2π).
        this.swayAmplitude = (float) (y * 0.15);
        this.swayFrequency = (float) (0.3 + random.nextFloat() * 0.3);
        this.swayPhase = (float) (random.nextFloat() * Math.PI * 2);
    }

    /**
     * Set on the first getRadius call that wins a coin flip, so at most one frame per life is
     * drawn enlarged; recycle clears it.
     */
    public boolean boosted = false;
    public void draw(Canvas canvas, Paint paint) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(canvas, paint, this, 653444914868797L).isSupported)
            return;
        paint.setAlpha(getAlpha());
        if (this.pos != null) {
            canvas.drawCircle(this.pos.x, this.pos.y, getRadius(), paint);
        }
    }

    public void move(Random random) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(random, this, 653440619901500L).isSupported) return;
        if (this.pos != null) {
            // -1 is the value recycle writes, so a recycled coordinate snaps back to its start
            // instead of advancing. A real coordinate of exactly -1 also takes this branch.
            if (this.pos.y == -1) {
                this.pos.y = this.startPos.y;
            } else {
                this.pos.y = this.startPos.y - ((System.currentTimeMillis() - this.spawnTime) * this.speedY);
            }
            if (this.pos.x == -1) {
                this.pos.x = this.startPos.x;
            } else {
                // The sine's input is the same elapsed fraction getAlpha uses, uncapped here,
                // scaled by swayFrequency and offset by swayPhase.
                float progress = (float) (System.currentTimeMillis() - this.spawnTime) * 1.0f / lifeTime;
                this.pos.x = (float) (this.startPos.x + swayAmplitude * Math.sin(progress * Math.PI * 2 * swayFrequency + swayPhase));
            }
        }
    }

    public boolean isExpired(long now) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(now), this, 653436324934203L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }
        // After recycle spawnTime is -1, so any current timestamp reports a recycled particle as
        // expired.
        return now - spawnTime >= lifeTime;
    }

    public final float getRadius() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 653449209836094L);
            if (result.isSupported) return ((Float) result.result).floatValue();
        }
        if (this.random == null) this.random = new Random();
        // The enlarged value applies to this single call only: radius 5 and nextFloat 0.4 give 5 *
        // 1.2 = 6. Every later call returns the base radius.
        if (!this.boosted && this.random.nextBoolean()) {
            this.boosted = true;
            return (float) (this.radius * (1 + this.random.nextFloat() * 0.5));
        } else return this.radius;
    }
    public void recycle() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 653432029966906L).isSupported) return;
        // These values match the field initializers, so a pooled particle starts like a fresh one.
        // The exception is startPos and pos, which are kept and overwritten in place by init.
        this.spawnTime = -1;
        this.boosted = false;
        this.radius = 5;
        this.lifeTime = 800;
        this.targetAlpha = 0;
        this.speedY = 3;

        if (this.startPos != null) {
            this.startPos.x = -1;
            this.startPos.y = -1;
        }
        if (this.pos != null) {
            this.pos.x = -1;
            this.pos.y = -1;
        }
    }

}
