/*
 * Passes the failure view on to a new LoadStateHelper. build also works with no view set, and that
 * helper's show and hide calls then change nothing.
 */
package loadinfo;

import android.view.View;

/**
 * Builds a LoadStateHelper for a page's load-failure view.
 */
public class LoadStateBuilder {

    private View failureView;

    public static LoadStateBuilder create() {
        return new LoadStateBuilder();
    }

    public LoadStateBuilder setFailureView(View failureView) {
        this.failureView = failureView;
        return this;
    }

    public LoadStateHelper build() {
        return new LoadStateHelper(failureView);
    }
}
