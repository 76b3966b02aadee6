package com.zaltatro.common.useraccount.base

/**
 * Implemented by views; T is the presenter type they are given.
 */
interface BaseView<T> {

    /**
     * Sets the presenter for this view.
     */
    fun setPresenter(presenter: T?)
}
