package com.zaltatro.common.useraccount.base

/**
 * Implemented by the login presenters; release is called when their view goes away, to drop the
 * requests still running.
 */
interface BasePresenter {

    fun release()
}
