/*
 * Backs IAccessTokenProvider with ThirdPartyTokenStore. The platform token is the refreshToken
 * from loadQqZoneAuth, or empty when that returns null, and the openId is read and saved as the
 * stored WeChat openId.
 */
package com.zaltatro.common.useraccount

import android.content.Context

class WeChatAccessTokenProvider : IAccessTokenProvider {

    override fun getPlatformToken(context: Context): String {
        val customAuth =
            ThirdPartyTokenStore.loadQqZoneAuth(context)
        return customAuth?.refreshToken ?: ""
    }

    override fun getAccessToken(): String {
        return ThirdPartyTokenStore.getWechatOpenId()
    }

    override fun setOpenId(openId: String) {
        ThirdPartyTokenStore.saveWechatOpenId(openId)
    }

}
