package com.zaltatro.android.app.welcome

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class AdwFunctionSecondary(private val receiver: CylevelWelcomeActivity) : (Float) -> Float {
    fun invokeAdw(value: Float): Float {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(value, this, 52682069637641L)
            if (result.isSupported) {
                return (result.result as Float)
            }
        }
        // Without a proxied result this forwards to the activity's adw. The receiver must be a
        // CylevelWelcomeActivity, otherwise the cast throws.
        return (this.receiver as CylevelWelcomeActivity).adw(value)
    }

    override fun invoke(value: Float): Float {
        return invokeAdw(value)
    }
}
