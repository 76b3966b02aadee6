// Stand-in for the ad SDK's exposure/play-time tracking view (not rebuilt: no ad media is delivered
// here, so nothing is exposed or played).
package com.norratra.ad.tmead.nativead.widget;

import android.content.Context;
import android.view.View;

/**
 * An empty view that would be laid over a playing ad to tell its listener when the ad is exposed
 * and how long it has played. No view is watched here, so the listener hears nothing.
 */
public class ExposeView extends View {

    /** Exposure start and play time (total and uninterrupted, in ms) of the ad under the view. */
    public interface ExposeListener {
        void onExposeStart();

        void onPlayedTime(long playedTime);

        void onConsecutivePlayedTime(long consecutivePlayedTime);
    }

    public ExposeView(Context context) {
        super(context);
    }
}
