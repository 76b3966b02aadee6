package com.zaltatro.android.app.common.base;

/**
 * A view driven by a presenter of type T, supplied through setPresenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
