/*
 * Keeps bitmaps in memory by string key, holding each through a reference from createReference, so
 * the collector can reclaim a bitmap nothing else holds and get then yields null. Each public
 * method first offers its call to a proxy hook and runs its own body only when the hook declines.
 */
package app.cache3;

import android.graphics.Bitmap;

import com.zaltatro.android.app.uiloader.cache.MemoryCache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WeakBitmapCache implements MemoryCache {

    /**
     * The synchronized view lets put and get run from several threads without corrupting the map.
     */
    private final Map<String, Reference<Bitmap>> bitmaps = Collections.synchronizedMap(new HashMap<>());

    @Override
    public boolean put(String key, Bitmap bitmap) {

        // With switches3 non-null the call goes to the proxy first, and a supported result
        // replaces the normal path entirely.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, bitmap, this, 230553844812319L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // A second put with the same key replaces the earlier reference; this path always returns
        // true.
        bitmaps.put(key, createReference(bitmap));
        return true;
    }

    public Reference<Bitmap> createReference(Bitmap bitmap) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 230571024682011L);
            if (result.isSupported) {
                return (Reference) result.result;
            }
        }
        // Subclasses may override this method to pick another reference kind.
        return new WeakReference(bitmap);
    }

    @Override
    public Bitmap get(String key) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 230549549845022L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // Null comes back both for an unknown key and for a collected bitmap, whose stale entry
        // stays in the map.
        Reference<Bitmap> ref = bitmaps.get(key);
        return ref != null ? ref.get() : null;
    }
}
