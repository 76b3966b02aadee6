/*
 * Implements the cylevel login feature interface as a thin facade. Each method forwards to a
 * login, account-binding or account-management class, or starts one of their screens. Arguments
 * typed Any? are narrowed with is-checks to AbsFrameworkFragment, IKugouBaseWebCallback or
 * ILoginResultHandler, and a mismatch yields null or a silent return. The access-token provider
 * and the security checker are built lazily on first request and then shared by every later call.
 * Two entry points first check CommonEnvManager.isLoggedIn and send a logged-out user to the login
 * fragment instead, and source-type strings are mapped to SwitchUserDelegate scenes by two
 * separate when tables.
 */
package com.norratra.cylevel.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import account.RebindThirdVerifyData
import app.context2.AppState
import account.importguide.KugouAccountBindCardDelegate
import account.importguide.QqMusicBindCardDelegate
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.useraccount.AccountBindingChecker
import com.zaltatro.common.useraccount.IAccessTokenProvider
import com.zaltatro.common.useraccount.ICheckAccountSecurityUtil
import com.zaltatro.common.useraccount.IEvleNiaBindAccUtil
import com.zaltatro.common.useraccount.IEvleNiaForGetThirdInfoUtil
import com.zaltatro.common.useraccount.IEvleNiaForSSABindUtil
import com.zaltatro.common.useraccount.IEvleNiaThirdInfoStatusUtil
import com.zaltatro.common.useraccount.IEvleNiaVerifyLoginAccUtil
import com.zaltatro.common.useraccount.ILoginResultHandler
import com.zaltatro.common.useraccount.IMobileQuickClickManager
import com.zaltatro.common.useraccount.IPhoneBoundCheckCallback
import com.zaltatro.common.useraccount.ITokenLoginController
import com.zaltatro.common.useraccount.KGEvleNiaListener
import com.zaltatro.common.useraccount.LoginCallBackListener
import com.zaltatro.common.useraccount.LoginCallBackDelegate
import com.zaltatro.common.useraccount.TokenLoginTask
import com.zaltatro.common.useraccount.UserTokenUpdateManager
import com.zaltatro.common.useraccount.WeChatAccessTokenProvider
import com.zaltatro.common.useraccount.app.CloudRegisterFragment
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity
import com.zaltatro.common.useraccount.app.ManageAccountActivity
import com.zaltatro.common.useraccount.app.account.import_.AccountJalteTiaFragment
import com.zaltatro.common.useraccount.app.account.manage.AccountManageFragment
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.dialog.SwitchUserDialog
import com.zaltatro.common.useraccount.dialog.UserLoginBottomDialog
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.protocol.LoginResultForwarder
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.qq.IQQFriendAuth
import com.zaltatro.common.useraccount.shorttoken.ShortTokenManager
import com.zaltatro.common.userinfo.ModifyOrSetBindEmailActivity
import com.zaltatro.common.userinfo.ModifyPasswordActivity
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity
import com.zaltatro.common.userinfo.UnbindMobileSucceedActivity
import com.zaltatro.common.useraccount.utils.SimpleConsumer
import com.zaltatro.common.web.IKugouBaseWebCallback
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import com.lordaren.newbee.annotation.HiveImplFace
import app.user.CommonEnvManager
import app.belderen.EvleNiaBindAcc
import app.belderen.SsaBindHandler
import app.belderen.WelviTiaWebHandler
import app.belderen.ThirdInfoFetcher
import app.belderen.VerifyLoginHelper
import app.login.LoginAnimUtils
import login.presenter.LoginHelper2
import mobilelogin.LoginPresenter
import qqauth.QQFriendAuthManager
import app.quicklogin.QuickLoginCache
import app.account3.AccountSecurityDialogHelper
import app.auth.AccountSyncConfig
import app.auth.WelviTiaPresenter
import kotlin.lazy

/**
 * Registered through HiveImplFace as the ICylevelLoginFeature implementation. Most methods return
 * null or do nothing when an argument is null or of the wrong type, rather than throwing.
 */
@HiveImplFace(shoot = ICylevelLoginFeature::class)
class CylevelLoginFeature : ICylevelLoginFeature{

    // 账号访问令牌提供者
    private val tokenProvider: IAccessTokenProvider by lazy { WeChatAccessTokenProvider() }

    // 安全检查工具
    private val securityUtil: ICheckAccountSecurityUtil by lazy { AccountSecurityDialogHelper() }

    // 手机号绑定状态检查回调
    class PhoneBoundConsumer(
        private val callback: IPhoneBoundCheckCallback?
    ) : SimpleConsumer<Boolean> {
        /**
         * AccountBindingChecker calls this with the bound state. A null Boolean counts as not
         * bound: true gives true, while false and null both give false, so the callback always
         * receives a non-null value.
         */
        override fun accept(isBound: Boolean?) {
            val result = isBound == true
            
            // With a null callback the check in checkIsPhoneBound still runs, but its answer goes
            // nowhere.
            if (callback != null) {
                callback.onResult(result) 
            }

        }
    }

    /**
     * Only the exact, case-sensitive channels "qqmusic" and "kugou" start a flow; any other value,
     * including "QQMusic", does nothing. Each delegate gets its finish flag before its start call,
     * so the flag is already set when that flow runs.
     */
    override fun accountBindForWeb(context: Context, channel: String) {
        if (channel == "qqmusic") {
            QqMusicBindCardDelegate(context, null).apply {
                // 设置绑定成功后结束
                setFinishOnBind(true)
                // 启动绑定流程
                startAccountSync()
            }
        } else if (channel == "kugou") {
            KugouAccountBindCardDelegate(context, null).apply {
                // 设置成功后结束
                setFinishOnSuccess(true)
                // 启动绑定流程
                startAuthBinding()
            }
        }
    }

    /**
     * A null activity returns without calling the callback, so callers get no answer in that case.
     * Otherwise the result arrives through PhoneBoundConsumer.
     */
    override fun checkIsPhoneBound(activity: Activity?, showBindDialog: Boolean, callback: IPhoneBoundCheckCallback?) {
        // 参数校验
        if (activity == null) {
            return
        }

        // 手机号绑定检测
        AccountBindingChecker.checkIsPhoneBound(
            activity,
            showBindDialog, 
            PhoneBoundConsumer(callback))
    }

    /**
     * Types 1 to 3 are shifted up by one and every other value maps to 2. Example: 2 gives 3,
     * while both 1 and 7 give 2, so the output cannot tell type 1 from an unknown type.
     */
    override fun covertKugouOperatorType(operatorType: Int): Int {
        // 运营商类型转换
        return when (operatorType) {
            1 -> 2
            2 -> 3
            3 -> 4
            else -> 2
        }
    }

    /**
     * webCallback is typed Any?, so the is-check both rejects other types and smart-casts it for
     * the EvleNiaBindAcc constructor. The listener may stay null and is passed through unchanged,
     * as is isClose.
     */
    override fun createEvleNiaBindAccUtil(
        activity: Activity?,
        webCallback: Any?, 
        listener: KGEvleNiaListener?,
        isClose: Int
    ): IEvleNiaBindAccUtil? {
        // 校验参数
        if (activity == null || webCallback !is IKugouBaseWebCallback) {
            return null
        }
        // 创建工具类
        return EvleNiaBindAcc(activity, webCallback, listener, isClose)
    }

    /**
     * Same narrowing as createEvleNiaBindAccUtil; a wrong callback type returns null.
     */
    override fun createEvleNiaForGetThirdInfoUtil(webCallback: Any?): IEvleNiaForGetThirdInfoUtil? {
        // 校验参数
        if (webCallback !is IKugouBaseWebCallback) {
            return null
        }
        // 创建工具类
        return ThirdInfoFetcher(webCallback)
    }

    /**
     * Uses the same narrowing; both the activity and the callback must be present for
     * SsaBindHandler to be built.
     */
    override fun createEvleNiaForSSABindUtil(activity: Activity?, webCallback: Any?): IEvleNiaForSSABindUtil? {
        // 校验参数
        if (activity == null || webCallback !is IKugouBaseWebCallback) {
            return null
        }
        // 创建工具类
        return SsaBindHandler(activity, webCallback)
    }

    /**
     * callbackFunName is passed to WelviTiaWebHandler as given, with no check for blank values.
     */
    override fun createEvleNiaThirdInfoStatusUtil(
        activity: Activity?,
        webCallback: Any?,
        callbackFunName: String
    ): IEvleNiaThirdInfoStatusUtil? {
        // 校验参数
        if (activity == null || webCallback !is IKugouBaseWebCallback) {
            return null
        }
        // 创建工具类
        return WelviTiaWebHandler(activity, webCallback, callbackFunName)
    }

    /**
     * Unlike the other factories this one takes a fragment rather than an activity, and the
     * fragment must be an AbsFrameworkFragment; any other object returns null.
     */
    override fun createEvleNiaVerifyLoginAccUtil(
        fragment: Any?,
        webCallback: Any?,
        loginSucCanJumpH5: Boolean, 
        listener: KGEvleNiaListener?,
        isClose: Int
    ): IEvleNiaVerifyLoginAccUtil? {
        // 校验参数
        if (fragment !is AbsFrameworkFragment || webCallback !is IKugouBaseWebCallback) {
            return null
        }
        // 创建工具类
        return VerifyLoginHelper(fragment, webCallback, loginSucCanJumpH5, listener, isClose)
    }

    /**
     * Builds a KGIntent rather than the plain Intent used by the start methods below, and leaves
     * launching to the caller.
     */
    override fun createLoginIntent(context: Context?): Intent? {
        // 参数校验
        if (context == null) {
            return null
        }
        // 创建intent
        return KGIntent(context, KgUserLoginAndRegActivity::class.java)
    }

    /**
     * Returns a new manager on every call; nothing is cached here.
     */
    override fun createMobileQuickClickManager(fragment: Any?, sourceType: String): IMobileQuickClickManager? {
        // 校验参数
        if (fragment !is AbsFrameworkFragment) {
            return null
        }
        // 创建管理类
        return MobileQuickClickManager(fragment, sourceType)
    }

    /**
     * The id is passed straight through, with no check that the user is in the history.
     */
    override fun deleteHistoryUser(userId: Long) {
        // 删除login历史用户
        LoginHelper2.removeLoginHistory(userId)
    }

    override fun disableAccountBind(): Boolean {
        // 检查是否禁用绑定
        return AccountSyncConfig.isAccountBindDisabled()
    }

    override fun getUserTokenUpdateManager(): UserTokenUpdateManager {
        // 获取token管理
        return UserTokenUpdateManager.getInstance()
    }

    /**
     * Returns the lazily built instance, so every caller shares one WeChatAccessTokenProvider. It
     * is created on the first call, not when the feature object is made.
     */
    override fun getAccessTokenProvider(): IAccessTokenProvider? {
        // 获取访问令牌提供者
        return tokenProvider
    }

    /**
     * Like the token provider, one AccountSecurityDialogHelper is built on first use and shared by
     * all later callers.
     */
    override fun getCheckAccountSecurityUtil(): ICheckAccountSecurityUtil? {
        // 获取安全检查实例  
        return securityUtil
    }

    /**
     * Only asks LoginPresenter to prefetch a token; nothing is returned to the caller.
     */
    override fun getMobileInfoInSplash() {
        // 闪屏时获取手机信息
        LoginPresenter.prefetchToken()
    }

    override fun getQQFriendAuth(): IQQFriendAuth? {
        // 获取QQ好友授权
        return QQFriendAuthManager.getInstance()
    }

    /**
     * Reads the last partner id and its stored fields from WelviTiaPresenter at call time.
     */
    override fun getRebindThirdVerifyData(): RebindThirdVerifyData? {
        // 获取上次平台和授权数据
        val partnerId = WelviTiaPresenter.lastPartnerId
        
        // Only partner ids 92 and 93 produce data. Example: 92 returns the four last-stored
        // values, while 0 or any other id returns null even if a token is stored.
        if (partnerId == 92 || partnerId == 93) {
            // 构造返回数据
            return RebindThirdVerifyData(
                WelviTiaPresenter.lastOpenId,
                WelviTiaPresenter.lastAccessToken,
                partnerId,
                WelviTiaPresenter.lastDetail
            )
        }
        
        return null
    }

    /**
     * The result is typed Any? and passed on unchanged from ShortTokenManager.
     */
    override fun getShortToken(userId: Long, token: String): Any? {
        // 获取shortToken
        return ShortTokenManager.getShortToken(userId, token)
    }

    /**
     * Reads a flag on KgUserLoginAndRegActivity rather than asking a running instance.
     */
    override fun hasLoginRegActivityCreatedView(): Boolean {
        // 检查登录注册
        return KgUserLoginAndRegActivity.hasCreateView
    }

    /**
     * Reads the shared UserLogin flag, so it reports a login started by any caller, not only by
     * performTokenLogin.
     */
    override fun isLogining(): Boolean {
        // 检查是否登录中
        return UserLogin.isLoggingIn
    }

    /**
     * Like hasLoginRegActivityCreatedView, this reads a class-level flag, here on
     * ManageAccountActivity.
     */
    override fun isManageAccountActivityShowing(): Boolean {
        // 检查管理中心
        return ManageAccountActivity.isShown
    }

    override fun isUserSwitching(): Boolean {
        // 检测是否正在切换账号
        return LoginHistoryUserManager.hasPendingSwitch()
    }

    /**
     * loginByToken is called inside apply, so the login is already running before TokenLoginTask wraps
     * it. TokenLoginTask gets the same arguments again, with the same defaults: null username, uid
     * and password become "", and a null sourceType becomes "其他".
     */
    override fun performTokenLogin(
        context: Context?,
        sourceType: String?,
        isAutoLogin: Boolean,
        loginType: Int,
        username: String?,
        uid: String?,
        password: String?,
        handler: Any?
    ): ITokenLoginController? {
        // 参数校验
        if (context == null || handler !is ILoginResultHandler) {
            // A null context, or a handler that is not an ILoginResultHandler, returns null before
            // any UserLogin is created, so no login starts. Otherwise the handler is wrapped in
            // LoginResultForwarder and set before loginByToken runs, so the forwarder is in place
            // when the login reports. The caller gets the TokenLoginTask, not the UserLogin
            // itself.
            return null
        }

        // 创建任务
        return UserLogin(sourceType ?: "其他").apply {
            // 设置结果处理
            setResultHandler(LoginResultForwarder(handler)) 

            // 执行登录
            loginByToken(
                isAutoLogin,
                loginType,
                username ?: "",
                uid ?: "",
                password ?: "",
                context
            )
        }.let { userLogin ->
            // 返回任务
            TokenLoginTask(
                userLogin,
                isAutoLogin, 
                loginType,
                username ?: "",
                uid ?: "",
                password ?: "",
                context
            )
        }
    }

    /**
     * Starts preloading of the login backgrounds; nothing is returned.
     */
    override fun preloadLoginAnimBitmap() {
        // 预加载登录动画图片
        LoginAnimUtils.preloadLoginBackgrounds()
    }

    /**
     * Clears ShortTokenManager's state, so the next getShortToken call starts from that reset.
     */
    override fun resetShortToken() {
        // 重置shortToken
        ShortTokenManager.reset()
    }

    /**
     * A null context or a null listener ends the call with no login and no callback.
     */
    override fun runLoginWithCallback(
        context: Context?,
        source: String?,
        sourceType: String?,
        listener: LoginCallBackListener?
    ) {
        // 参数校验
        if (context == null || listener == null) {
            return
        }

        // 创建委派类
        LoginCallBackDelegate().apply {
            // A null source falls back to "LoginCallBackDelegate", and a null sourceType falls
            // back to "其他", the same default that performTokenLogin uses.
            setLoginSource(source ?: "LoginCallBackDelegate")
            setFragmentTitle(sourceType ?: "其他")

            // 开始登录流程
            startLogin(context, listener)
        }
    }

    /**
     * A fragment that is not an AbsFrameworkFragment returns without showing anything. Unknown
     * sourceType values fall back to VIP here but to MIGRATE_ASSETS in startManageAccountActivity.
     * For example, "设置页" gives VIP in this dialog and MIGRATE_ASSETS there, so edits to one table
     * should be checked against the other. The dialog info bean is assigned before show, so the
     * dialog carries dialogId, or "D-1035" when dialogId is null.
     */
    override fun showSwitchUserDialog(fragment: Any?, sourceType: String, dialogId: String?) {
        // 参数校验
        if (fragment !is AbsFrameworkFragment) {
            return
        }
        
        // 转换场景枚举
        val scene = when (sourceType) {
            "账号资产迁移" -> SwitchUserDelegate.SwitchScene.MIGRATE_ASSETS
            "直播" -> SwitchUserDelegate.SwitchScene.LIVE
            "个人中心toast" -> SwitchUserDelegate.SwitchScene.MINE_TOAST
            "个人中心" -> SwitchUserDelegate.SwitchScene.MINE  
            "会员中心" -> SwitchUserDelegate.SwitchScene.VIP
            else -> SwitchUserDelegate.SwitchScene.VIP
        }
        
        // 创建对话框
        SwitchUserDialog(fragment, scene).apply {
            // 设置对话框配置
            mDialogInfoBean = DialogInfoBean(dialogId ?: "D-1035").setDialogType(1)
            // 显示对话框
            show() 
        }
    }

    /**
     * Anything other than an AbsFrameworkFragment is ignored; webFo is passed on unchanged.
     */
    override fun showUserLoginBottomDialogForWeb(fragment: Any?, webFo: String) {
        // 显示底部对话框
        if (fragment is AbsFrameworkFragment) {
            UserLoginBottomDialog.showForWeb(fragment, webFo)
        }
    }

    /**
     * When the user is logged out, the login fragment opens with source "设置页" and the method
     * returns. partnerId is not kept, so the import does not resume after login and the caller
     * must call again.
     */
    override fun startAccountJalteTiaFragment(partnerId: Int) {
        // 检查登录状态
        if (!CommonEnvManager.isLoggedIn()) {
            // 启动登录流程
            KGSystemUtil.startLoginFragment(
                AppState.getContext(), 
                false,
                "设置页"
            )
            return
        }
        
        // 启动导入流程
        AccountJalteTiaFragment.launch(partnerId)
    }

    /**
     * Extras are copied only when given; a null bundle still starts the screen, just with no
     * extras.
     */
    override fun startCloudRegister(context: Context?, extras: Bundle?) {
        // 参数校验
        if (context == null) {
            return
        }

        // 创建intent
        val intent = Intent(context, CloudRegisterFragment::class.java)
        
        // 设置参数
        if (extras != null) {
            intent.putExtras(extras)
        }

        // 启动注册
        context.startActivity(intent)
    }

    override fun startLoginRegActivity(context: Context?, extras: Bundle?, sourceType: String) {
        // 参数校验
        if (context == null) {
            return
        }

        // 创建intent
        val intent = Intent(context, KgUserLoginAndRegActivity::class.java)
        
        // 设置参数
        if (extras != null) {
            intent.putExtras(extras)
        }
        // This put comes after putExtras, so sourceType replaces any value already under
        // "login_source_type" in extras. Example: extras carrying "a" under that key and
        // sourceType "b" start the screen with "b".
        intent.putExtra("login_source_type", sourceType)

        // 启动Activity
        context.startActivity(intent)
    }

    /**
     * A null activity returns without starting anything, so no result will come back for
     * requestCode.
     */
    override fun startLoginRegActivityForResult(activity: Activity?, requestCode: Int) {
        // 参数校验
        if (activity == null) {
            return
        }

        // 启动登录页
        KgUserLoginAndRegActivity.startActivityForResult(activity, requestCode)
    }

    /**
     * A null context returns before the scene is mapped. A recognized sourceType picks its
     * matching scene, and enableAnimation is passed on unchanged.
     */
    override fun startManageAccountActivity(context: Context?, sourceType: String, enableAnimation: Boolean) {
        // 参数校验
        if (context == null) {
            return
        }

        // 转换场景枚举
        val scene = when (sourceType) {
            "账号资产迁移" -> SwitchUserDelegate.SwitchScene.MIGRATE_ASSETS
            "直播" -> SwitchUserDelegate.SwitchScene.LIVE  
            "个人中心toast" -> SwitchUserDelegate.SwitchScene.MINE_TOAST
            "个人中心" -> SwitchUserDelegate.SwitchScene.MINE
            "会员中心" -> SwitchUserDelegate.SwitchScene.VIP
            else -> SwitchUserDelegate.SwitchScene.MIGRATE_ASSETS
        }

        // 打开核心管理界面
        ManageAccountActivity.start(context, scene, enableAnimation)
    }

    /**
     * Follows the same pattern as startCloudRegister: extras are optional and copied only when
     * present.
     */
    override fun startModifyOrSetBindEmail(context: Context?, extras: Bundle?) {
        // 参数校验
        if (context == null) {
            return
        }

        // 创建intent
        val intent = Intent(context, ModifyOrSetBindEmailActivity::class.java)
        
        // 设置参数
        if (extras != null) {
            intent.putExtras(extras)
        }

        // 启动修改绑定邮箱
        context.startActivity(intent)
    }

    /**
     * Starts the screen with no extras; a null context does nothing.
     */
    override fun startModifyPassword(context: Context?) {
        // 参数校验
        if (context == null) {
            return
        }
        
        // 创建intent
        val intent = Intent(context, ModifyPasswordActivity::class.java)

        // 启动修改密码
        context.startActivity(intent)
    }

    /**
     * bindOnly and sourceType go to SetOrBindPhoneActivity.start unchanged.
     */
    override fun startSetOrBindPhone(context: Context?, bindOnly: Boolean, sourceType: String) {
        // 参数校验 
        if (context == null) {
            return
        }

        // 启动设置或绑定手机号
        SetOrBindPhoneActivity.start(context, bindOnly, sourceType)
    }

    /**
     * Takes only a context, so no source type is passed on for the H5 variant.
     */
    override fun startSetOrBindPhoneH5(context: Context?) {
        // 参数校验
        if (context == null) {
            return
        }

        // 启动H5页面
        SetOrBindPhoneActivity.startH5(context)
    }

    /**
     * Shares the logged-out branch of startAccountJalteTiaFragment: the login fragment opens and
     * the bundle is dropped.
     */
    override fun startThirdAccountBindFragment(bundle: Bundle?) {
        // 检查登录状态
        if (!CommonEnvManager.isLoggedIn()) {
            // 未登录启动登录
            KGSystemUtil.startLoginFragment(
                AppState.getContext(),
                false,
                "设置页"
            )
            return
        }

        // 打开管理账号
        Handler(Looper.getMainLooper()).post { 
            // Posting to the main looper runs openFragment on the main thread even when this
            // method is called from another thread. It runs after this method has returned, and
            // the bundle may be null and is passed on as is.
            TopFragmentProvider.openFragment(AccountManageFragment::class.java, bundle)
        }
    }

    /**
     * Builds and starts the intent in one step, with no extras.
     */
    override fun startUnbindMobileSucceed(context: Context?) {
        // 检查上下文
        if (context == null) {
            return
        }

        // 启动解绑成功页
        context.startActivity(
            Intent(context, UnbindMobileSucceedActivity::class.java)
        )
    }

    /**
     * The string is saved as given; nothing here parses or checks it.
     */
    override fun writeQuickLoginAccountInfo(data: String) {
        // 保存快速登录信息
        QuickLoginCache.saveQuickLoginData(data)
    }
}
