package app.boot.startup

import com.zaltatro.common.app.monitor.blockcanary.BlockCanaryManager

/**
 * Wraps the main looper of the support process with the block monitor, which reports messages that
 * hold the looper too long.
 */
class SupportProcessLooperWrapperTask : OnFrontTask(
    "SupportProcessLooperWrapperTask",
    false,
    10,
    {
        wrapLooper()
    }) {

    companion object {

        private fun wrapLooper() {
            BlockCanaryManager.getInstance().install()
        }
    }
}
