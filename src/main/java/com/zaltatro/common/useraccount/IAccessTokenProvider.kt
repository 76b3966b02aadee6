/*
 * Provides a platform token for a Context and an access token, and accepts an openId.
 */
package com.zaltatro.common.useraccount

import android.content.Context

interface IAccessTokenProvider {
    fun getPlatformToken(context: Context): String
    fun setOpenId(openId: String)
    fun getAccessToken(): String
}
