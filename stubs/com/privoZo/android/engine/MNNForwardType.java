// Stand-in for the MNN inference engine's Java wrapper (MNNForwardType), which no registry serves: the
// backend a session runs on, as the app's AI detectors set it.
package com.privoZo.android.engine;

public enum MNNForwardType {
    FORWARD_CPU(0);

    public final int type;

    MNNForwardType(int type) {
        this.type = type;
    }
}
