// Stand-in for the MNN inference engine's Java wrapper (MNNNetInstance), which no registry serves. No
// native engine is present, so a net is never created: createFromFile returns null, as the real wrapper
// does when the native side fails to load the model.
package com.privoZo.android.engine;

import android.util.Log;

public class MNNNetInstance {

    private static final String TAG = "MNNNetInstance";

    public static class Config {
        public int forwardType = MNNForwardType.FORWARD_CPU.type;
        public int numThread = 4;
    }

    private MNNNetInstance() {
    }

    public static MNNNetInstance createFromFile(String fileName) {
        Log.e(TAG, "Create Net Failed from file " + fileName + ": no MNN engine");
        return null;
    }

    public Session createSession(Config config) {
        throw new IllegalStateException("no MNN engine");
    }

    /** The business code stored in the model file. */
    public String getBizCode() {
        throw new IllegalStateException("no MNN engine");
    }

    public void release() {
    }

    /** A session of a net; none exists without the engine. */
    public static class Session {

        private Session() {
        }

        public void run() {
            throw new IllegalStateException("no MNN engine");
        }

        public Tensor getInput(String name) {
            throw new IllegalStateException("no MNN engine");
        }

        public Tensor getOutput(String name) {
            throw new IllegalStateException("no MNN engine");
        }

        public void reshape() {
            throw new IllegalStateException("no MNN engine");
        }

        public void release() {
        }

        /** An input or output tensor of a session; none exists without the engine. */
        public static class Tensor {

            private Tensor() {
            }

            public int[] getDimensions() {
                throw new IllegalStateException("no MNN engine");
            }

            public void reshape(int[] dims) {
                throw new IllegalStateException("no MNN engine");
            }

            public float[] getFloatData() {
                throw new IllegalStateException("no MNN engine");
            }
        }
    }
}
