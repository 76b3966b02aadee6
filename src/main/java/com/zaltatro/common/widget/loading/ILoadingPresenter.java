/*
 * Lets a caller start and stop a loading animation, check whether it is running, attach the
 * CommonLoadingView and register a callback.
 */
package com.zaltatro.common.widget.loading;

import com.zaltatro.common.widget.CommonLoadingView;

public interface ILoadingPresenter {

    void start();

    void setCallback(final LoadingPresenter.LoadingCallback callback);

    boolean isRunning();

    void attachView(CommonLoadingView view);

    void stop();
}
