/*
 * Wraps an optional NativeAdInteractiveListener so that each of its three interaction callbacks is
 * handed to TaskExecutor2.runOnUiOrPost before it reaches the delegate.
 */
package com.norratra.ad.v2

import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.thread.TaskExecutor2

/**
 * [NativeAdInteractiveListener]代理监听器.
 *
 * @property delegate 实际监听器接口
 */
internal class NativeAdInteractiveProxy(private val delegate: NativeAdInteractiveListener?) :
    NativeAdInteractiveListener {

    override fun onInteractiveAnimatorComplete() {
        // The task is scheduled even when delegate is null, and the safe call inside then makes it
        // a no-op.
        TaskExecutor2.runOnUiOrPost {
            delegate?.onInteractiveAnimatorComplete()
        }

    }

    override fun onInteractiveExpose() {
        TaskExecutor2.runOnUiOrPost {
            delegate?.onInteractiveExpose()
        }

    }

    override fun onInteractiveSuccess() {
        TaskExecutor2.runOnUiOrPost {
            delegate?.onInteractiveSuccess()
        }

    }
}
