/*
 * Reports whether the SoundEffectHelper effect is supported, asking it only once under a lock and
 * caching the answer for later calls.
 */
package app.equalizer

import kotlin.lazy
import kotlin.LazyThreadSafetyMode
import com.zaltatro.android.app.eq.SoundEffectHelper
import kotlin.jvm.JvmStatic

object EqualizerSupport {
    private val lazySupport: Lazy<Boolean> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { computeSupport() }

    @JvmStatic
    fun isSupported(): Boolean = getCachedSupport()

    private fun computeSupport(): Boolean = SoundEffectHelper.isThreeDLiyinPlusSupported()

    private fun getCachedSupport(): Boolean = lazySupport.value
}
