/*
 * Keeps a private copy of a slice of float samples, with an interleaved flag, and reuses its array
 * across calls when it can. Each method first returns early if SwordSwitches.switches7 is set and
 * SwordProxy reports the call as supported.
 */
package app.buffer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FloatSampleBuffer {
    private float[] samples;
    private boolean interleaved;

    public void clear() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 651065502951483L).isSupported) {
            return;
        }
        this.samples = null;
    }

    public void copyFrom(float[] source, int sourceOffset, int len, boolean interleaved) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy4Arg(source, sourceOffset, len, interleaved, this, 651061207984186L).isSupported) {
            return;
        }
        // The slice must end within the source. For example, length 10 with offset 2 and len 9
        // gives 11 > 10 and throws, while len 8 passes.
        if (sourceOffset + len > source.length) {
            throw new RuntimeException("Illegal offset and len");
        }
        // A new array of exactly len floats replaces the old one when none exists, when the flag
        // changes, or when the source length differs from the held array's length.
        if (this.samples == null || this.interleaved != interleaved || source.length != this.samples.length) {
            this.samples = null;
            this.samples = new float[len];
            this.interleaved = interleaved;
        }
        System.arraycopy(source, sourceOffset, this.samples, 0, len);
    }
}
