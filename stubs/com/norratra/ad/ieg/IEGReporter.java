// Stand-in for the IEG game-ad reporter (the ad SDK's link to its ad server; no server here): sends nothing.
package com.norratra.ad.ieg;

import com.norratra.ad.report.ReportAction;
import com.norratra.ad.tmead.core.madmodel.AdInfo;

public final class IEGReporter {

    /** Listener of a report to the game-ad server (no member is called in the tree). */
    public interface ReportListener {
    }

    private IEGReporter() {
    }

    /** No game-ad server here: nothing is sent and the listener is never called. */
    public static void report(AdInfo ad, String action, String cause, Integer scene, Integer clickPos,
                              ReportAction negFeedbackInfo, ReportListener listener) {
    }
}
