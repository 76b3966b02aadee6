// Stand-in for the MNN inference engine's Java image-process helper (MNNImageProcess), which no registry
// serves, with the app build's per-model convertBuffer_* variants. No native engine is present, so no
// buffer is converted into a tensor: every convert returns false.
package com.privoZo.android.engine;

import android.graphics.Matrix;

public class MNNImageProcess {

    public enum Format {
        RGBA(0),
        RGB(1);

        public final int type;

        Format(int type) {
            this.type = type;
        }
    }

    public static class Config {
        public float[] mean = {0.0f, 0.0f, 0.0f, 0.0f};
        public float[] normal = {1.0f, 1.0f, 1.0f, 1.0f};
        public Format source = Format.RGBA;
        public Format dest = Format.RGBA;
    }

    public static boolean convertBuffer(byte[] buffer, int width, int height, MNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }

    public static boolean convertBuffer_Dance(byte[] buffer, int width, int height, MNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }

    public static boolean convertBuffer_Yueqi(byte[] buffer, int width, int height, MNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }

    public static boolean convertBuffer_DJ(float[] buffer, int width, int height, MNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }

    public static boolean convertBuffer_Huwai(float[] buffer, int width, int height, MNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }

    public static boolean convertBuffer_YueqiDet(float[] buffer, int width, int height, MNNNetInstance.Session.Tensor tensor, Config config, Matrix matrix) {
        return false;
    }
}
