package collect

import app.util.lazy.LazyFactory
import app.util.lazy.LazyMode
import com.lordaren.ixvanex.lib.base.DataWrapper

object DataWrapperFactory {
    /**
     * Each wrapper is built on first request and reused afterwards.
     */
    private val biWrapper: Lazy<BiDataWrapper> = LazyFactory.lazy(LazyMode.NONE) {
        BiDataWrapper()
    }
    private val apmWrapper: Lazy<ApmDataWrapper> = LazyFactory.lazy(LazyMode.NONE) {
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

    /**
     * Returns null for any type without a wrapper.
     */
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
