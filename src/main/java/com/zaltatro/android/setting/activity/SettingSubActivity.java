/*
 * Hosts a stack of fragments, giving each one its own FrameLayout inside the frag_container view.
 * Views are cached by id when the base class asks for a new slot. To remove a fragment, its view
 * slides off to the right by the screen width. When the slide ends or is cancelled, the caller's
 * listener runs, and then the view is dropped from the container and the cache.
 */
package com.zaltatro.android.setting.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;

@PageInfoAnnotation(id = 502792757)
public class SettingSubActivity extends SettingSubActivityBase {
    /**
     * Maps each container id handed out by getNewViewId to its view, so removeFragmentView can
     * find the view to animate; entries leave on animation end or cancel, or all at once in
     * onDestroy.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();
    private FrameLayout fragmentContainer;

    @Override
    public int getLayoutId() {
        return R.layout.setting_sub_activity;
    }

    @Override
    public int getNewViewId() {
        // A fresh FrameLayout per call gives each added fragment its own child of the container
        // that can be slid away alone; fragmentContainer must already be set, which holds because
        // the base onCreate runs initViews before any fragment starts.
        View nv = new FrameLayout(this);
        fragmentContainer.addView(nv);
        viewCache.put(nv.getId(), nv);
        return nv.getId();
    }

    @Override
    public void initViews() {
        fragmentContainer = findViewById(R.ViewIdResources.frag_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCache.clear();
    }

    @Override
    public void removeFragmentView(final int viewId, final Animator.AnimatorListener animationListener) {
        View view = viewCache.get(viewId);
        if (view != null) {
            // An id with no cached view does nothing here, and the listener is never called, so
            // the base class's end or cancel handling does not run for that id.
            view.animate()
                    .translationX(SystemUtils.getScreenWidthOrDefault())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (animationListener != null) {
                                animationListener.onAnimationEnd(animation);
                            }
                            // The caller's listener runs first on both end and cancel, so the
                            // fragment transaction it commits happens before this view leaves the
                            // container.
                            viewCache.remove(viewId);
                            fragmentContainer.removeView(view);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (animationListener != null) {
                                animationListener.onAnimationCancel(animation);
                            }
                            viewCache.remove(viewId);
                            fragmentContainer.removeView(view);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }
}
