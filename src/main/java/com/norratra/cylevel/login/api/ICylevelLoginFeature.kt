/*
 * Declares the login feature's contract: starting login, registration, account-management,
 * password and phone or email binding screens, reading and resetting tokens, and building helper
 * objects for web-page callbacks. Most context, activity and fragment parameters are nullable, and
 * every getter or factory for a helper returns a nullable interface, so callers must handle null
 * results.
 */
package com.norratra.cylevel.login.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import account.RebindThirdVerifyData

import com.zaltatro.common.useraccount.IAccessTokenProvider
import com.zaltatro.common.useraccount.ICheckAccountSecurityUtil
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil
import com.zaltatro.common.useraccount.IEvleNiaForGetThirdInfoUtil
import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil
import com.zaltatro.common.useraccount.IEvleNiaThirdInfoStatusUtil
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil
import com.zaltatro.common.useraccount.IMobileQuickClickManager
import com.zaltatro.common.useraccount.IPhoneBoundCheckCallback
import com.zaltatro.common.useraccount.ITokenLoginController
import com.zaltatro.common.useraccount.IUserTokenUpdateManager
import com.zaltatro.common.useraccount.KGEvleNiaListener
import com.zaltatro.common.useraccount.LoginCallBackListener
import com.zaltatro.common.useraccount.qq.IQQFriendAuth
import com.lordaren.newbee.annotation.HiveApiFace

/**
 * 登录业务
 *
 */
@HiveApiFace
interface ICylevelLoginFeature {
    /**
     * Nullable return, so callers must check for null before reading a token through the provider.
     */
    fun getAccessTokenProvider(): IAccessTokenProvider?

    fun runLoginWithCallback(context: Context?, source: String?, sourceType: String?, listener: LoginCallBackListener?)

    fun preloadLoginAnimBitmap()

    fun createLoginIntent(context: Context?): Intent?

    fun startLoginRegActivity(context: Context?, extras: Bundle?, sourceType: String)

    /**
     * Unlike startLoginRegActivity, this takes an Activity and a request code instead of a
     * Context, extras and a source type.
     */
    fun startLoginRegActivityForResult(activity: Activity?, requestCode: Int )

    /**
     * These query methods take no arguments and report state through Booleans only.
     */
    fun isUserSwitching(): Boolean
    fun hasLoginRegActivityCreatedView(): Boolean
    fun isManageAccountActivityShowing(): Boolean
    /**
     * sourceType and enableAnimation are non-null, so each caller must state both.
     */
    fun startManageAccountActivity(context: Context?, sourceType: String, enableAnimation: Boolean)
    fun resetShortToken()
    fun startThirdAccountBindFragment( bundle: Bundle?)
    fun accountBindForWeb(context: Context, channel: String)
    fun startModifyOrSetBindEmail(context: Context?, extras: Bundle?)
    fun startAccountJalteTiaFragment(partnerId: Int)
    fun getRebindThirdVerifyData() : RebindThirdVerifyData?
    fun writeQuickLoginAccountInfo(data: String)
    fun startCloudRegister(context: Context?, extras: Bundle?)
    /**
     * fragment is typed Any?, so the compiler does not check which object is passed; the
     * implementation receives it untyped.
     */
    fun createMobileQuickClickManager(fragment: Any?, sourceType: String): IMobileQuickClickManager?
    fun getCheckAccountSecurityUtil(): ICheckAccountSecurityUtil?
    fun performTokenLogin(context: Context?, sourceType: String?, isAutoLogin: Boolean, loginType: Int, username: String?, uid: String?, password: String?, handler: Any?): ITokenLoginController?

    fun isLogining(): Boolean

    /**
     * Returns a Boolean that callers can read before offering account binding.
     */
    fun disableAccountBind(): Boolean

    fun startModifyPassword(context: Context?)
    /**
     * Returns Any?, so callers must cast the result to the type the implementation actually
     * produces.
     */
    fun getShortToken(userId: Long, token: String): Any?
    fun showUserLoginBottomDialogForWeb( fragment: Any?, webFo: String)
    fun getUserTokenUpdateManager(): IUserTokenUpdateManager?
    fun startSetOrBindPhone(context: Context?, bindOnly: Boolean, sourceType: String)
    fun getMobileInfoInSplash()
    /**
     * sourceType is required while dialogId may be null.
     */
    fun showSwitchUserDialog(
        fragment: Any?,
        sourceType: String,
        dialogId: String?
    )
    /**
     * Takes and returns plain Int values, so nothing in the types tells the input code apart from
     * the output code.
     */
    fun covertKugouOperatorType(operatorType: Int): Int
    /**
     * isClose is an Int rather than a Boolean and is passed through unchanged by this contract.
     */
    fun createEvleNiaBindAccUtil(
        activity: Activity?,
        webCallback: Any?,
        listener: KGEvleNiaListener?,
        isClose: Int
    ): IEvleNiaBindAccUtil?
    fun deleteHistoryUser(userId: Long)
    fun startSetOrBindPhoneH5(context: Context?)
    /**
     * Unlike the other web-callback factories, this one takes no Activity or fragment, only the
     * callback.
     */
    fun createEvleNiaForGetThirdInfoUtil(webCallback: Any?): IEvleNiaForGetThirdInfoUtil?
    fun createEvleNiaVerifyLoginAccUtil(
        fragment: Any?,
        webCallback: Any?,
        loginSucCanJumpH5: Boolean,
        listener: KGEvleNiaListener?,
        isClose: Int
    ): IEvleNiaVerifyLoginAccUtil?
    fun createEvleNiaThirdInfoStatusUtil(
        activity: Activity?,
        webCallback: Any?,
        callbackFunName: String
    ): IEvleNiaThirdInfoStatusUtil?
    fun createEvleNiaForSSABindUtil(
        activity: Activity?,
        webCallback: Any?
    ): IEvleNiaForSSABindUtil?
    fun startUnbindMobileSucceed(context: Context?)
    /**
     * Nullable return; callers must handle a missing QQ friend-auth helper.
     */
    fun getQQFriendAuth(): IQQFriendAuth?
    fun checkIsPhoneBound(activity: Activity?, showBindDialog: Boolean, callback: IPhoneBoundCheckCallback?)
}
