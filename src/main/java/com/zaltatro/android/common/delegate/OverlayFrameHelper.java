/*
 * Builds a full-size overlay layer on top of a fragment's root view and lets callers reach its
 * parts by id. The attach method creates the layer with two full-size children, a background view
 * and a frame container, and then hands a hide step to TaskExecutor. The getters read the shared
 * overlay field, so attach must run before any of them.
 */
package com.zaltatro.android.common.delegate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.base.uiframe.ViewDialogLayout;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.page.core.KGFrameworkFragment;

public class OverlayFrameHelper {
    ViewGroup overlayLayout;
    /**
     * Guards attach so that the overlay is built and added to the host only once per helper.
     */
    boolean attached = false;
    KGFrameworkFragment host;

    public OverlayFrameHelper(KGFrameworkFragment fragment) {
        host = fragment;
    }

    public ViewGroup getOverlayLayout() {
        return overlayLayout;
    }

    public View getBackgroundView() {
        return overlayLayout.findViewById(R.id.frag_overlay_frame_background);
    }

    public ViewGroup getContainerView() {
        return (ViewGroup) overlayLayout.findViewById(R.id.frag_overlay_frame_container);
    }

    public void attach() {
        if (attached) {
            return;
        }
        // The host's view must already exist and be a ViewGroup, or the addView call below fails.
        Context context = host.getContext();
        attached = true;

        overlayLayout = new ViewDialogLayout(context);
        ((ViewGroup) host.getView()).addView(overlayLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        overlayLayout.setId(R.id.frag_overlay_frame);
        View bg = new View(context);
        ViewGroup container = new FrameLayout(context);
        bg.setId(R.id.frag_overlay_frame_background);
        container.setId(R.id.frag_overlay_frame_container);

        // The background is added before the container, so it is drawn beneath it.
        overlayLayout.addView(bg, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        overlayLayout.addView(container, lp);

        // 隐藏起来~
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                // This hides the whole overlay, background and container together, until a caller
                // makes it visible.
                overlayLayout.setVisibility(View.GONE);
            }
        });
    }
}
