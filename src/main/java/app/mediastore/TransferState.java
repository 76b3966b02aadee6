/*
 * Mutable record of transfer and media parameters: a total size, start and end positions, a
 * HashOffset, a cancel flag, a retry count and sizes such as width, height and depth. Nothing here
 * derives one field from another, so callers must keep related values such as startPosition and
 * endPosition consistent themselves. Most accessors consult SwordProxy with a per-method key and
 * return or skip based on its result. getRetryCount and setRetryCount touch their field directly.
 * totalSize, width, frames and level are only set here, while chunkCount and height are only read.
 */
package app.mediastore;

import androidx.annotation.IntRange;

import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TransferState {
    private long totalSize;
    private HashOffset offset;
    /**
     * Starts false explicitly. setCancelled is the only way to change it inside this class.
     */
    private boolean cancelled = false;
    /**
     * Package-private with no setter here, so code in app.mediastore assigns them directly. That
     * bypasses the proxy check that getChunkCount and getHeight still make.
     */
    int chunkCount, height;
    /**
     * The trailing = 0 initializes only endPosition. The other ints declared here start at 0 as
     * Java's default for fields.
     */
    private int blockSize, frames, width, level, retryCount,
            startPosition, depth, endPosition = 0;

    public int getChunkCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532532995286069L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.chunkCount;
    }

    public HashOffset getOffset() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532524405351475L);
            if (proxyOneArg.isSupported) {
                return (HashOffset) proxyOneArg.result;
            }
        }
        // Returns the stored reference itself, which is null until setOffset is called.
        return this.offset;
    }

    public int getStartPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532472865742903L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.startPosition;
    }

    public int getEndPosition() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532481455678001L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.endPosition;
    }

    public int getHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532541585220663L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.height;
    }

    public int getDepth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532515815416881L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.depth;
    }

    public int getBlockSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532464275808309L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.blockSize;
    }

    public int getRetryCount() {
        // No proxy check, so this always returns the field as last set.
        return this.retryCount;
    }

    public boolean isCancelled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 532455685873715L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.cancelled;
    }

    /**
     * The annotation limits the value to the int range although the field is a long. It is only a
     * lint hint, so 3000000000L would be flagged at build time but still stored. The long is boxed
     * with Long.valueOf for the proxy call.
     */
    public void setTotalSize(@IntRange(from = -2147483648L, to = 2147483647L) long totalSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Long.valueOf(totalSize), this, 532554470123058L).isSupported) {
            return;
        }
        this.totalSize = totalSize;
    }

    public void setWidth(int width) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(width), this, 532494340579892L).isSupported) {
            return;
        }
        this.width = width;
    }

    public void setFrames(int frames) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(frames), this, 532502930514486L).isSupported) {
            return;
        }
        this.frames = frames;
    }

    public void setLevel(int level) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(level), this, 532511520449584L).isSupported) {
            return;
        }
        this.level = level;
    }

    public void setOffset(HashOffset offset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(offset, this, 532528700318772L).isSupported) {
            return;
        }
        this.offset = offset;
    }

    public void setCancelled(boolean cancelled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(cancelled), this, 532459980841012L).isSupported) {
            return;
        }
        // When the proxy reports the call as supported, the flag keeps its old value.
        this.cancelled = cancelled;
    }

    public void setStartPosition(int startPosition) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(startPosition), this, 532477160710704L).isSupported) {
            return;
        }
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(endPosition), this, 532485750645298L).isSupported) {
            return;
        }
        // No check against startPosition, so an end before the start is stored as given.
        this.endPosition = endPosition;
    }

    public void setDepth(int depth) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(depth), this, 532520110384178L).isSupported) {
            return;
        }
        this.depth = depth;
    }

    public void setBlockSize(int blockSize) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(blockSize), this, 532468570775606L).isSupported) {
            return;
        }
        this.blockSize = blockSize;
    }

    public void setRetryCount(int retryCount) {
        // Stores any value, negative included, without a proxy check.
        this.retryCount = retryCount;
    }
}
