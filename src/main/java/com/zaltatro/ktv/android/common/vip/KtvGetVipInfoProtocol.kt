/*
 * Fetches the current user's KTV membership status from configured endpoints and delivers it as a
 * KtvUserInfo through a Callback. requestSVipStatus posts to the member-info URL and expects an
 * encrypted string. EncryptedVipInfoCallback decrypts that string with the token and signature
 * captured in buildPostParams, so those params must be built before the response arrives. If
 * decryption throws, a config switch decides between retrying through requestVipInfo, whose
 * response UserInfoCallback receives directly as a KtvUserInfo, and reporting failure. Both
 * callbacks pass server errors through unchanged and do nothing when the callback is null.
 */
package com.zaltatro.ktv.android.common.vip

import android.content.Context
import app.config8.ConfigReader
import app.filecache.CommentListError
import app.filecache.ProtocolRequest
import app.filecache.ResponseCallback2
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.common.util.AesUtil
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback
import java.util.Hashtable
import org.json.JSONObject

class KtvGetVipInfoProtocol(context: Context?) : ProtocolRequest(context, 1) {

    /**
     * Captured from the outgoing post params and read by EncryptedVipInfoCallback as the
     * decryption inputs.
     */
    private var token: String? = null
    private var signature: String? = null

    /**
     * The URL comes from config under the same key that names the request, and the raw String
     * response goes to EncryptedVipInfoCallback.
     */
    fun requestSVipStatus(callback: Callback?) {
        setMode(1)
        putParam("checkSVip", 1)
        requestWithListenerAndCallback(
            KtvConfigKeys.vipMemberInfoUrl, ConfigReader.getDecodedConfig(
                KtvConfigKeys.vipMemberInfoUrl
            ),
            EncryptedVipInfoCallback(callback, this, String::class.java), callback
        )
    }

    /**
     * Reached only from EncryptedVipInfoCallback after a decryption failure; it sends the user id
     * and account token, and its response is parsed straight into KtvUserInfo.
     */
    private fun requestVipInfo(callback: Callback?) {
        setMode(0)
        putParam("userId", CommonEnvManager.getUserId())
        putParam("token", CommonEnvManager.getUnicomAccountTokenOrName())
        putParam("checkSVip", 1)

        requestWithListenerAndCallback(
            KtvConfigKeys.vipInfoUrl, ConfigReader.getDecodedConfig(
                KtvConfigKeys.vipInfoUrl
            ),
            UserInfoCallback(callback, KtvUserInfo::class.java), callback
        )
    }

    class UserInfoCallback constructor(
        private val callback: Callback?,
        dataClass: Class<KtvUserInfo>
    ) : ResponseCallback2<KtvUserInfo>(dataClass) {

        override fun onSuccess(param: KtvUserInfo, isInCache: Boolean) {
            if (callback != null) {
                callback.onSuccess(param)
            }
        }

        override fun onError(errorCode: Int, errorInfo: String, error: CommentListError) {
            if (callback != null) {
                callback.onFailure(errorCode, errorInfo, error)
            }
        }
    }

    class EncryptedVipInfoCallback(
        private val callback: Callback?,
        private val protocol: KtvGetVipInfoProtocol,
        dataClass: Class<String>
    ) : ResponseCallback2<String>(dataClass) {

        override fun onSuccess(dataStr: String?, isInCache: Boolean) {
            // A null or empty body counts as success with default values, so status 0 and svip 0
            // make both isSingVip and isSuperVip false.
            if (dataStr.isNullOrEmpty()) {
                if (callback != null) {
                    callback.onSuccess(KtvUserInfo())
                }
                return
            }
            val info = KtvUserInfo()
            try {
                val str = AesUtil.decryptWithPassword(
                    protocol.token, protocol.signature, dataStr
                )
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug(
                        "KtvGetVipInfoProtocol -- 解密 dataStr = $str, result = $dataStr"
                    )
                }
                // Fields missing from the decrypted JSON fall back to 0 from optInt and an empty
                // string from optString, and an empty decrypt result leaves every field at its
                // default.
                if (!str.isNullOrEmpty() && str.isNotEmpty()) {
                    val jsonObject = JSONObject(str)
                    info.status = jsonObject.optInt("status")
                    info.vipLevel = jsonObject.optInt("vipLevel")
                    info.expireTime = jsonObject.optString("expireTime")
                    info.svip = jsonObject.optInt("svip")
                }
                if (callback != null) {
                    callback.onSuccess(info)
                }
            } catch (e: Exception) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug(
                        "KtvGetVipInfoProtocol -- 解密异常${e.message}, result = $dataStr"
                    )
                }
                // Fall back to the plain vip info request when decryption fails
                if (ConfigManager2.getInstance()
                        .getBoolean(KtvConfigKeys.vipEnableDefaultReq, true)
                ) {
                    protocol.requestVipInfo(callback)
                } else {
                    // Error code -2 with the client category signals a decryption failure when the
                    // fallback request is turned off.
                    if (callback != null) {
                        callback.onFailure(-2, "解密失败", CommentListError.client)
                    }
                }
                // The exception is reported in either branch, after the retry or the failure
                // callback has already been started.
                DebugLog.reportException(e)
            }
        }

        override fun onError(errorCode: Int, errorInfo: String, error: CommentListError) {
            if (callback != null) {
                callback.onFailure(errorCode, errorInfo, error)
            }
        }
    }

    // Keeps the request's token and signature, which decrypt the response
    override fun buildPostParams(url: String?): Hashtable<String, Any> {
        val paramMap = super.buildPostParams(url)
        // A token or signature that is absent or not a String is stored as null.
        val token = paramMap["token"]
        this.token = if (token is String) token else null
        val signature = paramMap["signature"]
        this.signature = if (signature is String) signature else null
        return paramMap
    }

    override fun hasPid(): Boolean {
        return true
    }

    interface Callback : ProtocolCallback<KtvUserInfo>
}
