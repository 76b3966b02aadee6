/*
 * Returns the shared wrapper for a WrapperType, creating a BiDataWrapper or an ApmDataWrapper on
 * first request and reusing it afterwards.
 */
package collect

import kotlin.lazy
import kotlin.LazyThreadSafetyMode
import com.lordaren.ixvanex.lib.base.DataWrapper

object DataWrapperFactory {
    /**
     * NONE mode takes no lock, so there is only one instance per wrapper if the first access
     * happens on a single thread.
     */
    private val biWrapper: Lazy<BiDataWrapper> = lazy(LazyThreadSafetyMode.NONE) {
        BiDataWrapper()
    }
    private val apmWrapper: Lazy<ApmDataWrapper> = lazy(LazyThreadSafetyMode.NONE) {
        ApmDataWrapper()
    }

    private val biWrapper1: BiDataWrapper
        get() {
            return biWrapper.value
        }

    private val apmWrapper1: ApmDataWrapper
        get() {
            return apmWrapper.value
        }

    fun getWrapper(type: WrapperType): DataWrapper? {
        if (type == WrapperType.BI) {
            return this.biWrapper1
        } else if (type == WrapperType.APM) {
            return this.apmWrapper1
        } else {
            return null
        }
    }
}
