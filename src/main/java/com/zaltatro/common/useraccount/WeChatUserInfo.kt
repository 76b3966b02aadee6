/*
 * Holds WeChat profile data that Gson maps to the JSON keys named in SerializedName. As with
 * WeChatAccessToken, sorting uses updateMillis, while equality and hashing use openId alone.
 */
package com.zaltatro.common.useraccount

import com.google.gson.annotations.SerializedName

/**
 * 微信用户信息
 *
 */
class WeChatUserInfo(
    @SerializedName("openid")
    private var openId: String,

    @SerializedName("nickName")
    private var nickName: String? = "",

    @SerializedName("avatarUrl")
    private var avatarUrl: String? = "",

    @SerializedName("unionid")
    private var unionId: String? = "",

    @SerializedName("updateMillis")
    private var updateMillis: Long = System.currentTimeMillis()
) : Comparable<WeChatUserInfo> {

    /**
     * Orders by update time, so a value of 5 sorts before 9 no matter what the nicknames are.
     */
    override fun compareTo(other: WeChatUserInfo): Int =
        updateMillis.compareTo(other.updateMillis)

    fun getNickName(): String? = nickName

    fun getOpenId(): String = openId

    /**
     * Two records with the same openId are equal even when their nickname or avatar differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WeChatUserInfo

        if (openId != other.openId) return false

        return true
    }

    override fun hashCode(): Int = openId.hashCode()

}
