/*
 * Wraps a loading overlay: a container, a loading view, a cancel view, a toolbar with a Lottie
 * animation, and a message text, all looked up once from a root view. The constructor loads the
 * animation asset and sets it to loop. showToolbarForMode positions the toolbar for the display
 * mode, brings it forward and replays the animation from its first frame, while hideToolbar stops
 * the animation and hides the toolbar. The other show and hide methods change visibility only when
 * it differs, and null views are skipped throughout.
 */
package video.fullscreen.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;

import videores.ViewIds;

/**
 * 加载遮罩视图。
 */
public final class LoadingOverlayView {
    private final View container;
    private final KG11CommLoadingView loadingView;
    private final View cancelView;
    private final View toolbarView;
    private final LottieAnimationView lottieView;
    private final TextView messageView;

    LoadingOverlayView(final View root) {
        container = root.findViewById(ViewIds.loadingOverlayContainer);
        // This view comes from the common library's R ids, not from ViewIds.
        loadingView = root.findViewById(R.id.v_base_loading);
        cancelView = root.findViewById(ViewIds.loadingCancel);
        toolbarView = root.findViewById(ViewIds.loadingToolbar);
        lottieView = root.findViewById(ViewIds.loadingLottie);
        messageView = root.findViewById(ViewIds.loadingMessage);
        playLoadingAnimation();
    }

    /**
     * Only sets up the animation; playback starts in showToolbarForMode. A repeat count of -1
     * makes Lottie loop forever. Any Throwable, such as a missing or unreadable asset, is
     * swallowed so construction still completes.
     */
    private void playLoadingAnimation() {
        if (lottieView == null) {
            return;
        }
        try {
            lottieView.setAnimation("pulu_forward_anim.json");
            lottieView.setRepeatCount(-1);
        } catch (Throwable ignored) {
        }
    }

    private void setVisibilityIfChanged(final View view, final int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * Resets progress to 0 before playing, so each show starts from the first frame.
     */
    private void startLoadingAnimation() {
        if (lottieView == null) {
            return;
        }
        try {
            lottieView.setProgress(0f);
            lottieView.playAnimation();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Cancels, then rewinds to frame 0, so a later start does not resume mid-animation.
     */
    private void stopLoadingAnimation() {
        if (lottieView == null) {
            return;
        }
        try {
            lottieView.cancelAnimation();
            lottieView.setProgress(0f);
        } catch (Throwable ignored) {
        }
    }

    public View getContainer() {
        return container;
    }

    public void hideCancelView() {
        setVisibilityIfChanged(cancelView, View.GONE);
    }

    public void hideLoadingView() {
        setVisibilityIfChanged(loadingView, View.GONE);
    }

    /**
     * The animation is stopped before the toolbar is hidden, so it does not keep running while
     * invisible.
     */
    public void hideToolbar() {
        stopLoadingAnimation();
        setVisibilityIfChanged(toolbarView, View.GONE);
    }

    public void hideMessage() {
        setVisibilityIfChanged(messageView, View.GONE);
    }

    /**
     * Installs the fixed color getter and always switches the loading view to light mode.
     */
    public void setLoadingColors(final int primary, final KG11CommLoadingView.FixedColorsGetter getter) {
        if (loadingView == null) {
            return;
        }
        loadingView.setFixedColorGetter(getter);
        loadingView.setLightMode(true);
    }

    public void setMessage(final CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setContainerVisible(final boolean visible) {
        setVisibilityIfChanged(container, visible ? View.VISIBLE : View.GONE);
    }

    public void showCancelView() {
        setVisibilityIfChanged(cancelView, View.VISIBLE);
    }

    public void showLoadingView() {
        setVisibilityIfChanged(loadingView, View.VISIBLE);
    }

    /**
     * The top margin is 96dp, or 56dp in LANDSCAPE_FULLSCREEN and LANDSCAPE_IMMERSIVE. It is
     * applied only when the toolbar has margin layout params; otherwise the toolbar is shown
     * without changing its margin.
     */
    public void showToolbarForMode(final DisplayMode mode) {
        if (toolbarView == null) {
            return;
        }

        int topMargin = DeviceInfoUtils.dpToPx(toolbarView.getContext(), 96f);
        if (mode == DisplayMode.LANDSCAPE_FULLSCREEN || mode == DisplayMode.LANDSCAPE_IMMERSIVE) {
            topMargin = DeviceInfoUtils.dpToPx(toolbarView.getContext(), 56f);
        }

        final ViewGroup.LayoutParams layoutParams = toolbarView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topMargin;
            toolbarView.setLayoutParams(layoutParams);
        }

        // Sets visibility directly, so bringToFront and the animation restart run even when the
        // toolbar is already visible.
        toolbarView.setVisibility(View.VISIBLE);
        toolbarView.bringToFront();
        startLoadingAnimation();
    }

    public void showMessage() {
        setVisibilityIfChanged(messageView, View.VISIBLE);
    }

    /**
     * Only works with FrameLayout params. An equal margin returns early to avoid a needless layout
     * request.
     */
    public void updateBottomMargin(final int marginBottom) {
        if (messageView == null) {
            return;
        }

        if (!(messageView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        if (layoutParams.bottomMargin == marginBottom) {
            return;
        }

        layoutParams.bottomMargin = marginBottom;
        messageView.setLayoutParams(layoutParams);
    }
}
