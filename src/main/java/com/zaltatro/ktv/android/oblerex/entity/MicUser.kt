/*
 * Holds one nullable avatar string for a mic user, and its headImg accessors consult SwordProxy
 * before the backing field.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.zaltatro.common.base.INoProguard
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class MicUser : INoProguard {

    /**
     * 用户头像
     */
    var headImg: String? = ""
        get() {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 135154031348243L)
                if (result.isSupported) {
                    // The cast is to String?, so a supported proxy may return null here without
                    // failing.
                    return result.result as String?
                }
            }
            return field
        }
        set(value) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135158326315540L).isSupported) {
                return
            }
            field = value
        }

}
