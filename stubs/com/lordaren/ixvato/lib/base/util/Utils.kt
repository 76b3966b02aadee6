// Stand-in for the IxvaTo monitor SDK (com.lordaren.ixvato, which no registry here serves): lib.base.util.Utils, the sampling helper its plugins and configs use.
package com.lordaren.ixvato.lib.base.util

object Utils {
    /** True with probability percentSwitch (a ratio 0.0..1.0: 0 never, 1 always). */
    @JvmStatic
    fun sampleRatio(percentSwitch: Double): Boolean {
        if (percentSwitch.isNaN() || percentSwitch <= 0.0) return false
        if (percentSwitch >= 1.0) return true
        return Math.random() < percentSwitch
    }
}
