/*
 * Holds the top bar's back view, title bar, close view and title text, looked up once from a root
 * view, and exposes visibility setters, a title reset and hit tests. Clicks on the close view go
 * to VideoPlayerUiActionCallbacks.onNextClick once bindCloseClick receives non-null callbacks.
 */
package video.fullscreen.controls;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.pulu.video.fullscreen.ui.VideoPlayerUiActionCallbacks;
import com.zaltatro.pulu.video.fullscreen.widget.ViewHitTester;

import videores.StringIds;
import videores.ViewIds;

/**
 * 顶部栏视图集合。
 */
public final class TopBarViews {
    private final View backView;
    private final View titleBar;
    private final View closeView;
    private final TextView titleText;

    TopBarViews(final View root) {
        backView = root.findViewById(ViewIds.topBarBack);
        titleBar = root.findViewById(ViewIds.topBarTitleBar);
        closeView = root.findViewById(ViewIds.topBarClose);
        titleText = root.findViewById(ViewIds.topBarTitle);
    }

    private void setVisibilityIfChanged(final View view, final int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Null callbacks leave any existing listener in place.
     */
    public void bindCloseClick(final VideoPlayerUiActionCallbacks callbacks) {
        if (callbacks == null) {
            return;
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onNextClick();
                }
            });
        }
    }

    public View getBackView() {
        return backView;
    }

    /**
     * A hit on the close view counts only while the back view is VISIBLE. The close view's own
     * visibility is not checked here.
     */
    public boolean isTouchOnClose(final float x, final float y) {
        if (backView == null || backView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return ViewHitTester.isViewHit(closeView, x, y);
    }

    public boolean isBackVisible() {
        return backView != null && backView.getVisibility() == View.VISIBLE;
    }

    public void resetTitle() {
        if (titleText != null) {
            titleText.setText(StringIds.defaultTitle);
        }
    }

    /**
     * Clickability follows visibility, and the clickable flag is set even when the visibility
     * already matched.
     */
    public void setBackVisible(final boolean visible) {
        setVisibilityIfChanged(backView, visible ? View.VISIBLE : View.GONE);
        if (backView != null) {
            backView.setClickable(visible);
        }
    }

    /**
     * Both clickable and focusable follow visibility, so a hidden title bar is neither clickable
     * nor focusable.
     */
    public void setTitleBarVisible(final boolean visible) {
        setVisibilityIfChanged(titleBar, visible ? View.VISIBLE : View.GONE);
        if (titleBar != null) {
            titleBar.setClickable(visible);
            titleBar.setFocusable(visible);
        }
    }
}
