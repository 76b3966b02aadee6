// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): a watermark's movement. The engine's meaning of each value is not in the tree, so the values are kept as given, in the order passed.
package com.zaltatro.shortvideo.media.effect.animation;

public class AnimationCtrl {
    public final float[] values;

    public AnimationCtrl(float x, float y, int value3, int value4, int value5, int value6) {
        this.values = new float[]{x, y, value3, value4, value5, value6};
    }

    public AnimationCtrl(int x, int y, int value3, int value4, int value5) {
        this.values = new float[]{x, y, value3, value4, value5};
    }
}
