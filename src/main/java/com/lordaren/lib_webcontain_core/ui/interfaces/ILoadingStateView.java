package com.lordaren.lib_webcontain_core.ui.interfaces;

/** The container's loading state (full-screen or half-screen): shown while the page loads. */
public interface ILoadingStateView {
    void startLoading();

    void stopLoading();

    void updateProgress(int progress);

    boolean isLoading();
}
