/*
 * Caches WeChat and QQ access tokens and user profiles in one preferences file, each kind as a
 * JSON list under its own key. Readers take the first stored token, or the first profile whose
 * openId matches. Writers skip entries with a blank openId, and the clear methods empty only the
 * token lists.
 */
package com.zaltatro.common.useraccount

import android.annotation.SuppressLint
import com.zaltatro.common.preferences.CachedSharedPreferences

@SuppressLint("StaticFieldLeak")
object ThirdPartyPlatformStore : CachedSharedPreferences("kg_3rd_plat_info") {

    /**
     * Each store is built on first use and uses this object as its backing preferences, so all
     * four lists live in the same file under distinct keys.
     */
    private val wechatAccountCache = lazy {
        JsonListPrefStore<WeChatAccessToken>("wechat_acc_tn_key", WeChatAccessToken::class.java, this)
    }

    private val wechatUserInfoCache = lazy {
        JsonListPrefStore<WeChatUserInfo>("wechat_user_info_key", WeChatUserInfo::class.java, this)
    }

    private val qqAccountCache = lazy {
        JsonListPrefStore<QQAccessToken>("qq_acc_tn_key", QQAccessToken::class.java, this)
    }

    private val qqUserInfoCache = lazy {
        JsonListPrefStore<QQUserInfo>("qq_user_info_key", QQUserInfo::class.java, this)
    }

    private val wechatAccount get() = wechatAccountCache.value

    private val wechatUserInfo get() = wechatUserInfoCache.value

    private val qqAccount get() = qqAccountCache.value

    private val qqUserInfo get() = qqUserInfoCache.value

    /**
     * Searches the list in order and returns the first match, or null when no entry has this
     * openId.
     */
    fun findQqUserInfo(openId: String): QQUserInfo? {
        return qqUserInfo.list.find {
            it.openId == openId
        }
    }

    fun findWeChatUserInfo(openId: String): WeChatUserInfo? {
        return wechatUserInfo.list.find {
            it.getOpenId() == openId
        }
    }

    /**
     * Only the first list element is returned, or null if the list is empty.
     */
    fun getQqAccount(): QQAccessToken? {
        return qqAccount.list.firstOrNull()
    }

    fun getWeChatAccount(): WeChatAccessToken? {
        return wechatAccount.list.firstOrNull()
    }

    fun clearQqAccount() {
        qqAccount.removeAll()
    }

    fun clearWeChatAccount() {
        wechatAccount.removeAll()
    }

    // 仅在 openId 非空白时写入缓存
    fun saveQqAccount(entity: QQAccessToken) {
        if (!entity.openId.isBlank()) {
            qqAccount.save(entity)
        }
    }

    fun saveQqUserInfo(userInfo: QQUserInfo) {
        if (!userInfo.openId.isBlank()) {
            qqUserInfo.save(userInfo)
        }
    }

    fun saveWeChatAccount(entity: WeChatAccessToken) {
        if (!entity.getOpenId().isBlank()) {
            wechatAccount.save(entity)
        }
    }

    fun saveWeChatUserInfo(userInfo: WeChatUserInfo) {
        if (!userInfo.getOpenId().isBlank()) {
            wechatUserInfo.save(userInfo)
        }
    }

}
