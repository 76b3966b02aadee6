/*
 * Filter parameter that pairs a MatrixHolder with a strength. The constructor takes an int
 * strength and stores it as a float.
 */
package com.zaltatro.svplayer.media.effect.shader;

import com.zaltatro.svplayer.media.effect.FilterParam;

public class MatrixEffectParam extends FilterParam {
    public MatrixHolder matrix;
    public float strength;

    public MatrixEffectParam(MatrixHolder matrixHolder, int strength) {
        this.matrix = matrixHolder;
        this.strength = strength;
    }
}
