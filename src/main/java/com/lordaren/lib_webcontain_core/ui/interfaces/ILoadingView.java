package com.lordaren.lib_webcontain_core.ui.interfaces;

import android.view.ViewGroup;

/**
 * The host's loading indicator, drawn inside the container's loading layout. The container may ask
 * for a new instance on each call, so an implementation keeps its views in parentView, not in itself.
 */
public interface ILoadingView {
    void initView(ViewGroup parentView, LoadingScene sceneType);

    void startLoading(ViewGroup parentView, LoadingScene sceneType);

    void stopLoading(ViewGroup parentView, LoadingScene sceneType);
}
