/*
 * Runs a new-user bind-phone campaign: it decides whether to show a promotion dialog and, once a
 * phone is bound, asks the server whether the reward was granted. Login broadcasts and main-thread
 * UpdateCompleteEvent posts both lead into checkBindPhoneReward. That method either offers the
 * dialog again through showDialogIfEligible or queries the reward through requestRewardStatus.
 * Showing the dialog takes three steps: a qualification fetch on an io thread, a Glide background
 * image load on the main thread, and finally DialogImageTarget. State is shared through this
 * object's fields and persisted DefaultPrefs keys, chiefly an exclude type where 0 means still
 * eligible.
 */
package com.zaltatro.android.useraccount.bindphone

import app.user.CommonEnvManager
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.dialog8.BaseDialog2
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.useraccount.UpdateCompleteEvent
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import java.lang.ref.WeakReference
import kotlin.Lazy
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 绑定手机活动管理器
 */
object BindPhoneActManager {

    /**
     * Computed once, on the first isBindPhoneEnabled call, so later SwitchConfig changes take
     * effect only after the process restarts.
     */
    private val enabledByConfig: Lazy<Boolean> = lazy {
        isGrayscaleAllowed()
    }
    private var receiverRegistered = false
    /**
     * Stays true until the first passing showDialogIfEligible or the first checkBindPhoneReward
     * call; while true, shouldShowDialog refuses logged-in users.
     */
    private var firstCheck = true
    /**
     * Set in DialogImageTarget once a dialog has been shown in this process; handleRewardResult
     * requires it before showing the errcode 10041 text.
     */
    private var dialogShown = false


    // 弱引用持有 dialog
    private var dialogRef: WeakReference<BindPhoneDialog>? = null

    // 弱引用持有 Context
    private var contextRef: WeakReference<Context>? = null

    /**
     * Login success re-runs the reward check; logout resets only exclude type 2 back to 0, so type
     * 1, set after a granted reward or errcode 60304, survives logout.
     */
    private val loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            log("onReceive: $action")
            if ("com.zaltatro.android.user_login_success" == action) {
                checkBindPhoneReward()
            } else if ("com.zaltatro.android.user_logout" == action) {
                val excludeType: Int =
                    DefaultPrefs.getInstance().getInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 0)
                if (excludeType == 2) {
                    //设为可领取
                    DefaultPrefs.getInstance().putInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 0)
                }
            }
        }
    }

    /**
     * Guarded by receiverRegistered, so repeated calls unregister the receiver and the EventBus
     * subscription only once.
     */
    fun unregister() {
        if (receiverRegistered) {
            receiverRegistered = false
            BroadcastUtils.unregisterReceiver(loginReceiver)
            EventBus.getDefault().unregister(this)
        }
    }

    fun isBindPhoneEnabled(): Boolean {
        return enabledByConfig.value
    }

    /**
     * 是否满足弹窗条件
     */
    fun shouldShowDialog(): Boolean {
        // After the install-window and config gates, checks run in order: persisted shown flag,
        // exclude type, network, bind status, then the first-check guard; any failing check
        // returns false.
        if (isWithinInstallWindow() && isBindPhoneEnabled()) {
            val isDialogShown: Boolean =
                DefaultPrefs.getInstance().getBoolean("KEY_BIND_PHONE_ACTIVITY_DIALOG_SHOWN", false)
            //是否已展示过弹窗
            if (isDialogShown) {
                log("已展示过弹窗")
                return false
            }
            //排除情况是否满足
            val excludeType: Int =
                DefaultPrefs.getInstance().getInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 0)
            if (excludeType != 0) {
                //被排除资格
                log("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE=" + excludeType)
                return false
            }
            val isNetWorkConnected: Boolean = NetworkUtils.isNetworkConnected(AppState.getContext())
            if (!isNetWorkConnected) {
                //无网络
                return false
            }
            if (CommonEnvManager.getBindPhoneStatus() == 1) {
                log("已绑定手机")
                return false
            }
            // A logged-in user seen before any check has run gets no dialog yet; the dialog waits
            // for checkBindPhoneReward, which clears firstCheck.
            if (CommonEnvManager.isLoggedIn() && firstCheck) {
                log("自动登录前触发")
                return false
            }
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCompleteEvent?) {
        val updateType = event?.getUpdateType()
        val extra = event?.extra
        log("onEventMainThread: UpdateCompleteEvent $updateType $extra")
        // Only update type 103 with a non-empty String extra re-runs the check; a null event or a
        // non-String extra is ignored.
        if (event != null && event.getUpdateType() == 103
                && !TextUtils.isEmpty(event.extra as? String)
        ) {
            // 再次检查绑定手机奖励
            checkBindPhoneReward()
        }
    }

    /**
     * 检测是否领取绑定手机活动奖励
     */
    fun checkBindPhoneReward() {
        // hasPopupDialog ends true when a visible dialog is dismissed here, when
        // ControlDialog.cancelShow cancels a queued dialog, or on the first call; only then is an
        // unbound user offered the dialog again.
        val dialog: Dialog? = dialogRef?.get()
        //是否已展示弹框
        var hasPopupDialog: Boolean = dialog != null && dialog.isShowing()
        // A visible dialog is dismissed and the persisted shown flag reset to false, so
        // shouldShowDialog can let it appear again.
        if (hasPopupDialog) {
            //已展示弹窗
            DefaultPrefs.getInstance().putBoolean("KEY_BIND_PHONE_ACTIVITY_DIALOG_SHOWN", false)
            //控制取消展示
            val d: BaseDialog2? = dialogRef?.get()
            d?.dismiss()
        } else if (dialogRef != null) {
            //未展示弹窗，取消弹窗
            val controlDialog: ControlDialog? = dialogRef?.get()
            hasPopupDialog = controlDialog != null && controlDialog.cancelShow()
        }

        // 首次检查时同样允许重新触发弹窗
        if (firstCheck) {
            firstCheck = false
            hasPopupDialog = true
        }
        val excludeType: Int = DefaultPrefs.getInstance().getInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 0)
        // Exclude type 1 or 2 ends the check before any dialog or network work.
        if (0 != excludeType) {
            log("checkBindPhoneReward 已被排除资格")
            return
        }
        // Unbound users never reach requestRewardStatus; the dialog is re-offered only while
        // contextRef still references a context.
        if (CommonEnvManager.getBindPhoneStatus() != 1) {
            log("checkBindPhoneReward 未绑定手机 $hasPopupDialog")
            //未绑定手机
            if (hasPopupDialog) {
                showDialogIfEligible(contextRef?.get())
            }
            return
        }
        // A bound user outside the install window or the gray-release gate is not queried.
        if (!isWithinInstallWindow()) {
            log("安装时间不满足")
            return
        }
        log("checkBindPhoneReward: " + isBindPhoneEnabled())
        if (isBindPhoneEnabled()) {
            requestRewardStatus()
        }
    }

    /**
     * 是否有资格弹窗，有则触发弹窗
     */
    fun showDialogIfEligible(context: Context?) {
        if (context == null) return
        if (!shouldShowDialog()) {
            log("弹窗条件不满足")
            return
        }
        // Cleared here so later shouldShowDialog calls no longer block logged-in users.
        firstCheck = false
        // Observable.just("") only starts the chain: fetchQualification's blocking request runs on
        // an io thread, the result is handled on the main thread, and errors go to logDialogError
        // instead of crashing.
        Observable.just("")
                .subscribeOn(Schedulers.io()).map { s -> fetchQualification(s) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> showDialogIfNeeded(context, response) },
                        Action1<Throwable> { e -> logDialogError(e) })
    }

    private fun showDialogIfNeeded(context: Context, response: BindPhoneResponse?) {
        log("弹窗资格：" + (if ((response == null) || (response.getData() == null)) null else response.getData()!!.getQualified()))
        // Proceeds only for status 1 with data whose qualified value is 1; a null response, as
        // returned after a failed request, shows nothing.
        if (response != null && response.getStatus() == 1 && response.getData() != null) {
            if (response.getData()!!.getQualified() == 1) {
                //有资格，开启下一步弹窗背景图片加载
                tryShowDialog(context, response)
            }
        }
    }

    private fun logDialogError(e: Throwable) {
        e.printStackTrace()
    }

    fun isWithinInstallWindow(): Boolean {
        val cfg: SwitchConfig = SwitchConfig.getInstance()
        val qualifiedDay: Int = cfg.getInt("listen.switchparam.act_newuser_bindphone_day", 0)
        //获取从开关配置的多少天内可以 领绑手机礼
        val days: Int = if (qualifiedDay > 0) qualifiedDay else 3
        // Example: an unset or non-positive config gives 3 days, so maxAge = 3 * 86,400,000 =
        // 259,200,000 ms.
        val maxAge: Long = days * 24 * 60 * 60 * 1000L
        //根据安装时间和当前时间判断是否在时间窗口内
        val installDate: Long = SettingPrefs.getInstance().getNewInstallDate() * 1000L
        if (installDate == 0L) {
            return true
        }
        val age: Long = System.currentTimeMillis() - installDate
        return age < maxAge
    }

    private fun isGrayscaleAllowed(): Boolean {
        // 配置值<=0 时关闭；mid 尾号小于配置值时开启
        val cfg: SwitchConfig = SwitchConfig.getInstance()
        val percent: Int = cfg.getInt("listen.switchparam.act_newuser_bindphone_percent", 100)
        if (percent <= 0) {
            log("开关配置关闭")
            return false
        }
        //拿到mid的尾号数字
        val appIdentifier: String? = SystemUtils.getAppIdentifier(AppState.getContext())
        var tail: Int = 100
        if (appIdentifier != null) {
            try {
                // Example: an identifier ending in "37" with percent 50 gives 37 < 50, so enabled;
                // one ending in "72" is disabled. A non-numeric ending makes toInt throw and
                // disables the feature, and a null identifier keeps tail 100, which passes only
                // when percent exceeds 100.
                tail = appIdentifier.takeLast(2).toInt()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return false
            }
        }
        log("灰度 mid尾号:$tail 配置：$percent")
        return tail < percent
    }

    /**
     * 尝试加载弹窗背景图并展示弹窗
     */
    private fun tryShowDialog(context: Context?, response: BindPhoneResponse) {
        if (context == null) return
        // The dialog appears only over the main page; elsewhere the attempt is dropped, not
        // deferred.
        if (TopFragmentProvider.getCurrentFragment() !is MainFragmentContainer) {
            log("tryShowDialog: not in main page")
            return
        }
        // Binding is re-checked because the qualification request ran asynchronously and a phone
        // may have been bound meanwhile.
        if (CommonEnvManager.getBindPhoneStatus() == 1) {
            log("tryShowDialog: check bind state again")
            return
        }
        log("tryShowDialog isLogin=" + CommonEnvManager.isLoggedIn())
        // Logged-in users get the bind background and others the login background; a null or empty
        // URL means no dialog.
        val imgUrl: String? =
            if (CommonEnvManager.isLoggedIn()) response.getData()?.getBgBind() else response.getData()?.getBgLogin()
        if (imgUrl.isNullOrEmpty()) return
        // Glide hands the loaded image to DialogImageTarget, which shows the dialog; if loading
        // fails, onResourceReady is not called and nothing appears.
        val glide: RequestManager = Glide.with(context)
        glide
                .load(imgUrl)
                .into(DialogImageTarget(context, response, imgUrl))
    }

    // 背景图加载完成后展示弹窗
    class DialogImageTarget(
        private val context: Context,
        private val response: BindPhoneResponse,
        private val text: String
    ) :
        SimpleTarget<GlideDrawable?>() {
        /**
         * Glide calls this on the main thread; it writes dialogShown and dialogRef, which
         * checkBindPhoneReward later uses to dismiss or cancel this dialog.
         */
        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable?>?) {
            if (resource != null) {
                val dialog =
                    BindPhoneDialog(context, response)
                dialog.setBackgroundDrawable(resource)
                dialog.askShow()
                dialogShown = true
                log("tryShowDialog askShow $text")
                dialogRef =
                    WeakReference(
                        dialog
                    )
            }
        }
    }

    /**
     * 奖励状态查询
     */
    private fun requestRewardStatus() {
        // Same io-then-main-thread pattern as showDialogIfEligible, with the reward-status
        // request.
        Observable.just("")
                .subscribeOn(Schedulers.io()).map { o -> fetchVipStatus(o) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleRewardResult(response) },
                        Action1<Throwable> { e -> logRewardError(e) })
    }

    private fun fetchVipStatus(string: String): BindPhoneResponse? {
        return BindPhoneActProtocol().requestVipStatus()
    }

    /**
     * Maps the answer onto the persisted exclude type: status 1 with vipSuccess 1, or errcode
     * 60304, sets 1; errcodes 60302 and 60303 set 2, which logout resets; other answers, null
     * included, leave it unchanged.
     */
    private fun handleRewardResult(response: BindPhoneResponse?) {
        //领取成功字段为1
        if (response != null && response.getStatus() == 1
                && response.getData() != null && response.getData()!!.getVipSuccess() == 1
        ) {
            //需要展示该文案
            if (!response.getData()?.getAlert().isNullOrEmpty()) {
                // The alert is toasted after a 1000 ms delay; an empty alert shows nothing, but
                // exclusion is still set.
                ThreadUtils2.postDelayed({ showRewardToast(response) }, 1000)
            }
            //排除后续弹窗
            DefaultPrefs.getInstance().putInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 1)
        } else if (response != null && response.getErrcode() == 60304) {
            DefaultPrefs.getInstance().putInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 1)
        } else if ((response != null && response.getErrcode() == 60302) || (response != null && response.getErrcode() == 60303)) {
            DefaultPrefs.getInstance().putInt("KEY_BIND_PHONE_ACTIVITY_EXCLUDE_TYPE", 2)
        } else if (response != null && response.getErrcode() == 10041) {
            // Errcode 10041 only shows the server error text, 1000 ms later, and only when this
            // process showed a dialog and the persisted shown flag is true; exclusion stays
            // unchanged.
            if (dialogShown &&
                    DefaultPrefs.getInstance().getBoolean("KEY_BIND_PHONE_ACTIVITY_DIALOG_SHOWN", false)
            ) {
                // 已弹过窗时延迟提示错误信息
                ThreadUtils2.postDelayed({ showRewardHint(response) }, 1000)
            }
        }
    }

    private fun showRewardToast(response: BindPhoneResponse) {
        ToastUtil.show(response.getData()?.getAlert())
    }

    private fun showRewardHint(response: BindPhoneResponse) {
        ToastUtil.show(response.getError())
    }

    private fun logRewardError(e: Throwable) {
        e.printStackTrace()
    }

    private fun fetchQualification(string: String): BindPhoneResponse? {
        return BindPhoneActProtocol().requestQualification()
    }

    fun log(msg: String) {
        // Messages are written under the tag BindPhoneActManager, and only when some debug logging
        // is enabled.
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logDebugPair("BindPhoneActManager", msg)
        }
    }
}
