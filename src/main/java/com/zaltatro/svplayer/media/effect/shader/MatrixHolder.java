/*
 * Keeps one 16-float matrix behind synchronized copy-in and copy-out methods, so one thread can
 * set it while another reads it without seeing a half-written array. Callers supply their own
 * arrays, and both methods defer to SwordProxy when it reports support.
 */
package com.zaltatro.svplayer.media.effect.shader;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MatrixHolder {
    private float[] matrix = new float[16];

    public synchronized void setMatrix(float[] matrix) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(matrix, this, 588620974040624L).isSupported) {
            return;
        }
        // Exactly 16 values are copied, so a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 16; i++) {
            this.matrix[i] = matrix[i];
        }
    }

    public synchronized void getMatrix(float[] matrix) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(matrix, this, 588625269007921L).isSupported) {
            return;
        }
        for (int i = 0; i < 16; i++) {
            matrix[i] = this.matrix[i];
        }
    }
}
