/*
 * Provides one process-wide coroutine dispatcher backed by a single thread, so work sent to it
 * runs one task at a time.
 */
package app.collector

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext

/**
 * 协程
 */
object SenderDispatcherHolder {
    val senderDispatcher: ExecutorCoroutineDispatcher = newSingleThreadContext("SenderDispatcher")
}
