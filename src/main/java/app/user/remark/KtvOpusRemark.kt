/*
 * Supplies the user id and name for UserRemarkBase from a KtvOpusSource's author fields. Each
 * getter first lets SwordProxy answer when switches2 is set and the proxy reports support.
 * Otherwise it reads the opus, falling back to 0 or null when there is no opus.
 */
package app.user.remark

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import ktvopus.KtvOpusSource

class KtvOpusRemark(private val opus: KtvOpusSource?) : UserRemarkBase() {

    /**
     * 获取用户Id
     */
    override fun getUserId(): Long {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138040249414163L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // A 0 id makes UserRemarkBase.getNickname skip its cache lookup.
        return opus?.getKtvOpusAuthorId() ?: 0L
    }

    /**
     * 获取用户名称
     */
    override fun getUserName(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138035954446866L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return opus?.getKtvOpusAuthorName()
    }

    companion object KtvOpusRemarkFactory
}
