/*
 * Holds a WeChat access token that Gson maps to and from the snake_case JSON keys named in
 * SerializedName. Instances are ordered by updateMillis but compared for equality by openId alone.
 * For this reason, JsonListPrefStore.save treats two tokens with the same openId as one entry,
 * whatever their other fields hold.
 */
package com.zaltatro.common.useraccount

import com.google.gson.annotations.SerializedName

/**
 * 微信TOKEN
 *
 */
class WeChatAccessToken(
    @SerializedName("access_token")
    private var accessToken: String? = "",

    @SerializedName("expires_in")
    private var expiresIn: Int = 0,

    @SerializedName("refresh_token")
    private var refreshToken: String? = "",

    @SerializedName("openid")
    private var openId: String = "",

    @SerializedName("unionid")
    private var unionId: String? = "",

    @SerializedName("code")
    private var code: String? = "",

    @SerializedName("updateMillis")
    private var updateMillis: Long = System.currentTimeMillis()
) : Comparable<WeChatAccessToken> {

    /**
     * Orders oldest first: an updateMillis of 1000 sorts before one of 2000.
     */
    override fun compareTo(other: WeChatAccessToken): Int =
        updateMillis.compareTo(other.updateMillis)

    fun getCode(): String? = code

    fun getOpenId(): String = openId

    /**
     * Only openId is compared, so tokens with different access tokens or codes are equal when
     * their openIds match. hashCode uses openId to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WeChatAccessToken

        if (openId != other.openId) return false

        return true
    }

    override fun hashCode(): Int = openId.hashCode()
}
