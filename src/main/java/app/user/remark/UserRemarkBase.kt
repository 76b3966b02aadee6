/*
 * Works out a display remark for a user lazily. getRemark prefers the nickname and falls back to
 * the subclass's user name, while getNickname fills itself from UserRemarkCache by user id. Both
 * values are kept in fields, so once non-empty they are returned without another lookup. Each
 * method first lets SwordProxy handle the call when switches2 is set and the proxy reports
 * support.
 */
package app.user.remark

import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.ktv.android.common.user.remark.LogicUserRemark
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

abstract class UserRemarkBase : LogicUserRemark {
    private var nickname: String? = null
    private var remark: String? = null

    override fun getRemark(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138126148761111L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // With no cached nickname and a user name "Li", remark becomes "Li" and later calls return
        // it at once. If both are empty, it is recomputed on every call.
        if (StringUtils2.isEmpty(remark)) {
            var remarkName = getNickname()
            if (StringUtils2.isEmpty(remarkName)) {
                remarkName = getUserName()
            }
            remark = remarkName
        }
        return remark
    }

    open fun getNickname(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138121853793814L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // The lookup runs only for positive ids, so an id of 0 from a missing source leaves
        // nickname null.
        if (StringUtils2.isEmpty(nickname) && getUserId() > 0L) {
            nickname = UserRemarkCache.getRemarkName(getUserId())
        }
        return nickname
    }
}
