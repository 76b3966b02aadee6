/*
 * Keeps a fixed number of SurfaceTextureHolder objects, each given its texture in the constructor,
 * and lends them out by list index. dequeueUnused takes an index from the unused queue, getSurface
 * turns it into its holder, and queueUnused gives the index back. releaseAll releases every
 * texture but leaves the list and queue as they are. Every method except the constructor first
 * defers to SwordProxy when its switch is set and the proxy reports support.
 */
package com.zaltatro.svplayer.media.codec;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.player.SurfaceTextureHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameBufferPool2 {
    private final ConcurrentLinkedQueue<Integer> unusedIndices;
    private final ConcurrentLinkedQueue<Integer> pendingIndices;
    private ArrayList<SurfaceTextureHolder> surfaces = null;
    private int surfaceCount;
    private int unusedField = 0;

    /**
     * Creates surfaceCount holders and textures at once; indices 0 to surfaceCount-1 start unused
     * in ascending order.
     */
    public FrameBufferPool2(int surfaceCount) {
        this.surfaceCount = surfaceCount;
        surfaces = new ArrayList<SurfaceTextureHolder>();
        unusedIndices = new ConcurrentLinkedQueue<Integer>();
        pendingIndices = new ConcurrentLinkedQueue<Integer>();

        for (int i = 0; i < this.surfaceCount; i++) {
            SurfaceTextureHolder surface = new SurfaceTextureHolder();
            surface.createTexture();
            surfaces.add(surface);
            unusedIndices.add(new Integer(i));
        }
    }

    public SurfaceTextureHolder getSurface(int keyIndex) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(keyIndex, this, 588517894823984L);
            if (proxyResult.isSupported) {
                return (SurfaceTextureHolder) proxyResult.result;
            }
        }
        // There is no range check here, so the -1 returned by an empty dequeueUnused throws from
        // ArrayList.get.
        return this.surfaces.get(keyIndex);
    }

    public void releaseAll() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588522189791281L).isSupported) {
            return;
        }
        for (int i = 0; i < this.surfaceCount; i++) {
            SurfaceTextureHolder surface = surfaces.get(i);
            surface.releaseTexture();
        }
    }

    /**
     * Being synchronized with queueUnused makes the size test and the poll one step. Without this,
     * two callers could both pass the size check for the last index, and one would unbox a null.
     * Returns -1 and logs an error when no index is left.
     */
    public synchronized int dequeueUnused() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult =SwordProxy.proxy0Arg(this, 588509304888886L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int index = -1;
        if (unusedIndices.size() > 0) {
            Integer _index = unusedIndices.poll();
            index = _index.intValue();
            PlayerLog.i("InputSurfacePool", "jdoe dequeueUnusedInputSurface index:" + index);
        } else {
            PlayerLog.e("InputSurfacePool", "jdoe dequeueUnusedInputSurface INVALID_INDEX");
        }

        return index;
    }

    /**
     * There is no duplicate check, so returning the same index twice lets dequeueUnused hand one
     * surface to two users.
     */
    public synchronized void queueUnused(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 588513599856183L).isSupported) {
            return;
        }
        PlayerLog.i("InputSurfacePool", "jdoe queueUnusedInputSurface index:" + index);
        unusedIndices.add(new Integer(index));
    }
}
