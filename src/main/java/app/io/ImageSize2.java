/*
 * Immutable width-by-height pair. When SwordSwitches.switches3 is non-null, the getters, scale and
 * divide first offer the call to SwordProxy and return its result if isSupported. Otherwise they
 * compute from the stored fields.
 */
package app.io;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImageSize2 {

    public ImageSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize2(int width, int height, int rotation) {
        // Any rotation that is not a multiple of 180 swaps the sides. (1920, 1080, 90) and (1920,
        // 1080, 270) both give 1080x1920, while 180 keeps 1920x1080.
        if (rotation % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    private final int width;
    private final int height;

    public int getHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230871672397337L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return height;
    }

    public int getWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230867377430040L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return width;
    }

    public ImageSize2 scale(float ratio) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ratio, this, 230880262331931L);
            if (result.isSupported) {
                return (ImageSize2) result.result;
            }
        }
        // Each side is truncated toward zero, so 1001 × 0.5 gives 500. Reads the fields directly,
        // not through the getters.
        return new ImageSize2((int) (width * ratio), (int) (height * ratio));
    }

    public ImageSize2 divide(int ratio) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ratio, this, 230875967364634L);
            if (result.isSupported) {
                return (ImageSize2) result.result;
            }
        }
        // Uses integer division, so 1001 / 2 gives 500. A ratio of 0 throws ArithmeticException.
        return new ImageSize2(width / ratio, height / ratio);
    }

    @Override
    public String toString() {
        // Formats as width, "x", height, for example 1920x1080.
        return new StringBuilder(9)
                .append(width).append("x").append(height)
                .toString();
    }
}
