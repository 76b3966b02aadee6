/*
 * Holds the colors, stop positions and tile mode of a gradient shader as a value whose equals and
 * hashCode compare array contents. The constructor validates the arrays, and each getter can
 * return a SwordProxy result instead when switches7 is set.
 */
package app.shader;

import android.graphics.Shader;
import android.support.annotation.RequiresApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.Objects;

public class ColorShade {
    private final Shader.TileMode tileMode;
    private final float[] positions;
    private final int[] colors;

    /**
     * Both arrays must be non-null, non-empty and of equal length, one position per color; 2
     * colors with 3 positions throws RuntimeException. tileMode is not checked and may be null.
     */
    public ColorShade(int[] colors, float[] positions, Shader.TileMode tileMode) {
        if (null == colors || colors.length <= 0) {
            throw new RuntimeException("ColorShadeEntity colors is null or size is 0");
        }
        if (null == positions || positions.length <= 0) {
            throw new RuntimeException("ColorShadeEntity positions is null or size is 0");
        }

        if (colors.length != positions.length) {
            throw new RuntimeException("ColorShadeEntity colorsLength must equal positionsLength !! colorsLength="
                    + colors.length + " positionsLength" + positions.length);
        }
        // The arrays are stored by reference, so later changes by the caller show through the
        // getters, equals and hashCode.
        this.colors = colors;
        this.positions = positions;
        this.tileMode = tileMode;
    }

    public int[] getColors() {
        if (SwordSwitches.switches7 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 653556584020031L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        return colors;
    }

    public float[] getPositions() {
        if (SwordSwitches.switches7 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 653560878987832L);
            if (proxyResult.isSupported) {
                return (float[]) proxyResult.result;
            }
        }
        return positions;
    }

    public Shader.TileMode getTileMode() {
        if (SwordSwitches.switches7 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 653565173955129L);
            if (proxyResult.isSupported) {
                return (Shader.TileMode) proxyResult.result;
            }
        }
        return tileMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ColorShade)) {
            return false;
        }
        ColorShade that = (ColorShade) o;
        // Equal only when both arrays match element by element and the tile modes are the same
        // constant.
        return !(!Arrays.equals(colors, that.colors) || !Arrays.equals(positions, that.positions) || this.tileMode != that.tileMode);
    }

    /**
     * Objects.hash needs API 19; the hash folds in tile mode, then colors, then positions, the
     * same fields equals compares.
     */
    @RequiresApi(19)
    @Override
    public int hashCode() {
        int result = Objects.hash(tileMode);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(positions);
        return result;
    }
}
