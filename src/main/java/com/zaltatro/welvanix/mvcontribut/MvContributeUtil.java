package com.zaltatro.welvanix.mvcontribut;

/**
 * Shared state and helpers of the MV contribute (upload) pages.
 */
public class MvContributeUtil {

    /**
     * Whether the upload page shows the cover guide animation. The publish page sets it from the
     * count of guides already shown; CoverGuideAnimator reads it.
     */
    public static boolean isShowCoverGuide = false;
}
