/*
 * Provides one shared instance through the companion InstanceProvider and exposes two boolean
 * flags read from private fields. Every access point first asks SwordProxy when
 * SwordSwitches.switches2 is set and returns a supported result instead. The instance comes from a
 * synchronized lazy, so the choice between proxy and constructor runs once. The instance getter
 * still asks the proxy on each call, so it can return a different object than the stored one.
 */
package ads

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The private constructor means other code gets an object only through InstanceProvider.
 */
class LazySingleton private constructor() {
    /**
     * Both start false and are read back by the getters when the proxy does not answer.
     */
    private var firstFlag = false
    private var secondFlag = false


    companion object InstanceProvider {
        /**
         * With SYNCHRONIZED, one thread runs the initializer while others wait; if it throws, no
         * value is stored and the next access tries again.
         */
        private val instanceLazy = lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(
                    null, 162495793562129L
                )
                if (result.isSupported) {
                    // The proxy's object becomes the stored instance, and the constructor is then
                    // not run.
                    return@lazy result.result as LazySingleton
                }
            }
            LazySingleton()
        }

        val instance: LazySingleton
            get() {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy0Arg(
                        this, 162143606238231L
                    )
                    if (result.isSupported) {
                        return result.result as LazySingleton
                    }
                }
                return instanceLazy.value
            }
    }

    val isFirstFlag: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(
                    this, 162491498594832L
                )
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return this.firstFlag
        }

    val isSecondFlag: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(
                    this, 162482908659734L
                )
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return this.secondFlag
        }
}
