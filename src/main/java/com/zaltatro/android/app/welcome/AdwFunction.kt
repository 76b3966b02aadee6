package com.zaltatro.android.app.welcome

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Calls go to the activity's adw unless the proxy supplies the result. The receiver must be a
 * CylevelWelcomeActivity or the cast throws.
 */
internal class AdwFunction(private val receiver: CylevelWelcomeActivity) : (Float) -> Float {
    fun invokeAdw(value: Float): Float {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(value, this, 52780853886984L)
            if (result.isSupported) {
                return (result.result as Float)
            }
        }
        return (this.receiver as CylevelWelcomeActivity).adw(value)
    }

    override fun invoke(value: Float): Float {
        return invokeAdw(value)
    }
}
