package loadinfo;

import android.view.View;

/**
 * The load state of a page with a failure view (built by LoadStateBuilder): the failure view shows
 * on a failed load and in the retry state (tap to load again), and hides while loading and once the
 * content is shown. reset returns to the initial state, with the failure view hidden.
 */
public class LoadStateHelper {

    private static final int STATE_NONE = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_FAILURE = 2;
    private static final int STATE_RETRY = 3;

    private final View failureView;
    private int state = STATE_NONE;

    LoadStateHelper(View failureView) {
        this.failureView = failureView;
    }

    public void showContent() {
        state = STATE_CONTENT;
        setFailureVisible(false);
    }

    public void showFailure() {
        state = STATE_FAILURE;
        setFailureVisible(true);
    }

    public void hideFailure() {
        if (state == STATE_FAILURE || state == STATE_RETRY) {
            state = STATE_NONE;
        }
        setFailureVisible(false);
    }

    public void showRetry() {
        state = STATE_RETRY;
        setFailureVisible(true);
    }

    public void reset() {
        state = STATE_NONE;
        setFailureVisible(false);
    }

    private void setFailureVisible(boolean visible) {
        if (failureView != null) {
            failureView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
