package com.lordaren.lib_webcontain_core.loading;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingView;
import com.lordaren.lib_webcontain_core.ui.interfaces.LoadingScene;

/**
 * The container's own loading indicator when the host sets none: a spinner centred in the loading
 * layout, shown while loading. It is found again by its tag, since each call may come to a new instance.
 */
public class DefaultLoadingView implements ILoadingView {
    private static final String TAG_SPINNER = "lib_webcontain_default_loading";

    @Override
    public void initView(ViewGroup parentView, LoadingScene sceneType) {
        if (parentView.findViewWithTag(TAG_SPINNER) != null) {
            return;
        }
        ProgressBar spinner = new ProgressBar(parentView.getContext());
        spinner.setTag(TAG_SPINNER);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        if (parentView instanceof FrameLayout) {
            parentView.addView(spinner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            parentView.addView(spinner);
        }
    }

    @Override
    public void startLoading(ViewGroup parentView, LoadingScene sceneType) {
        View spinner = parentView.findViewWithTag(TAG_SPINNER);
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopLoading(ViewGroup parentView, LoadingScene sceneType) {
        View spinner = parentView.findViewWithTag(TAG_SPINNER);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }
}
