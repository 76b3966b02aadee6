/*
 * Adapts an IKRoomUsers to the remark contract, taking the user id and name from it, with 0 and
 * null when it is absent. createRemark is the factory entry point, exposed as a static method to
 * Java callers through @JvmStatic. Like every method here, it first defers to SwordProxy when
 * switches2 is non-null and the proxy result is supported. In that case it returns the proxy's
 * result cast to the expected type.
 */
package app.user.remark

import com.zaltatro.dto.sing.scommon.IKRoomUsers
import com.zaltatro.ktv.android.common.user.remark.LogicUserRemark
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

class RoomUserRemark(private val users: IKRoomUsers?) : UserRemarkBase() {

    companion object RoomUserRemarkFactory {
        /**
         * 创建
         */
        @JvmStatic
        fun createRemark(users: IKRoomUsers?): LogicUserRemark {
            if (SwordSwitches.switches2 != null) {
                // The users argument and the companion object are passed to the proxy.
                val result: SwordProxyResult = SwordProxy.proxy1Arg(users, this, 138057429283351L)
                if (result.isSupported) {
                    return result.result as LogicUserRemark
                }
            }
            // Null users still yields a remark object, whose getters then return 0 and null.
            return RoomUserRemark(users)
        }
    }

    /**
     * 获取用户Id
     */
    override fun getUserId(): Long {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138134738696209L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // Returning 0L keeps getNickname from querying UserRemarkCache.
        return users?.getUserId() ?: 0L
    }

    /**
     * 获取用户名称
     */
    override fun getUserName(): String? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 138130443728912L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return users?.getUserName()
    }
}
