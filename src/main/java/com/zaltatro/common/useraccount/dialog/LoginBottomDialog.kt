package com.zaltatro.common.useraccount.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import accountentity.QQAuthInfoEntity
import accountentity.UserInfoChangedEvent
import accountentity.WeChatAuthInfoEntity

import accountenv.AccountEnv
import accountenv.PendingAccountValues

import basedialog.UnifiedDialog

import com.bumptech.glide.Glide
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.FragmentNavigator
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.statistics.easytrace.task.ActivityTraceTask
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter
import com.zaltatro.common.useraccount.app.QQLoginHelper
import com.zaltatro.common.useraccount.app.ThirdLoginView
import com.zaltatro.common.useraccount.app.ThirdLoginViewInterface
import com.zaltatro.common.useraccount.app.WechatLoginHelper
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity
import com.zaltatro.common.useraccount.entity.UpdateUserInfo
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.GetBindPhoneProtocol
import com.zaltatro.common.useraccount.protocol.LoginResultAdapter
import com.zaltatro.common.useraccount.protocol.UserInfoModifyProtocol
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.userinfo.thirdreg.KGThirdRegBindPhoneActivity
import app.util4.BackgroundExecutor
import com.zaltatro.common.utils.DisplayUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskScheduler
import com.zaltatro.common.widget.KGProgressDialog
import com.zaltatro.fanxing.util.ClickUtils
import com.zaltatro.framework.common.utils.stacktrace.StackTraceHandler
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.vip.VipPageCloseEvent
import com.zaltatro.framework.statistics.easytrace.FreeModeTraceEvents
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.LoginTraceEvents
import com.zaltatro.framework.statistics.easytrace.task.TraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean

import copyrightdialog.CopyrightConfirmDialog

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import dialogclick.DialogClickReporter

import dialogreport.DialogReporter

import dialogreportinfo.DialogReportInfo

import errorlog.ErrorLogger

import glidetransform.CircleTransform

import java.lang.ref.WeakReference

import loadinfo.LoadInfo

import logincheck.LoginInterceptor

import loginenv.LoginEnvironment

import loginstate.LoginStateHolder

import privacyrecord.PrivacyRecorder

import qqauth.QQActivityResultEvent

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

import skincolor.SkinColorKey as SkinColorType

import skinmanager.SkinResourceManager

import tracedispatch.TraceDispatcher

import traceevents.LoginClickEvents

import tracesender.TraceSender

/**
 * The fragment must be attached when this is built. Its context is read with !! for the base
 * dialog, and initView then reads its activity and that activity's main looper the same way, so a
 * detached fragment makes construction throw. title, btn1Text and btn2Text fill the title, the
 * main login button and the other-login button; sourceType decides whether the tip is shown and
 * which trace values are sent.
 */
class LoginBottomDialog(
    private val fragment: AbsFrameworkFragment,
    private val sourceType: String,
    private val title: String,
    private val btn1Text: String,
    private val btn2Text: String
) :
    UnifiedDialog(
        fragment.context!!,
        R.style.PopDialogTheme,
        DialogInfoBean("D-71")
    ), ThirdLoginViewInterface, UserLogin.ThirdLoginListener {

    companion object {}

    /**
     * Set from SystemClock.elapsedRealtime() each time loginByOpenId runs, and passed to
     * UserLogin.thirdLogin together with lastLoginTime.
     */
    private var loginStartTime: Long = 0
    /**
     * Given to UserLogin as the source key when it is non-empty, and passed to the bind screens;
     * handleVipLogin appends "_vip" to it on every call.
     */
    private var sourceTag: String? = null
    private var pageSource: String? = null
    /**
     * Weak references, so the dialog does not keep the fragment or activity alive; code that reads
     * them with !! assumes they are still reachable.
     */
    private var fragmentRef: WeakReference<AbsFrameworkFragment>? = null
    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * Receives the login outcomes forwarded by loginResultListener; the setter is private, so only
     * this class can assign it.
     */
    var loginResultHandler: UserLogin.LoginResultHandler? = null
        private set
    /**
     * Set by onThirdNeedBind. While it is true and thirdEntity is present, message 51 starts the
     * bind flow for that entity and then clears both.
     */
    private var thirdLoginDone = false
    private var handler: LoginHandler? = null
    private var thirdEntity: WelviTiaAccountPresenter.SimpleThirdEntity? = null
    /**
     * Copied from onThirdNeedBind and passed into every boolean slot of the bind screens' argument
     * builders.
     */
    private var fromLocal = false
    private var cancelListener: ThirdLoginView.OnLoginCancelListener? = null
    private var progressDialog: KGProgressDialog? = null
    /**
     * Set when onThirdLoginResult sees login state 1. It allows the user-info fetch in message 5
     * and the gender trace in message 51, and nothing in this class sets it back to false.
     */
    private var loginSucceeded = false
    private var contentView: View? = null
    private var copyrightToggled = false
    private var vipLoginClicked = false
    private var isWeChatAuthSend = false
    private var isWechatLoginReported = false
    /**
     * Recorded when a WeChat or QQ login starts, and passed to thirdLogin along with
     * loginStartTime.
     */
    private var lastLoginTime: Long = 0
    /**
     * loginWechat sets 92 and loginQQ sets 93, and the third-party callbacks overwrite it with the
     * partner they report. Message 5 uses it to choose which helper fetches user info.
     */
    private var partnerId = 0
    private var wechatLoginHelper: WechatLoginHelper? = null
    private var qqLoginHelper: QQLoginHelper? = null
    private val logTag: String = "LoginBottomDialog"

    /**
     * Each view is looked up on first access, which happens only after initView has set the
     * content view.
     */
    private val wechatLoginButton: Lazy<RelativeLayout> = lazy { findViewById<RelativeLayout>(R.id.btn_wechat_login) }
    private val otherLoginButton: Lazy<TextView> = lazy { findViewById<TextView>(R.id.txt_other_login) }
    private val userIcon: Lazy<ImageView> = lazy { findViewById<ImageView>(R.id.user_icon) }
    private val serviceAgreementText: Lazy<TextView> = lazy { findViewById<TextView>(R.id.kg_login_copyright_server) }
    private val privacyPolicyText: Lazy<TextView> = lazy { findViewById<TextView>(R.id.kg_login_copyright_privacy) }
    private val privacyCheckBox: Lazy<CheckBox> = lazy { findViewById<CheckBox>(R.id.checkBox) }
    private val titleText: Lazy<TextView> = lazy { findViewById<TextView>(R.id.login_title_free_mode) }
    private val wechatLoginText: Lazy<TextView> = lazy { findViewById<TextView>(R.id.txt_wechat_login) }
    private val loginTipText: Lazy<TextView> = lazy { findViewById<TextView>(R.id.login_tip_free_mode) }
    private val loginTypeIcon: Lazy<ImageView> = lazy { findViewById<ImageView>(R.id.iv_login_type) }
    /**
     * Resolves the same view id as privacyCheckBox; isPrivacyChecked and setPrivacyChecked both go
     * through this one.
     */
    private val checkBox: Lazy<CheckBox> = lazy { findViewById<CheckBox>(R.id.checkBox) }
    private val checkBoxLayout: Lazy<LinearLayout> = lazy { findViewById<LinearLayout>(R.id.checkbox_layout) }
    private val cancelButton: Lazy<ImageView> = lazy { findViewById<ImageView>(R.id.login_bottom_cancel) }

    private var userId: String = ""
    /**
     * Starts at 2 but initView replaces it with the last login type from
     * RewardAdObleVelRecordManager. 2 selects WeChat and 3 selects QQ; any other value leaves both
     * buttons without a login call.
     */
    private var loginType = 2

    /**
     * Property initializers run in declaration order, so initView runs before eventTracker and
     * loginResultListener below are set. It may use them only inside click callbacks that run
     * later.
     */
    init {
        initView()
    }

    private val eventTracker = DialogReporter()

    //第三方登录 回调
    private val loginResultListener: UserLogin.LoginResultHandler = object : LoginResultAdapter() {
        // Sends a success trace, then checks whether a phone is bound. Its callback dismisses the
        // progress dialog and forwards the success to loginResultHandler. LoginStateHolder is
        // reset as soon as the chain is set up, without waiting for that callback.
        override fun onLoginSuccess(userData: UserData, loginType: Int, loadInfo: LoadInfo) {
            TraceSender.send(
                TraceTask(LoginTraceEvents.LOGIN_SUCCESS)
                    .setSvar1(getLoginTypeName())
                    .setSvar2(getPageName())
            )
            Observable.interval<Any?>(null)
                .O<Boolean> {
                    val activity: FragmentActivity? = activityRef?.get()
                    // When the activity has already been collected, no request is made and the
                    // result defaults to true.
                    if (activity != null) GetBindPhoneProtocol().request(activity).isBind else true
                }
                .t0(Schedulers.io())
                .V(
                    AndroidSchedulers.mainThread()
                )
                .q0(Action1 { aBoolean: Boolean? ->
                    this@LoginBottomDialog.dismissKGProgressDialog()
                    if (loginResultHandler != null) {
                        loginResultHandler!!.onLoginSuccess(userData, loginType, loadInfo)
                    }
                })
            LoginStateHolder.getInstance().reset()
        }

        // A credential-only result resets the login state and hides the loading dialog, but does
        // not notify loginResultHandler.
        override fun onLoginCredential(isAutoLogin: Boolean, username: String, password: String, uid: String, token: String, loadInfo: LoadInfo) {
            LoginStateHolder.getInstance().reset()
            this@LoginBottomDialog.dismissKGProgressDialog()
        }

        override fun onLoginFail(loadInfo: LoadInfo) {
            LoginStateHolder.getInstance().reset()
            this@LoginBottomDialog.dismissKGProgressDialog()
            if (loginResultHandler != null) {
                loginResultHandler!!.onLoginFail(loadInfo)
            }
        }

        // Stores the user id from the error result in userId before forwarding the error.
        override fun onLoginError(loginResult: UserData, loadInfo: LoadInfo) {
            LoginStateHolder.getInstance().reset()
            this@LoginBottomDialog.dismissKGProgressDialog()
            userId = loginResult.getUserId().toString() + ""
            if (loginResultHandler != null) {
                loginResultHandler!!.onLoginError(loginResult, loadInfo)
            }
        }

        // Goes through getAttachActivity, so it throws if the activity has been collected.
        override fun getActivity(): Activity {
            return attachActivity
        }
    }

    //loading  展示 和 取消
    override fun dismissKGProgressDialog() {
        // The dismissal is posted to the UI thread, so the log line below can appear before the
        // dialog actually closes.
        TaskScheduler.runOnUiThread { if (progressDialog != null) progressDialog!!.dismiss() }
        Log.e(logTag, "dismissKGProgressDialog() called")
    }

    /**
     * Dismisses this bottom dialog before showing the progress dialog with the waiting text, so
     * the two are never on screen together.
     */
    override fun showKGProgressDialog(res: Int) {
        TaskScheduler.runOnUiThread {
            dismiss()
            if (progressDialog != null) {
                progressDialog!!.setLoadingText(R.string.waiting)
            }
            if (progressDialog != null) {
                progressDialog!!.show()
            }
        }
        Log.e(logTag, "showKGProgressDialog() called with: res = " + res)
    }

    override fun onThirdLoginCancel() {
        if (cancelListener != null) {
            cancelListener!!.onCancel()
        }
        Log.e(logTag, "onThirdLoginCancel() called")
    }

    /**
     * Any pending message 51 is removed first, so only the newest user info is handled; the entity
     * travels as message.obj.
     */
    override fun onThirdUserInfo(obj: Any?) {
        handler!!.removeMessages(51)
        val message: Message = Message.obtain()
        message.what = 51
        message.obj = obj
        handler!!.sendMessage(message)
    }

    interface OnCopyrightConfirmCallback {
        fun onCopyrightConfirmed()
    }

    /**
     * Runs on the activity's main looper, so messages 5, 7 and 51 are handled one at a time on
     * that thread, in the order they were posted.
     */
    inner class LoginHandler(looper: Looper?) : StackTraceHandler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 第三方登录完成，拉取用户信息
                5 -> TaskScheduler.getInstance()
                    .execute {
                        // Runs on TaskScheduler. It saves 92 as the last login type, then fetches
                        // user info only if a bind is pending, the login succeeded, or the last
                        // and current login accounts are the same.
                        CommonSettingPrefs.getInstance().setLastLoginType(92)
                        // Example: if thirdLoginDone and loginSucceeded are both false and the two
                        // stored accounts differ, nothing is fetched, so no message 51 follows
                        // from this path.
                        if (thirdLoginDone || loginSucceeded || CommonSettingPrefs.getInstance().getLastLoginAccount() == CommonSettingPrefs.getInstance().getCurrentLoginAccount()) {
                            // 92 picks the WeChat helper created in loginWechat. 93 first sets the
                            // QQ login flag and then asks the QQ helper, if one exists.
                            if (partnerId == 92) {
                                wechatLoginHelper!!.fetchUserInfo()
                            } else if (partnerId == 93) {
                                AccountEnv.setQQLoginFlag(true)
                                if (qqLoginHelper != null) {
                                    qqLoginHelper!!.fetchUserInfo()
                                }
                            }
                        }
                    }
                // 头像
                7 -> {
                    val obj = msg.obj
                    // Payloads that are not strings, null included, are ignored.
                    if (obj !is String) {
                        return
                    }
                    val str: String = obj
                    if (!AccountEnv.isLogin()) {
                        // Before login, the avatar path is stored in PendingAccountValues under
                        // key 147 instead of being applied.
                        PendingAccountValues.getInstance().put(147, str)
                        return
                    }
                    val userHead = AccountEnv.getUserHead()
                    // Only an empty head or the default avatar URL is replaced, so an avatar the
                    // user already has is kept. The new path goes to the prefs, to AccountEnv and
                    // to the head saved for the current user.
                    if (TextUtils.isEmpty(userHead) || userHead == "http://images.example/icon/default_avatar.jpg") {
                        CommonSettingPrefs.getInstance().setUserHeadPath(str)
                        AccountEnv.setUserHead(str)
                        CommonSettingPrefs.getInstance().saveUserHead("" + AccountEnv.getUserId(), str)
                    }
                }
                // 第三方用户信息
                51 -> {
                    // These defaults apply when the payload is neither entity type: an empty
                    // nickname, gender 1 and the "other" account label. The update task still runs
                    // with these values.
                    var nickname = ""
                    var accountName = "其他"
                    var gender = 1
                    val obj = msg.obj
                    if (obj is QQAuthInfoEntity) {
                        val info: QQAuthInfoEntity = obj
                        nickname = info.getNickName()
                        gender = info.getSex()
                        if (DebugLog.DEBUG) {
                            DebugLog.logInfo(logTag, " QQAuthInfoEntity  1111: :")
                        }
                        accountName = "QQ"
                    } else if (obj is WeChatAuthInfoEntity) {
                        val info: WeChatAuthInfoEntity = obj
                        nickname = info.getNickName()
                        gender = info.getSex()
                        accountName = "微信"
                    }
                    // The gender trace is sent only after a successful login; it maps 0, 1 and any
                    // other value to three different labels.
                    if (loginSucceeded) {
                        TraceSender.send(
                            TraceTask(Function2Part1.THIRD_LOGIN_GENDER).setSvar1(if (gender == 0) "女" else if (gender == 1) "男" else "保密").setSvar2(accountName)
                        )
                    }
                    // The upload runs on BackgroundExecutor, and the task itself returns early
                    // when the user is not logged in.
                    BackgroundExecutor.execute(
                        UserInfoUpdateTask(
                            nickname,
                            gender
                        )
                    )
                    // The bind step runs only when onThirdNeedBind supplied an entity. The fetched
                    // nickname and gender are copied onto that entity first, so the bind screen
                    // receives them.
                    if (thirdLoginDone && thirdEntity != null) {
                        thirdEntity!!.setNickname(nickname)
                        thirdEntity!!.setSex(gender)
                        // isPrivacyChecked here reads the checkbox, which onCopyrightConfirmClick
                        // sets to true when the user gives consent.
                        val args: Bundle = KGThirdRegBindPhoneActivity.buildArgs(
                            fromLocal,
                            fromLocal,
                            getSourceTag(),
                            pageSource,
                            isPrivacyChecked()
                        )
                        // If the new bind-phone flow does not take the entity, the code falls back
                        // to BindLocalAccountActivity with request code 5678.
                        if (KGThirdRegBindPhoneActivity.handleNewThirdReg(activityRef!!.get() as Context?, thirdEntity, args, true)) {
                            if (DebugLog.isDebug()) {
                                DebugLog.log("ThirdLoginHandler: handleMessage 跳转到新的注册绑定流程")
                            }
                        } else {
                            BindLocalAccountActivity.updateLoginInfo(fromLocal, fromLocal, getSourceTag(), pageSource, fromLocal)
                            BindLocalAccountActivity.startWelviTiaForResult(activityRef!!.get() as Activity?, partnerId, thirdEntity, 5678)
                        }
                        dismissKGProgressDialog()
                        // Clearing both fields stops a later message 51 from starting the bind
                        // flow again for the same login.
                        thirdLoginDone = false
                        thirdEntity = null
                    }
                }
            }
        }
    }

    /**
     * After consent, starts WeChat or QQ login according to the outer dialog's loginType; any
     * other type does nothing.
     */
    private inner class CopyrightAgreedCallback(private val outer: LoginBottomDialog) : OnCopyrightConfirmCallback {
        override fun onCopyrightConfirmed() {
            if (outer.loginType == 2) {
                outer.startWechatLoginAsync()
            } else if (outer.loginType == 3) {
                outer.startQQLogin()
            }
        }
    }

    private class UserInfoUpdateTask //更新个人信息 & 上报选择 男女
    constructor(private val nickname: String, private val sex: Int) : Runnable {
        // Sex is always sent, and it is saved to the local prefs before the request; the nickname
        // is sent only when non-empty. A status of 1 posts a UserInfoChangedEvent that carries the
        // nickname.
        override fun run() {
            if (!AccountEnv.isLogin()) {
                return
            }
            val login = UserInfoModifyProtocol()
            val info = UpdateUserInfo()
            if (!TextUtils.isEmpty(nickname)) {
                info.setNickname(nickname)
            }
            //性别 0女 1男
            info.setSex(sex.toString())
            CommonSettingPrefs.getInstance().setUserSex(sex)
            val result = login.modify(AccountEnv.getUserId().toString(), info)
            if (result.status == 1) {
                if (DebugLog.DEBUG) {
                    DebugLog.logDebug("LoginBottomDialog login_by_openlat", "UserInfoModifyProtocol--success$nickname")
                }
                EventBus.getDefault().post(UserInfoChangedEvent(2, nickname))
            } else if (DebugLog.DEBUG) {
                DebugLog.logDebug("login_by_openlat", "LoginBottomDialog UserInfoModifyProtocol--failded$nickname")
            }
        }
    }

    private fun getCheckBoxLayout(): LinearLayout {
        return checkBoxLayout.value
    }

    private fun getWechatLoginButton(): RelativeLayout {
        return wechatLoginButton.value
    }

    private fun getCheckBox(): CheckBox {
        return checkBox.value
    }

    override fun dealFromFlexoWeb() {
        Log.e(logTag, "dealFromFlexoWeb() called")
    }

    private fun initView() {
        // The layout is inflated and set as content before any lazy view is read, because those
        // lazies call findViewById.
        val inflated = View.inflate(context, R.layout.dialog_login_bottom, null)
        contentView = inflated
        if (inflated != null) {
            setContentView(inflated)
        }
        initWindow()
        // The order matters here. The handler needs the activity's main looper, so activityRef
        // must be set first, and a fragment with no activity throws at this point.
        fragmentRef = WeakReference(fragment)
        activityRef = WeakReference(fragmentRef!!.get()!!.activity)
        handler = LoginHandler(activityRef!!.get()!!.mainLooper)
        progressDialog = KGProgressDialog(fragment.context)
        // This value decides which login both buttons start and which badge is shown.
        loginType = RewardAdObleVelRecordManager.getInstance().getLastLoginType()
        getWechatLoginButton().setOnClickListener(View.OnClickListener { view: View? ->
            //防止快速重复点击
            if (ClickUtils.isFastClick(500)) {
                return@OnClickListener
            }
            DialogClickReporter().report(0, dialogInfoBean)
            TraceSender.send(
                TraceTask(FreeModeTraceEvents.LOGIN_DIALOG_CLICK)
                    .setIvar1("1")
                    .setIvar2(RewardAdObleVelRecordManager.getInstance().getFreeModeSource().toString())
            )
            if (!isPrivacyChecked()) {
                showCopyrightConfirmDialog(CopyrightAgreedCallback(this))
            } else {
                if (loginType == 2) {
                    startWechatLoginAsync()
                } else if (loginType == 3) {
                    startQQLogin()
                }
            }
        })
        getTitleText().text = title
        getWechatLoginText().text = btn1Text
        getOtherLoginButton().text = btn2Text
        //显示头像
        Glide.with(fragment.context)
            .load(RewardAdObleVelRecordManager.getInstance().getLastLoginAvatar())
            .c0(R.drawable.kg_quick_login_default_user_avatar)
            .W(R.drawable.kg_quick_login_default_user_avatar)
            .j0(CircleTransform(context))
            .V()
            .s(getUserIcon())
        //提示语
        if (TextUtils.equals(sourceType, "free_mode_login_playign_bar")) {
            // The tip is hidden only for the playing-bar source; show() checks the same condition
            // to choose its trace value.
            getLoginTipText().visibility = View.GONE
        } else {
            getLoginTipText().visibility = View.VISIBLE
        }
        //直接登录 图标
        val id: Int =
            if (loginType == 2) R.drawable.ic_login_type_wechat else if (loginType == 3) R.drawable.ic_login_type_qq else R.drawable.ic_login_type_phone

        // Example: loginType 3 shows the QQ badge. loginType 1 selects the phone drawable, but the
        // badge stays hidden, so that drawable is never displayed.
        if (loginType == 2 || loginType == 3) {
            getLoginTypeIcon().setImageResource(id)
            getLoginTypeIcon().visibility = View.VISIBLE
        } else {
            getLoginTypeIcon().visibility = View.GONE
        }
        getOtherLoginButton().setOnClickListener(View.OnClickListener { view: View? ->
            if (ClickUtils.isFastClick(500)) {
                return@OnClickListener
            }
            // handleVipLogin runs before the click is reported.
            handleVipLogin()
            DialogClickReporter().report(0, dialogInfoBean)
            TraceSender.send(
                TraceTask(FreeModeTraceEvents.LOGIN_DIALOG_CLICK)
                    .setIvar1("2")
                    .setIvar2(RewardAdObleVelRecordManager.getInstance().getFreeModeSource().toString())
            )
        })
        //取消
        getCancelButton().setOnClickListener(View.OnClickListener { view: View? ->
            DialogClickReporter().report(1, dialogInfoBean)
            // The cancel button only reports the click and dismisses the dialog; it does not
            // notify cancelListener.
            dismiss()
        })
        //rule 用户协议  privacy 隐私协议
        getServiceAgreementText().setOnClickListener(View.OnClickListener { view: View? ->
            val context: Context = fragment.context ?: return@OnClickListener
            // The agreement and privacy links do nothing when the fragment has no context.
            FragmentNavigator.openServiceAgreement(context)
            TraceSender.send(
                TraceTask(Function2Part1.SERVICE_AGREEMENT_CLICK)
                    .setSvar1("免费模式登录弹窗")
            )
        })
        getPrivacyPolicyText().setOnClickListener(View.OnClickListener { view: View? ->
            val context: Context = fragment.context ?: return@OnClickListener
            PrivacyRecorder.getInstance().record()
            FragmentNavigator.openPrivacyPolicy(context)
            TraceSender.send(
                TraceTask(Function2Part1.PRIVACY_POLICY_CLICK)
                    .setSvar1("免费模式登录弹窗")
            )
        })
        getPrivacyCheckBox().setOnClickListener(View.OnClickListener { view: View? -> copyrightToggled = !copyrightToggled })
        if (getCheckBoxLayout() != null) {
            // Tapping anywhere in the checkbox row toggles the same checkbox, so the whole row
            // works as the consent switch.
            getCheckBoxLayout().setOnClickListener(View.OnClickListener { view: View? ->
                setPrivacyChecked(!getCheckBox().isChecked)
            })
        }
        // Builds the other-login button's outline: a rectangle with 20 dp corners and a 1 dp
        // stroke in the skin's widget color.
        val dp: Int = DisplayUtils.dip2px(context, 20f)
        val drawable: GradientDrawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        drawable.setCornerRadius(dp.toFloat())
        drawable.setStroke(SystemUtils.dp2px(1f), SkinResourceManager.getInstance().getColor(SkinColorType.COMMON_WIDGET, 1f))
        getOtherLoginButton().setBackgroundDrawable(drawable)
    }

    override fun onCreateLayout(): Int {
        return R.layout.dialog_login_bottom
    }

    /**
     * Receives QQ activity results only while loginQQ has registered this dialog. It forwards the
     * first event to qqLoginHelper, which loginQQ sets before starting, and then unregisters, so
     * later events are ignored until the next loginQQ.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QQActivityResultEvent?) {
        if (event != null) {
            qqLoginHelper!!.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData())
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Builds a UserLogin with toast, loading and finish turned off, so this dialog handles
     * feedback through its own progress dialog and callbacks. Login results go to
     * loginResultListener, and third-party events come back to this dialog.
     */
    override fun loginByOpenId(partnerid: Int, openId: String?, accessToken: String?) {
        partnerId = partnerid
        loginStartTime = SystemClock.elapsedRealtime()
        val userLogin = UserLogin("免费模式登录弹窗")
        userLogin.setFragment(if (fragmentRef != null) fragmentRef!!.get() else null)
        userLogin.setLoginResultHandler(loginResultListener)
        userLogin.setThirdLoginListener(this)
        userLogin.setNeedToast(false)
        userLogin.setNeedLoading(false)
        userLogin.setNeedFinish(false)
        if (!TextUtils.isEmpty(sourceTag)) {
            userLogin.setSourceKey(sourceTag)
        }
        userLogin.thirdLogin(false, openId, partnerid, accessToken, LoginEnvironment.getClientInfo(), lastLoginTime, loginStartTime)
    }

    /**
     * Works like onThirdUserInfo: only the latest avatar path stays pending, as message 7.
     */
    override fun updateHeadImage(headPixPath: String?) {
        handler!!.removeMessages(7)
        val message: Message = Message.obtain()
        message.what = 7
        message.obj = headPixPath
        handler!!.sendMessage(message)
    }

    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }

    /**
     * Uses the top activity rather than activityRef. It returns early when LoginInterceptor
     * blocks; otherwise it saves 92 as the last login type, sends a trace, starts WeChat auth and
     * dismisses this dialog.
     */
    fun startWechatLogin() {
        val activity: Activity = ActivityHolder.getInstance().getTopActivity()
        if (LoginInterceptor.intercept(activity, false)) {
            return
        }
        //设置登陆方式
        CommonSettingPrefs.getInstance().setLastLoginType(92)
        TraceDispatcher.dispatch(
            ActivityTraceTask(activity, LoginClickEvents.WECHAT_LOGIN_CLICK)
                .setSvar1(getPageName())
                .setAbsSvar3(pageSource)
        )
        lastLoginTime = SystemClock.elapsedRealtime()
        loginWechat()
        dismiss()
    }

    /**
     * -1 reports an exposure, and any other value reports a click on that button id. The current
     * fragment's source path is added when that fragment is a DelegateFragment.
     */
    fun reportDialogEvent(buttomId: Int) {
        val dialogInfo = DialogReportInfo()
        dialogInfo.setPageId(2183)
        dialogInfo.setDialogId(3167)
        if (buttomId == -1) {
            dialogInfo.setExposure(true)
        } else {
            dialogInfo.setExposure(false)
            dialogInfo.setButtonId(buttomId)
        }
        val absListener = FragmentNavigator.getCurrentFragment()
        if (absListener is DelegateFragment) {
            dialogInfo.setSourcePath(absListener.sourcePath)
        }
        eventTracker.report(dialogInfo)
    }

    /**
     * Every show sends the show trace and then an exposure report through reportDialogEvent(-1).
     */
    override fun show() {
        super.show()
        TraceSender.send(
            TraceTask(FreeModeTraceEvents.LOGIN_DIALOG_SHOW)
                .setIvar1(if (TextUtils.equals(sourceType, "free_mode_login_playign_bar")) "1" else "13")
                .setIvar2(RewardAdObleVelRecordManager.getInstance().getFreeModeSource().toString())
        )

        reportDialogEvent(-1)
    }

    /**
     * Example: a sourceTag of "home" becomes "home_vip", and a second click makes it
     * "home_vip_vip". A null tag becomes "null_vip", because string concatenation prints null.
     */
    private fun handleVipLogin() {
        vipLoginClicked = true
        sourceTag = sourceTag + "_vip"
        reportDialogEvent(4114)
        if (!isPrivacyChecked()) {
            showCopyrightConfirmDialog(object : OnCopyrightConfirmCallback {
                override fun onCopyrightConfirmed() {
                    if (loginType == 2) {
                        startWechatLoginAsync()
                    } else if (loginType == 3) {
                        startQQLogin()
                    }
                    // The VIP page close is scheduled only after login has started, either here in
                    // the consent callback or directly in the branch below.
                    closeVipPageDelayed()
                }
            })
        } else {
            if (loginType == 2) {
                startWechatLoginAsync()
            } else if (loginType == 3) {
                startQQLogin()
            }
            closeVipPageDelayed()
        }
    }

    /**
     * Returns early when LoginInterceptor blocks. Unlike startWechatLogin, this path does not
     * dismiss the dialog itself.
     */
    private fun startQQLogin() {
        val activity: FragmentActivity? = activityRef!!.get()
        if (LoginInterceptor.intercept(activity, false)) {
            return
        }
        CommonSettingPrefs.getInstance().setLastLoginType(93)
        TraceDispatcher.dispatch(
            ActivityTraceTask(activity, LoginClickEvents.QQ_LOGIN_CLICK)
                .setSvar1(getPageName())
                .setAbsSvar3(pageSource)
        )
        lastLoginTime = SystemClock.elapsedRealtime()
        loginQQ()
    }

    fun loginQQ() {
        // Without a network connection, only a tip is shown and no helper is created.
        if (!AccountEnv.isNetworkAvailable()) {
            val activity: FragmentActivity? = activityRef!!.get()
            if (activity != null) {
                SystemUtils.showNoNetworkTip(activity)
            }
            return
        }
        // This dialog registers with EventBus before the helper starts, so the QQ activity result
        // event can reach onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each call creates a new helper, replacing any earlier one.
        qqLoginHelper = QQLoginHelper(this, pageSource)
        partnerId = 93
        if (DebugLog.DEBUG) {
            DebugLog.logInfo(logTag, "loginQQ  : getQQAuth:")
        }
        qqLoginHelper!!.login()
    }

    private fun startWechatLoginAsync() {
        // The block calls startWechatLogin and sets the two WeChat flags only after that call
        // returns. Schedulers.io() is supplied to the chain, and any Throwable that reaches the
        // second lambda is logged.
        Observable.F<Boolean> {
            startWechatLogin()
            TraceSender.send(
                TraceTask(Function2Part1.WECHAT_LOGIN_START)
                    .setAbsSvar3(sourceType.toString())
                    .setSvar4("2")
            )
            isWeChatAuthSend = true
            isWechatLoginReported = true
            true
        }
            .t0(Schedulers.io())
            .r0({ }, { e: Throwable -> ErrorLogger.log(logTag, e, "wechat login err") })
    }

    private fun closeVipPageDelayed() {
        // Posted on the other-login button's view, so it runs about one second later on the UI
        // thread; it then posts a VipPageCloseEvent and dismisses the dialog.
        getOtherLoginButton().postDelayed({
            EventBus.getDefault().post(VipPageCloseEvent(1, -1, true))
            dismiss()
        }, 1000L)
    }

    private fun loginWechat() {
        if (!AccountEnv.isNetworkAvailable()) {
            val activity: Activity = ActivityHolder.getInstance().getTopActivity()
            SystemUtils.showNoNetworkTip(activity)
            return
        }
        partnerId = 92
        // partnerId is set before the helper starts, so message 5 picks the WeChat helper.
        wechatLoginHelper = WechatLoginHelper(this, sourceType.toString())
        wechatLoginHelper!!.login()
    }

    private fun isPrivacyChecked(): Boolean {
        return if (getCheckBox() != null) getCheckBox().isChecked else false
    }

    /**
     * Anchors the dialog to the bottom at full width, with 15 dp side padding and 20 dp bottom
     * padding on the decor view; nothing is changed when there is no window.
     */
    private fun initWindow() {
        val window: Window = window ?: return
        val mLRPadding: Int = SystemUtils.dp2px(15f)
        val mBottomPadding: Int = SystemUtils.dp2px(20f)
        window.decorView.setPadding(mLRPadding, 0, mLRPadding, mBottomPadding)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.BOTTOM)
        window.attributes = lp
    }

    /**
     * Throws when the activity reference has been cleared.
     */
    override fun getAttachActivity(): FragmentActivity {
        return activityRef!!.get()!!
    }

    /**
     * Stores the entity and flags, then requests user info through message 5; message 51 opens the
     * bind screen later.
     */
    override fun onThirdNeedBind(userData: UserData?, partnerId: Int, thirdEntity: WelviTiaAccountPresenter.SimpleThirdEntity?, fromLocal: Boolean) {
        thirdLoginDone = true
        this.partnerId = partnerId
        this.thirdEntity = thirdEntity
        this.fromLocal = fromLocal
        handler?.removeMessages(5)
        handler?.sendEmptyMessage(5)
    }

    /**
     * Only login state 1 marks success and triggers message 5; userData must not be null.
     */
    override fun onThirdLoginResult(userData: UserData?, partnerId: Int) {
        this.partnerId = partnerId
        if (userData!!.getLoginState() == 1) {
            loginSucceeded = true
            handler?.removeMessages(5)
            handler?.sendEmptyMessage(5)
        }
    }

    private fun getPrivacyPolicyText(): TextView {
        return privacyPolicyText.value
    }

    private fun getServiceAgreementText(): TextView {
        return serviceAgreementText.value
    }

    private fun getUserIcon(): ImageView {
        return userIcon.value
    }

    /**
     * The checkbox is set before the callback runs, so the rest of the flow sees consent as given.
     */
    private fun onCopyrightConfirmClick(callback: OnCopyrightConfirmCallback, dialog: View?) {
        setPrivacyChecked(true)
        callback.onCopyrightConfirmed()
    }

    private fun getPrivacyCheckBox(): CheckBox {
        return privacyCheckBox.value
    }

    private fun getCancelButton(): ImageView {
        return cancelButton.value
    }

    private fun setPrivacyChecked(select: Boolean) {
        if (getCheckBox() != null) {
            getCheckBox().isChecked = select
        }
    }

    /**
     * When the fragment has no activity, nothing is shown and the callback never runs.
     */
    private fun showCopyrightConfirmDialog(confirmCallback: OnCopyrightConfirmCallback) {
        val dialog: CopyrightConfirmDialog?
        val activity: FragmentActivity? = fragment.activity
        if (activity != null) {
            dialog = CopyrightConfirmDialog(activity, false)
        } else {
            dialog = null
        }
        if (DebugLog.DEBUG) {
            DebugLog.logInfo(logTag, " showCopyrightConfirmDialog : :")
        }
        if (dialog != null) {
            dialog.setOnConfirmClickListener { view: View? -> onCopyrightConfirmClick(confirmCallback, view) }
            dialog.show()
        }
    }

    private fun getTitleText(): TextView {
        return titleText.value
    }

    private fun getWechatLoginText(): TextView {
        return wechatLoginText.value
    }

    private fun getLoginTipText(): TextView {
        return loginTipText.value
    }

    private fun getLoginTypeIcon(): ImageView {
        return loginTypeIcon.value
    }

    private fun getOtherLoginButton(): TextView {
        return otherLoginButton.value
    }

    override fun isLoginSucceeded(): Boolean {
        return loginSucceeded
    }

    fun getSourceTag(): String? {
        return sourceTag
    }

    /**
     * Returns fixed labels that are used in the success and click traces.
     */
    private fun getLoginTypeName(): String {
        return "微信"
    }

    private fun getPageName(): String {
        return "登录弹窗"
    }

}
