// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): how camera frames are fitted to the preview; the fit type is kept.
package com.zaltatro.shortvideo.media.record;

public class CameraDataFitManager {
    private static int fitType;

    public static void setFitType(int type) {
        fitType = type;
    }

    public static int getFitType() {
        return fitType;
    }
}
