/*
 * Listens to an ExposeView's play timing and acts only on consecutive played time. Once that
 * reaches the controller's expose threshold, it removes the view and, if the midcard is enabled,
 * marks exposure reached and shows the endcard.
 */
package com.norratra.ad.card;

import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.storage2.ViewUtils2;
import com.norratra.ad.tmead.nativead.widget.ExposeView;

public final class NativeMidcardExposeListener implements ExposeView.ExposeListener {
    public final VideoMediaController delegate;
    public final ExposeView view;

    public NativeMidcardExposeListener(VideoMediaController videoMediaController, ExposeView exposeView) {
        this.delegate = videoMediaController;
        this.view = exposeView;
    }

    /**
     * Start and total played time are ignored; only an unbroken run counts toward the threshold.
     */
    @Override
    public final void onExposeStart() {
    }

    @Override
    public final void onPlayedTime(long j) {
    }

    @Override
    public final void onConsecutivePlayedTime(long j) {
        CoreLog.debug("NativeMidcardDelegate", "consecutivePlayedTime = " + j);
        // The comparison is inclusive: with a threshold of 3000, a value of exactly 3000 triggers
        // it.
        if (j >= this.delegate.getExposeThreshold()) {
            ViewUtils2.removeSelf(this.view);
            VideoMediaController videoMediaController = this.delegate;
            if (videoMediaController.midcardEnabled) {
                videoMediaController.exposeReached = true;
                // Returns early so showEndcard is not called again while an endcard is already
                // showing.
                if (videoMediaController.endcardShowing) {
                    return;
                }
                videoMediaController.showEndcard(false, 3);
            }
        }
    }
}
