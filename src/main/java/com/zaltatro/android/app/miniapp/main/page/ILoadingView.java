package com.zaltatro.android.app.miniapp.main.page;

import android.view.View;

/**
 * A mini-app page's loading screen (LoadingIndicator, GameLoadingView): its background, top icon,
 * title and provider text, the progress and loading-state callbacks, and how long it was shown.
 */
public interface ILoadingView {

    long getLoadingGoneTime();

    long getLoadingTime();

    void setBackground(String uri);

    void setLoadingAnimEndListener(Runnable runnable);

    void setLoadingStateChangeListener(ILoadingStateChangeListener listener);

    void setProgress(int progress);

    void setProvideName(String provideName);

    void setReReloadClickListener(View.OnClickListener listener);

    void setTitle(String title);

    void setTopIcon(String icon);

    void setVisibility(int visibility);
}
