/*
 * Links a QQ account (partner 1) or a WeChat account (partner 2) on behalf of a web page and
 * reports the outcome to that page as JSON through a JavaScript call. execute enters dispatchBind,
 * which either reuses stored third-party credentials, when a switch in UserBindMobileChangeManager
 * allows it, or starts an interactive authorization. Interactive authorization returns through
 * onAuthResult or onAuthFail. The authing flag lets only an authorization started here produce a
 * reply. onAuthResult runs the bind check and the user-info requests on an RxJava IO thread, and
 * every reply goes through sendCallback, which also closes the shared progress dialog.
 */
package app.belderen

import android.app.Activity
import android.content.Intent

import com.zaltatro.common.useraccount.IEvleNiaThirdInfoStatusUtil
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface
import com.zaltatro.common.useraccount.ThirdPartyPlatformStore
import com.zaltatro.common.useraccount.QQAccessToken
import com.zaltatro.common.useraccount.QQUserInfo
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo
import com.zaltatro.common.useraccount.protocol.CheckWelviTiaProtocolV3
import com.zaltatro.common.useraccount.protocol.KGUserInfoProtocol
import com.zaltatro.common.userinfo.welvitia.ThirdAuthResultListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.web.IKugouBaseWebCallback

import app.auth.QqAuthController
import app.auth.WeChatAuthPresenter
import app.logging.Logger2
import app.welvitia.ProgressDialogHelper
import app.user.CommonEnvManager
import app.telrimex.UserBindMobileChangeManager
import app.wxlogin.WeixinLoginManager

import org.json.JSONObject

import rx.Observable
import rx.schedulers.Schedulers

/**
 * callbackFunName is the page function called with each JSON result. While webCallback is null,
 * results are logged but never reach the page.
 */
class WelviTiaWebHandler(
    private val frameworkActivity: Activity,
    private var webCallback: IKugouBaseWebCallback?,
    private val callbackFunName: String,
) : IEvleNiaThirdInfoStatusUtil, ThirdAuthViewInterface, ThirdAuthResultListener {

    /**
     * Shown and dismissed through the ThirdAuthViewInterface overrides; sendCallback dismisses it
     * before each reply.
     */
    private val progressDialog = ProgressDialogHelper(frameworkActivity)

    /**
     * Created once and reused by later startQqAuth calls; also receives activity results.
     */
    private var qqAuth: QqAuthController? = null
    /**
     * Replaced by a new presenter on every startWechatAuth call.
     */
    private var wxAuth: WeChatAuthPresenter? = null

    /**
     * Set by startQqAuth and startWechatAuth, and cleared by the first onAuthResult or onAuthFail.
     * Auth callbacks that arrive while it is false are ignored.
     */
    private var authing = false//授权中

    companion object {}

    /**
     * Releases the QQ controller and calls checkPending on the WeChat presenter; either call is
     * skipped if that object was never created.
     */
    override fun onStatusStart() {
        qqAuth?.release()
        wxAuth?.checkPending()
    }

    /**
     * Passing true lets bindQq retry once after the -1 (re-authentication) status.
     */
    override fun execute(partner: Int) {
        dispatchBind(partner, true)
    }

    /**
     * Partner 1 reads isExchangeSwitchOn and any other partner reads isBindMobileGuideOn. These
     * are the same switches dispatchBind uses to pick the stored-credential path, and
     * checkBindStatus uses the result to choose between statuses 2 and 3.
     */
    private fun hasBind(partner: Int): Boolean {
        return if (partner == 1) UserBindMobileChangeManager.isExchangeSwitchOn
        else UserBindMobileChangeManager.isBindMobileGuideOn
    }

    /**
     * Requests WeChat user info with a null code, so it relies on what is already saved. On
     * success it replies with status 1 and access_status 1 without calling checkBindStatus, and
     * returns true. On error it only logs and returns false, so dispatchBind falls back to
     * interactive authorization.
     */
    private fun tryRefreshWechat(partner: Int): Boolean {
        //再次确认一次actnInfo
        val tpPtStore = ThirdPartyPlatformStore
        val wxActn = tpPtStore.getWeChatAccount()
        Logger2.info(
            "3rdInfoStatus", "exeWCFresh preSaved actnInfo, oid: ${wxActn?.getOpenId()}," +
                    "code:${wxActn?.getCode()}"
        )
        // The nickname saved before the request is logged so it can be compared with the one
        // logged after a successful request.
        val nickname = wxActn?.getOpenId()?.let { openId ->
            tpPtStore.findWeChatUserInfo(openId)
        }?.getNickName()
        Logger2.info("3rdInfoStatus", "exeWCFresh,preSaved nickname:$nickname")
        val m = WeixinLoginManager(frameworkActivity)
        val userInfo = m.requestUserInfo(null)
        if (!userInfo.hasError) {
            val newWxActn = tpPtStore.getWeChatAccount()
            val newNickname = tpPtStore.findWeChatUserInfo(userInfo.openid)?.getNickName()
            Logger2.info(
                "3rdInfoStatus", "exeWCFresh newSaved actnInfo, oid: ${newWxActn?.getOpenId()}," +
                        "code:${newWxActn?.getCode()},nickname:$newNickname || " +
                        "req: oid:${userInfo.openid},nickname:${userInfo.nickname}," +
                        " equals:${newWxActn?.getOpenId() == userInfo.openid}"
            )
            sendCallback(buildWechatResult(
                1, partner, 1, userInfo.openid, userInfo.token?.refreshToken,
                userInfo.headImgUrl, userInfo.nickname
            ).toString())
            return true
        } else {
            Logger2.info(
                "3rdInfoStatus",
                "exeWCFresh reqUserInfo err:(${userInfo.errorCode},${userInfo.errorMessage})" +
                        " oid: ${wxActn?.getOpenId()},code:${wxActn?.getCode()}," +
                        "nickname:$nickname"
            )
        }
        return false
    }

    /**
     * -2: CheckWelviTiaProtocolV3 请求失败
     * -1: errCode 30707，需要重新认证
     * 1/2/3: 根据云端返回与本地绑定状态得出
     */
    private fun checkBindStatus(openIdOr3rdCode: String, partner: Int, accessToken: String?): Int {
        // Starts at 1 and keeps that value when no branch below matches, for example a result with
        // no listed error, not bound elsewhere, status 1 and hasBind false.
        var status = 1
        val iswx = partner == 2
        // The from tag sent to the check differs by partner: WeChat gets "92" and QQ gets "93".
        val from = if (iswx) "92" else "93"
        val result = CheckWelviTiaProtocolV3().checkWelviTia(
            openIdOr3rdCode, from, accessToken, iswx
        )
        Logger2.info(
            "3rdInfoStatus", "checkBindStatus iswx:$iswx,openIdOr3rdCode:$openIdOr3rdCode," +
                    "status:${result?.status},errCode=${result?.errorCode},hasBind:${hasBind(partner)}"
        )
        // Branch order matters. The null case comes first so the later branches can read result,
        // and both error codes are tested before isBoundOther. Worked example: isBoundOther true
        // with hasBind false gives 3, and with hasBind true gives 2. A result that is not bound
        // elsewhere gives 2 when status is not 1 or hasBind is true.
        when {
            result == null -> {
                status = -2
            }
            result.errorCode == 30761 -> {//保持默认值 1
            }
            result.errorCode == 30707 -> {
                status = -1
            }
            result.isBoundOther() -> {
                status = if (!hasBind(partner)) 3 else 2
            }
            result.status != 1 || hasBind(partner) -> {
                status = 2
            }
        }
        Logger2.info("3rdInfoStatus", "checkBindStatus result:$status")
        return status
    }

    /**
     * 根据授权信息，判断绑定结果并回调给网页
     */
    private fun dispatchBind(partner: Int, retryOnAccessTokenInvalid: Boolean) {
        // Any partner other than 1 or 2 does nothing and sends no reply.
        when (partner) {
            1 -> {
                if (UserBindMobileChangeManager.isExchangeSwitchOn) {
                    bindQq(partner, retryOnAccessTokenInvalid)
                } else {
                    startQqAuth()
                }
            }
            2 -> {
                Logger2.info(
                    "3rdInfoStatus",
                    "enter: isBindWeChat: ${UserBindMobileChangeManager.isBindMobileGuideOn}"
                )
                // With the switch on, an interactive WeChat authorization starts only if the
                // silent refresh fails.
                if (UserBindMobileChangeManager.isBindMobileGuideOn) {
                    val refresh = tryRefreshWechat(partner)
                    if (!refresh) {
                        startWechatAuth()
                    }
                } else {
                    startWechatAuth()
                }
            }
            else -> {}
        }
    }

    /**
     * Uses the stored QQ account and its cached user info. The retryOnAccessTokenInvalid flag
     * limits the -1 status to one extra pass through dispatchBind, because that pass is made with
     * false.
     */
    private fun bindQq(partner: Int, retryOnAccessTokenInvalid: Boolean) {
        //再次确认一次actnInfo
        val tpPtStore = ThirdPartyPlatformStore
        val qqActn = tpPtStore.getQqAccount()
        Logger2.info("3rdInfoStatus", "exeQQ actnInfo, oid: ${qqActn?.openId}")
        val userInfo = qqActn?.openId?.let { tpPtStore.findQqUserInfo(it) }
        Logger2.info("3rdInfoStatus", "exeQQ, nickname:${userInfo?.nickName}")
        // With no stored account or no cached profile, it authorizes interactively; that result
        // comes back through onAuthResult, which calls bindQq again with retry disabled.
        if (qqActn == null || userInfo == null) {
            startQqAuth()
            return
        }
        val status = checkBindStatus(qqActn.openId, partner, qqActn.accessToken)
        when (status) {
            -2 -> {
                // A failed check replies with status 0, which buildResult reduces to just partner
                // and status.
                sendCallback(buildResult(0, partner).toString())
            }
            -1 -> {
                // The stored account is cleared before the retry, so the retry cannot reuse the
                // rejected token.
                tpPtStore.clearQqAccount()
                if (retryOnAccessTokenInvalid) {
                    dispatchBind(partner, false)
                } else {
                    sendCallback(buildResult(0, partner).toString())
                }
            }
            1 -> {
                sendCallback(buildResult(1, partner, status, qqActn, userInfo).toString())
            }
            // Both statuses reply with status 1, attach the nickname and head path of the account
            // already bound to this platform, and clear the stored QQ account before the reply is
            // sent.
            2, 3 -> {
                val nameAndUrl = getBindNameAndUrl(partner)
                Logger2.info("3rdInfoStatus", "status:$status, nameAndUrl:$nameAndUrl")
                val sendResult = buildResult(1, partner, status, qqActn, userInfo)
                // When no bound entry is found, the bindNickname and bindHeadpath keys are left
                // out.
                if (nameAndUrl != null) {
                    sendResult.put("bindNickname", nameAndUrl.first ?: "")
                    sendResult.put("bindHeadpath", nameAndUrl.second ?: "")
                }
                tpPtStore.clearQqAccount()
                sendCallback(sendResult.toString())
            }
            else -> {
                Logger2.error("3rdInfoStatus", "Oh, NO. status: %d,partner:%d", status, partner)
            }
        }
    }

    /**
     * Receives the authorization code from onAuthResult and sends it to checkBindStatus with "-"
     * as the access token. Unlike bindQq, status -1 here replies with failure and does not retry.
     */
    private fun bindWechatCode(partner: Int, code: String) {
        val tpPtStore = ThirdPartyPlatformStore
        //再次确认一次actnInfo
        val wxActn = tpPtStore.getWeChatAccount()
        Logger2.info(
            "3rdInfoStatus", "exeWC preSaved actnInfo, oid: ${wxActn?.getOpenId()}," +
                    "code:${wxActn?.getCode()}"
        )
        val nickname = wxActn?.getOpenId()?.let { openId ->
            tpPtStore.findWeChatUserInfo(openId)
        }?.getNickName()
        Logger2.info("3rdInfoStatus", "exeWC,preSaved nickname:$nickname, newCode:$code")
        val status = checkBindStatus(code, partner, "-")
        when (status) {
            -2 -> {
                sendCallback(buildResult(0, partner).toString())
            }
            -1 -> {
                sendCallback(buildResult(0, partner).toString())
            }
            // The check returns no profile, so the code is exchanged for user info before
            // replying; if that request fails, the reply is status 0.
            1 -> {//需要reqUserInfo后再回调
                val m = WeixinLoginManager(frameworkActivity)
                val userInfo = m.requestUserInfo(code)
                Logger2.info("3rdInfoStatus", "exeWC, reqUserInfo newCode:$code")
                if (!userInfo.hasError) {
                    sendCallback(buildWechatResult(
                        1, partner, status, userInfo.openid, userInfo.token?.refreshToken,
                        userInfo.headImgUrl, userInfo.nickname
                    ).toString())
                } else {
                    Logger2.info(
                        "3rdInfoStatus", "exeWC, reqUserInfo failed:" +
                                "${userInfo.errorCode},${userInfo.errorMessage}"
                    )
                    sendCallback(buildResult(0, partner).toString())
                }
            }
            2, 3 -> {//reqUserInfo后再回调
                val nameAndUrl = getBindNameAndUrl(partner)
                // The bound account's name is fetched before the user-info request, and both are
                // used only if that request succeeds.
                val userInfo = WeixinLoginManager(frameworkActivity).requestUserInfo(code)
                Logger2.info("3rdInfoStatus", "exeWC, NOT_MATCH or BOUND_OTHER reqUserInfo newCode:$code")
                Logger2.info("3rdInfoStatus", "status:$status, nameAndUrl:$nameAndUrl")
                if (!userInfo.hasError) {
                    val sendResult = buildWechatResult(
                        1,
                        partner,
                        status,
                        userInfo.openid,
                        userInfo.token?.refreshToken,
                        userInfo.headImgUrl,
                        userInfo.nickname
                    )
                    if (nameAndUrl != null) {
                        sendResult.put("bindNickname", nameAndUrl.first ?: "")
                        sendResult.put("bindHeadpath", nameAndUrl.second ?: "")
                    }
                    sendCallback(sendResult.toString())
                } else {
                    Logger2.info(
                        "3rdInfoStatus", "exeWC,NOT_MATCH or BOUND_OTHER  reqUserInfo failed:" +
                                "${userInfo.errorCode},${userInfo.errorMessage}"
                    )
                    sendCallback(buildResult(0, partner).toString())
                }
                // Runs after the reply whether or not the user-info request succeeded. Only
                // statuses 2 and 3 clear the stored WeChat account.
                tpPtStore.clearWeChatAccount()
            }
            else -> {
                Logger2.error("3rdInfoStatus", "Oh, NO. status: %d,partner:%d", status, partner)
            }
        }
    }

    /**
     * For any status other than 1, the object holds only partner and status, for example
     * {"partner":1,"status":0}. putOpt skips a null accessStatus, so the access_status key is
     * missing when it is not given, while the other fields fall back to "".
     */
    private fun buildResult(
        status: Int, partner: Int, accessStatus: Int? = null, actnInfo: QQAccessToken? = null,
        userInfo: QQUserInfo? = null
    ): JSONObject {
        return JSONObject().apply {
            put("partner", partner)
            put("status", status)
            if (status != 1) {
                return@apply
            }
            put("openid", actnInfo?.openId ?: "")
            put("access_token", actnInfo?.accessToken ?: "")
            putOpt("access_status", accessStatus)
            put("headpath", userInfo?.avatarUrl ?: "")
            put("nickname", userInfo?.nickName ?: "")
        }
    }

    /**
     * Same shape and rules as buildResult, but the token goes under access_token_encrypt, and
     * callers pass the refresh token there.
     */
    private fun buildWechatResult(
        status: Int, partner: Int, accessStatus: Int?, openid: String?,
        accessTokenEncrypt: String?, avatarUrl: String?, nickName: String?
    ): JSONObject {
        return JSONObject().apply {
            put("partner", partner)
            put("status", status)
            if (status != 1) {
                return@apply
            }
            put("openid", openid ?: "")
            put("access_token_encrypt", accessTokenEncrypt ?: "")
            putOpt("access_status", accessStatus)
            put("headpath", avatarUrl ?: "")
            put("nickname", nickName ?: "")
        }
    }

    /**
     * 获取该平台已绑定账号的昵称和头像
     */
    private fun getBindNameAndUrl(partner: Int): Pair<String?, String?>? {
        // Requests the user's account info with the login timestamp and title, and returns the
        // nickname of the first third-party entry whose type equals the partner. The second
        // element of the pair is always null here, and the method returns null when there is no
        // entry or the partner is not 1 or 2.
        val lSt = CommonEnvManager.getLoginInfo()
        val resultInfo: UserPrivateInfoResultInfo? =
            KGUserInfoProtocol().requestUserInfo(frameworkActivity, lSt.timestamp, lSt.title)
        val bindItemList = resultInfo?.thirdInfoList
        val type = when (partner) {
            1 -> 1
            2 -> 2
            else -> return null
        }
        if (bindItemList != null && bindItemList.isNotEmpty()) {
            for (info in bindItemList) {
                if (info.type == type) {
                    return Pair(info.nickname, null)
                }
            }
        }
        return null
    }

    private fun sendCallback(json: String) {
        dismissProgressDialog()
        Logger2.info("3rdInfoStatus", "callback result: %s", json)
        // The JSON text is put unescaped into the JavaScript call as its argument.
        // JSONObject.toString output is a valid literal for that.
        webCallback?.loadUrl("javascript:KgWebMobileCall.$callbackFunName($json)")
    }

    fun startQqAuth() {
        Logger2.info("3rdInfoStatus", "start auth qq")
        authing = true
        // An existing controller is kept, so its state carries over between attempts.
        qqAuth = qqAuth?:QqAuthController(this, this)
        qqAuth?.start()
    }

    fun startWechatAuth() {
        Logger2.info("3rdInfoStatus", "start auth wc")
        authing = true
        wxAuth = WeChatAuthPresenter(this, this)
        wxAuth?.startAuth()
    }

    override fun getAttachActivity(): Activity {
        return frameworkActivity
    }

    /**
     * For WeChat, the openid parameter carries the authorization code (logged as openidOrCode).
     * For QQ, all parameters are ignored and bindQq re-reads the stored account with retry
     * disabled. Errors on the IO thread are only logged, so a thrown exception leaves the page
     * without a reply.
     */
    override fun onAuthResult(
        partner: Int, openid: String, access_token: String,
        headPath: String, nickName: String, unionid: String
    ) {
        Logger2.info(
            "3rdInfoStatus", "onAuthResult, authing:$authing p:$partner," +
                    "iswx:${2 == partner},openidOrCode:$openid"
        )
        if (authing) {
            // Cleared before the background work starts, so a repeated result for the same
            // authorization is dropped.
            authing = false
            Observable.fromCallable {
                Logger2.info(
                    "3rdInfoStatus", "onAuthResult, start exe, p:$partner," +
                            "openidOrCode:$openid"
                )
                when (partner) {
                    1 -> bindQq(partner, false)
                    2 -> bindWechatCode(partner, openid)
                }
                true
            }.subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        Logger2.info(
                            "3rdInfoStatus",
                            "onAuthResult exe done p:$partner,$openid"
                        )
                    },
                    { e ->
                        Logger2.errorWithThrowable(
                            "3rdInfoStatus",
                            e,
                            "onAuthResult p:$partner,$openid"
                        )
                    }
                )
        }
    }

    /**
     * The failure reply carries only status 0 and no partner. When webCallback is null,
     * sendCallback is not called, so the progress dialog stays up.
     */
    override fun onAuthFail() {
        Logger2.info("3rdInfoStatus", "onAuthFail authing:${authing}")
        if (authing) {
            authing = false
            if (webCallback != null) {
                val jsonObject = JSONObject().apply { put("status", 0) }
                DebugLog.logDebugPair("onAuthFail", jsonObject.toString())
                sendCallback(jsonObject.toString())
            }
        }
    }

    /**
     * Only the QQ controller receives activity results; the WeChat presenter is not passed them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        qqAuth?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showProgressDialog() {
        progressDialog.show()
    }

    override fun dismissProgressDialog() {
        progressDialog.dismiss()
    }
}
