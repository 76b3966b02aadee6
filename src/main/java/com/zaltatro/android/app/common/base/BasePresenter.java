/*
 * Presenter contract, typed to a BaseView subtype, with attachView and release.
 */
package com.zaltatro.android.app.common.base;

public interface BasePresenter<T extends BaseView> {
    void attachView(T view);

    void release();
}
