// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): face detector the recorder can use (its implementation is loaded by class name).
package com.zaltatro.shortvideo.media.effect.base;

import android.content.Context;

public interface IFaceDetect {
    void prepareFaceDetector(Context context, String aiResPath, String modelPath1, String modelPath2, String modelPath3, boolean useGpu);
}
