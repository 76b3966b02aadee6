/*
 * Creates non-daemon threads with a fixed priority, naming each by the prefix plus a running
 * number (prefix#1, prefix#2 and so on); the atomic counter keeps numbers distinct across
 * concurrent calls.
 */
package com.norratra.ad.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

internal class NamedThreadFactory(
    private val priority: Int,
    private val namePrefix: String
) : ThreadFactory {

    private val daemon = false
    private val counter = AtomicInteger(1)

    override fun newThread(runnable: Runnable) = Thread(
        runnable, namePrefix + "#" + counter.getAndIncrement()
    ).apply {
        priority = this@NamedThreadFactory.priority
        isDaemon = this@NamedThreadFactory.daemon
    }
}
