/*
 * Holds an open id, open token and expire time fixed at construction. The openId and openToken
 * getters call SwordProxy when SwordSwitches.switches1 is non-null. If the proxy reports the call
 * as supported, they return its result; otherwise they return the stored value. expireTime has no
 * public getter. Equality and hashing use only stored values, so they ignore what the proxy
 * returns.
 */
package account

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * QQ音乐授权信息类
 * 存储QQ音乐账号的授权信息，包括OpenID、OpenToken和过期时间
 */
class QqMusicAuthInfo(
    openId: String?,
    openToken: String?,
    private val expireTime: String?
) {
    // equals/hashCode/toString 直接读取这些字段，不经过代理检查
    private val openIdValue: String? = openId
    private val openTokenValue: String? = openToken

    // 取值前先经 SwordProxy 检查，被代理时返回代理结果
    val openId: String?
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15354508311566L)
                if (result.isSupported) {
                    // A supported result must be a String or null, or this cast throws
                    // ClassCastException.
                    return result.result as String?
                }
            }
            return openIdValue
        }

    val openToken: String?
        get() {
            if (SwordSwitches.switches1 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 15358803278863L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return openTokenValue
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QqMusicAuthInfo) {
            return false
        }
        if (openIdValue != other.openIdValue) {
            return false
        }
        if (openTokenValue != other.openTokenValue) {
            return false
        }
        if (expireTime != other.expireTime) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and the multiplier 31 folds in the fields in constructor order,
        // the same three fields that equals compares.
        var result = openIdValue?.hashCode() ?: 0
        result = result * 31 + (openTokenValue?.hashCode() ?: 0)
        result = result * 31 + (expireTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "QQMusicAuthInfoEntity(openId=$openIdValue, openToken=$openTokenValue, expireTime=$expireTime)"
}
