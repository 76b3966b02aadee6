package com.zaltatro.android.app.slide;

/**
 * Marks a presenter that drives an ILoginView. Callers hold the concrete presenter, so no member
 * is called through this type.
 */
public interface ILoginPresenter {
}
