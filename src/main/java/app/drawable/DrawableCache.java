/*
 * Hands out Drawables for packed integer IDs through one lazily created instance, building them on
 * demand and holding them only through weak references, so unused ones can be collected.
 * getDrawable checks the cache and on a miss calls loadDrawable, which chooses a factory by the
 * base that toResourceBase derives from the ID. Each method first defers to SwordProxy when
 * SwordSwitches.switches3 is set and the proxy result is supported.
 */
package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import app.badge.SongStatusDrawable;
import app.badge.TagDrawable;

/**
 * 按资源ID缓存Drawable（弱引用）
 */
public class DrawableCache {
    /**
     * Keyed by the full drawable ID; the weak values can be cleared at any time, which only forces
     * a reload.
     */
    private SparseArray<WeakReference<Drawable>> drawableCache = new SparseArray<WeakReference<Drawable>>();

    private DrawableCache() {
    }

    private Drawable loadDrawable(Context context, int drawableId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, drawableId, this, 216427697165342L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        Drawable drawable;
        // For example, ID 131077 has base 131072 and goes to SongStatusDrawable, base 196608 goes
        // to TagDrawable, and any other base yields null.
        switch (toResourceBase(drawableId)) {
            case 131072:
                drawable = SongStatusDrawable.create(context, drawableId);
                break;
            case 196608:
                drawable = TagDrawable.create(context, drawableId);
                break;
            default:
                drawable = null;
                break;
        }
        return drawable;
    }

    /**
     * volatile for the double-checked locking below, so another thread cannot see a partly built
     * instance.
     */
    private volatile static DrawableCache instance;

    public static DrawableCache getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 216414812263451L);
            if (result.isSupported) {
                return (DrawableCache) result.result;
            }
        }
        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }
        return instance;
    }

    public Drawable getDrawable(Context context, int drawableId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, drawableId, this, 216423402198045L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        WeakReference<Drawable> ref = drawableCache.get(drawableId);
        Drawable drawable;
        if (ref != null) {
            drawable = ref.get();
            // A cleared reference falls through to a reload, and the new reference overwrites the
            // stale slot.
            if (drawable != null) {
                return drawable;
            }
        }
        drawable = loadDrawable(context, drawableId);
        // A null result is not cached, so IDs with an unknown base are retried on every call.
        if (drawable != null) {
            ref = new WeakReference<Drawable>(drawable);
            drawableCache.put(drawableId, ref);
        }
        return drawable;
    }

    // 高16位为资源类型
    public int toResourceBase(int drawableId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(drawableId, this, 216440582067737L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Clears the low 16 bits: 131077 >> 16 = 2, and 2 << 16 = 131072. Negative IDs keep their
        // sign through the arithmetic shift.
        return drawableId >> 16 << 16;
    }
}
