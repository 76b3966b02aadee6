package valbenia.timeout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the height the H5 page asks its content to take (webHeightPercent of the web view's
 * height, in pixels) on the view it is made with. A height of 0 or less (no percent given) leaves
 * the view as it is.
 */
public class ContentHeightSetter {
    private final View target;

    public ContentHeightSetter(View target) {
        this.target = target;
    }

    public void setContentHeight(int height) {
        if (this.target == null || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = this.target.getLayoutParams();
        if (params == null || params.height == height) {
            return;
        }
        params.height = height;
        this.target.setLayoutParams(params);
    }
}
