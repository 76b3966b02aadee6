package app.equalizer

import app.util.lazy.LazyFactory
import app.util.lazy.LazyMode
import com.zaltatro.android.app.eq.AppConfig
import kotlin.jvm.JvmStatic

object EqualizerSupport {
    /**
     * Computed at most once, on first read; later reads from any thread reuse the cached result.
     */
    private val lazySupport: Lazy<Boolean> = LazyFactory.create(LazyMode.SYNCHRONIZED) { computeSupport() }

    @JvmStatic
    fun isSupported(): Boolean = getCachedSupport()

    private fun computeSupport(): Boolean = AppConfig.isThreeDLiyinPlusSupported()

    private fun getCachedSupport(): Boolean = lazySupport.value
}
