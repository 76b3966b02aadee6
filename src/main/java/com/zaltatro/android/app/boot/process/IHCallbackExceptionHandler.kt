package com.zaltatro.android.app.boot.process

import android.os.Message

/**
 * Receives an exception thrown while the main handler of the process (ActivityThread.H) handled a
 * message; AppProtector then counts the message as handled.
 */
interface IHCallbackExceptionHandler {
    fun handleException(msg: Message, e: Exception)
}
