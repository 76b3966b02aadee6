/*
 * Forwards increaseVolume and restoreVolume to a single controller chosen lazily on first use.
 * That controller is OneKeyIncreaseVolumeGuide when QualityTypeCheck.isEnhanceAvailable() is true
 * and OneKeyVolumeGuide otherwise. The choice is made once and kept for the life of the process.
 */
package app.volume

import android.content.Context
import app.audio2.QualityTypeCheck
import app.core2.OneKeyVolumeGuide
import app.logging.Logger2
import kotlin.lazy
import com.zaltatro.android.app.eq.onekey.BaseOneKeyIncreaseVolume
import com.zaltatro.common.utils.TaskExecutor

/** 音量加强分发（开关恒为 true）。 */
class OneKeyVolumeDispatcher : BaseOneKeyIncreaseVolume {

    override fun increaseVolume(context: Context?) {
        if (!isBoostEnabled()) return
        defaultController.increaseVolume(context)
    }

    override fun restoreVolume(context: Context?) {
        if (!isBoostEnabled()) return
        defaultController.restoreVolume(context)
    }

    fun isBoostEnabled(): Boolean {
        // Always true, so both calls are forwarded unconditionally.
        return true
    }

    companion object {
        private val instanceLazy = lazy { createInstance() }
        private val defaultControllerLazy = lazy {
            createDefaultController()
        }

        @JvmStatic
        fun getInstance(): OneKeyVolumeDispatcher = instanceLazy.value

        private fun createDefaultController(): BaseOneKeyIncreaseVolume {
            val useBoostV2 = QualityTypeCheck.isEnhanceAvailable()
            // The log write is handed to TaskExecutor rather than done inline while the controller
            // is being chosen.
            TaskExecutor.execute { logBoostVersion(useBoostV2) }
            return if (useBoostV2) OneKeyIncreaseVolumeGuide.getInstance() else OneKeyVolumeGuide.getInstance()
        }

        private fun logBoostVersion(useBoostV2: Boolean) {
            Logger2.info("one_key_increase", "useBoostV2 $useBoostV2")
        }

        private fun createInstance() = OneKeyVolumeDispatcher()

        private val defaultController: BaseOneKeyIncreaseVolume
            get() = defaultControllerLazy.value
    }
}
