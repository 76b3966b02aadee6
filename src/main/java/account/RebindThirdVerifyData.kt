/*
 * Carries the openid, access token, partner id and old user id for a third-party rebind check, all
 * fixed at construction. Each public getter checks SwordSwitches.switches6. When it is non-null
 * and SwordProxy reports the call as supported, the getter returns the proxy result in place of
 * the stored value. Equality, hashing and the string form use only the stored values, so they can
 * disagree with the getters while a proxy answers.
 */
package account

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 第三方验证数据类
 * 用于存储第三方账号重新绑定时的验证数据
 */
class RebindThirdVerifyData(
    openid: String?,
    accessToken: String?,
    partnerId: Int,
    oldUserId: String?
) {
    // equals/hashCode/toString 直接读取这些字段，不经过代理检查
    private val openidValue: String? = openid
    private val accessTokenValue: String? = accessToken
    private val partnerIdValue: Int = partnerId
    private val oldUserIdValue: String? = oldUserId

    // 取值前先经 SwordProxy 检查，被代理时返回代理结果
    val openid: String?
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561558384705075L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return openidValue
        }

    val accessToken: String?
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561562679672372L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return accessTokenValue
        }

    val partnerId: Int
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561566974639669L)
                if (result.isSupported) {
                    // Unlike the String getters, this casts to a non-null Int, so a supported
                    // result that is null or of another type throws here.
                    return result.result as Int
                }
            }
            return partnerIdValue
        }

    val oldUserId: String?
        get() {
            if (SwordSwitches.switches6 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 561571269606966L)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return oldUserIdValue
        }

    /**
     * Compares the four stored fields in turn and returns false at the first mismatch; the
     * identity check returns true early.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RebindThirdVerifyData) {
            return false
        }
        if (openidValue != other.openidValue) {
            return false
        }
        if (accessTokenValue != other.accessTokenValue) {
            return false
        }
        if (partnerIdValue != other.partnerIdValue) {
            return false
        }
        if (oldUserIdValue != other.oldUserIdValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = openidValue?.hashCode() ?: 0
        result = result * 31 + (accessTokenValue?.hashCode() ?: 0)
        // partnerId is a non-null Int, so it is hashed with no null check. For example, with all
        // Strings null and partnerId 3, the result goes 0, then 0*31+3=3, then 3*31+0=93.
        result = result * 31 + partnerIdValue.hashCode()
        result = result * 31 + (oldUserIdValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RebindThirdVerifyData(openid=$openidValue, accessToken=$accessTokenValue, partnerId=$partnerIdValue, oldUserId=$oldUserIdValue)"
}
