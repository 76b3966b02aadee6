/*
 * Runs the particle effect. emit places new particles near the bottom of a width-by-height area.
 * update promotes them, advances live ones and moves expired ones into a reuse pool, and draw
 * paints every active particle. The collections are backed by ConcurrentHashMap and
 * ConcurrentLinkedQueue, whose iterators tolerate concurrent additions and removals. A pooled
 * particle becomes active only at the next update after it is emitted.
 */
package app.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.Iterator;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ParticleSystem {

    public final Queue<Particle> pool = new ConcurrentLinkedQueue<>();
    public final Set<Particle> activeParticles = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final Set<Particle> newParticles = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public final Random random = new Random();
    public void emit(float width, float height) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(width, height, this, 651202941907003L).isSupported) return;
        // nextInt(2) yields 0 or 1, so each call adds at most one particle.
        int emitCount = random.nextInt(2);
        for (int i = 0; i < emitCount; i++) {
            // Start x spans 5% to 95% of the width, and start y 80% to 100% of the height.
            double xRatio = 0.05 + random.nextFloat() * 0.9;
            double yRatio = 0.8 + random.nextFloat() * 0.2;

            float startX = (float) (width * xRatio);
            float startY = (float) (height * yRatio);

            Particle p = pool.poll();
            // A new particle is created only when the pool is empty and fewer than 1000 are pooled
            // or active. It joins activeParticles at once, before init, which is why Particle.draw
            // and move check pos for null. If neither source yields a particle, this emission is
            // skipped.
            if (p == null && (pool.size() + activeParticles.size()) < 1000) {
                p = new Particle();
                activeParticles.add(p);
            }
            if (p != null) {
                float tremble = 0.1f * random.nextFloat() * (random.nextBoolean() ? 1 : -1);
                // p.radius is 5 for both fresh and recycled particles, so the drawn radius lands
                // in 4 to 6. Target alpha is 0.01 to 0.11 and maxY 0.8 to 1.2.
                float randomRadius = p.radius * (random.nextFloat() * 0.4f + 0.8f);
                p.init(startX, startY + tremble, randomRadius, 0.01f + random.nextFloat() * 0.1f, (float) (0.8f + random.nextFloat() * 0.4), random);
                newParticles.add(p);
            }
        }
    }

    public void draw(Canvas canvas, Paint p) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(canvas, p, this, 651207236874300L).isSupported) return;
        for (Particle pt : activeParticles) {
            pt.draw(canvas, p);
        }
    }

    public void update(Random random) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(random, this, 651198646939706L).isSupported) return;
        long now = System.currentTimeMillis();
        // Merging before the sweep lets particles emitted since the last frame move in this one;
        // clear follows so each is merged once.
        activeParticles.addAll(newParticles);
        newParticles.clear();
        Iterator<Particle> iterator = activeParticles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            if (particle.isExpired(now)) {
                // recycle runs before the pool add, so a particle polled by emit already carries
                // default fields.
                particle.recycle();
                pool.add(particle);
                iterator.remove();
            } else {
                particle.move(random);
            }
        }
    }
}
