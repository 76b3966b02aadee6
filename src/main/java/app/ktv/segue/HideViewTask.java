/*
 * Posted 800 ms after the camera preview is re-enabled; it hides the listener's black cover image
 * with GONE, so the cover takes no space.
 */
package app.ktv.segue;

import android.view.View;

class HideViewTask implements Runnable {
    private final RecordButtonListener recordListener;

    HideViewTask(RecordButtonListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void run() {
        this.recordListener.imageView.setVisibility(View.GONE);
    }
}
