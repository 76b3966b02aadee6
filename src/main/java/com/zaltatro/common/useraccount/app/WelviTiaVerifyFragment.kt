/*
 * Drives a screen that sends an SMS code to a phone number and then submits the typed code to bind
 * the account data passed in as an EqResourceInfo. newInstance packs the phone number and that
 * data into the arguments. onViewCreated reads them back, wires the title bar and clicks, and
 * requests a code at once. A successful send starts a Timer whose ticks go through
 * countdownHandler to lock the resend button for a countdown, while a successful bind posts a
 * UserInfoHolder on EventBus and closes the page. Both requests run on the io scheduler, deliver
 * on the Android main thread and show a progress dialog until they end; most methods first offer
 * the call to SwordProxy and, when it reports isSupported, return its result instead of running
 * their body.
 */
package com.zaltatro.common.useraccount.app

import android.os.Bundle
import android.os.Message
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.stats.EasyTraceReporter
import app.userinfo.VerifyEndEvent
import app.userinfo.UserInfoHolder
import account.EqResourceInfo
import account.VerifyResponse
import com.zaltatro.common.R
import com.zaltatro.common.base.KGInputEditText
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.protocol.BindOpenPlatidV3Protocol
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import skincolor.SkinColorKey
import java.util.Timer
import java.util.TimerTask
import kotlin.Lazy
import network2.NetworkChecker
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import skin.custom.SkinManager

@PageInfoAnnotation(id = 246940164)
class WelviTiaVerifyFragment : CommonBaseAccountFragment() {

    /**
     * Each view below is looked up only on the first read of .value and then cached by lazy; the
     * first reads happen in setupViews and bindClickListeners, which run from onViewCreated.
     */
    private val codeInput: Lazy<KGInputEditText> = lazy {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17879949119498L)
            if (result.isSupported) return@lazy result.result as KGInputEditText
        }
        findViewById(R.id.bind_verify_code_input) as KGInputEditText
    }

    private val contentContainer: Lazy<ViewGroup> = lazy {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17888539054092L)
            if (result.isSupported) return@lazy result.result as ViewGroup
        }
        findViewById(R.id.bind_verify_container) as ViewGroup
    }

    private val confirmButton: Lazy<TextView> = lazy {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17884244086795L)
            if (result.isSupported) return@lazy result.result as TextView
        }
        findViewById(R.id.bind_verify_confirm) as TextView
    }

    private val sendCodeButton: Lazy<TextView> = lazy {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17875654152201L)
            if (result.isSupported) return@lazy result.result as TextView
        }
        findViewById(R.id.bind_verify_send_code) as TextView
    }

    private val tipsView: Lazy<TextView> = lazy {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 17871359184904L)
            if (result.isSupported) return@lazy result.result as TextView
        }
        findViewById(R.id.bind_verify_tips) as TextView
    }

    /**
     * Account data to bind, read from KEY_BIND_INFO; when that argument is missing it stays null,
     * and submitCode then stops right after its empty-code check.
     */
    private var bindInfo: EqResourceInfo? = null

    /**
     * Each holds the running request so the next one can unsubscribe it first, which means only
     * the latest result reaches the UI.
     */
    private var sendCodeSubscription: Subscription? = null

    private var bindSubscription: Subscription? = null

    private var phoneNum: String = ""

    /**
     * countdown starts at totalCountdown and is decremented before display, so the button shows
     * 30秒 down to 1秒; the tick after 1秒 resets it to 31 for the next send.
     */
    private val totalCountdown: Int = 31

    private var countdown: Int = 31

    /**
     * Replaced in each startCountdown call; the first instance is never scheduled, so cancelling
     * it in onDestroy has no ticks to stop when no code was sent.
     */
    private var countdownTimer: Timer = Timer()

    companion object {
        // The keys KEY_PHONE_NUM and KEY_BIND_INFO must match the ones readArguments uses; the
        // bind data is stored as a Serializable.
        fun newInstance(phone: String, bindInfo: EqResourceInfo): WelviTiaVerifyFragment {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy2Arg(phone, bindInfo, this, 23665270153229L)
                if (result.isSupported) return result.result as WelviTiaVerifyFragment
            }
            val fragment = WelviTiaVerifyFragment()
            val args = Bundle()
            args.putString("KEY_PHONE_NUM", phone)
            args.putSerializable("KEY_BIND_INFO", bindInfo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Unlike the other methods, the body runs only when the proxy does not take the call; a
     * missing arguments bundle leaves phoneNum empty and bindInfo null.
     */
    private fun readArguments() {
        if (!(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17824114543629L).isSupported)) {
            phoneNum = arguments?.getString("KEY_PHONE_NUM", "") ?: ""
            bindInfo = arguments?.getSerializable("KEY_BIND_INFO") as EqResourceInfo?
        }
    }

    private fun setupViews() {
        setupTitleBar()
        // Relies on readArguments having run first, otherwise the tip is filled with an empty
        // phone number.
        tipsView.value!!.text = getString(R.string.kg_bind_third_sms_code_tips, phoneNum)
        // The code field accepts digits only, and taps on it are only reported to tracing.
        codeInput.value!!.editText.setInputType(InputType.TYPE_CLASS_NUMBER)
        codeInput.value!!.editText.setOnClickListener { view ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, null, 17892834021389L).isSupported) return@setOnClickListener
            EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.BIND_VERIFY_CODE_INPUT_CLICK))
        }
    }

    private fun bindClickListeners() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17828409510926L).isSupported) return
        // Send-code taps are reported before the guards, so rejected taps are still counted; a tap
        // is dropped when isIntervalElapsed(500L) returns false or the network and login check
        // fails.
        sendCodeButton.value!!.setOnClickListener { view ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, view, null, 17897128988686L).isSupported) return@setOnClickListener
            EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.BIND_VERIFY_SEND_CODE_CLICK))
            if (!DeviceInfoUtils.isIntervalElapsed(500L)) return@setOnClickListener
            if (!NetworkChecker.checkNetworkAndLogin(this@WelviTiaVerifyFragment.context)) return@setOnClickListener
            requestSendCode()
        }
        // Confirm taps pass the same two guards but are not reported here; submitCode reports the
        // bind result instead.
        confirmButton.value!!.setOnClickListener { view ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, view, null, 17901423955983L).isSupported) return@setOnClickListener
            if (!DeviceInfoUtils.isIntervalElapsed(500L)) return@setOnClickListener
            if (!NetworkChecker.checkNetworkAndLogin(this@WelviTiaVerifyFragment.context)) return@setOnClickListener
            submitCode()
        }
        // Tapping the background closes the soft keyboard.
        contentContainer.value!!.setOnClickListener { view ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, view, null, 17905718923784L).isSupported) return@setOnClickListener
            hideSoftInput()
        }
    }

    private fun setupTitleBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17832704478223L).isSupported) return
        enableTitleDelegate()
        titleDelegate.initViews()
        titleDelegate.setMenuVisible(false)
        titleDelegate.setTitleText("手机号验证绑定")
        titleDelegate.applyTheme()
        titleDelegate.backButton?.visibility = View.VISIBLE
        // The back button in the title bar closes the page through finish.
        titleDelegate.setOnBackClickCallback { view ->
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, view, null, 17910013891081L).isSupported) return@setOnBackClickCallback
            finish()
        }
    }

    private fun initData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17836999446024L).isSupported) return
        // The first code is requested as soon as the view is ready, without waiting for a tap.
        requestSendCode()
    }

    private fun requestSendCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17841294413321L).isSupported) return

        // The dialog shown here is closed in doOnTerminate, which runs after both success and
        // error.
        showProgressDialog()
        if (sendCodeSubscription != null) {
            sendCodeSubscription!!.unsubscribe()
        }
        sendCodeSubscription = Observable.just<Any?>(null)
            .map { input ->
                if (SwordSwitches.switches1 != null) {
                    val proxy = SwordProxy.proxy1Arg(input, null, 17914308858378L)
                    if (proxy.isSupported) return@map proxy.result as VerifyResponse
                }
                // sendCode(10) runs on the io scheduler because of subscribeOn; the handler below
                // still checks the VerifyResponse for null.
                val protocol = SendMobileCodeProtocolV7()
                protocol.sendCode(10)
            }
            .doOnTerminate {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 17918603825675L).isSupported) return@doOnTerminate
                dismissProgressDialog()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, result, null, 17922898792972L).isSupported) return@subscribe
                    // status 1 means the code was sent: the input is focused and the countdown
                    // starts. status 0 with errorCode 101 is accepted quietly, with no toast and
                    // no countdown. Any other response, for example status 0 with errorCode 5, or
                    // a null one, shows a toast from getMobileCodeMessage, using Int.MIN_VALUE and
                    // an empty message when the response is null.
                    if (result != null && (result.status == 1 || result.status == 0 && result.errorCode == 101)) {
                        if (result.status == 1) {
                            val et = codeInput.value!!.editText
                            et?.requestFocus()
                            startCountdown()
                        }
                    } else {
                        showToast(VerifyResponse.getMobileCodeMessage(activity, result?.errorCode ?: Int.MIN_VALUE, result?.message ?: ""))
                    }
                },
                { error ->
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, null, 17931488727566L).isSupported) return@subscribe
                    // Send errors are only logged; the user gets no toast, and doOnTerminate still
                    // closes the dialog.
                    DebugLog.logThrowableError(error)
                }
            )
    }

    private fun submitCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17845589380618L).isSupported) return
        val code = codeInput.value!!.editText.text.toString()
        // Input made only of whitespace counts as empty and is rejected before any dialog or
        // request.
        if (TextUtils.isEmpty(code.trim())) {
            showToast("请输入正确的验证码")
            return
        }
        // Without bind data the tap is ignored silently.
        if (bindInfo == null) return

        showProgressDialog()
        // The trimmed code is written into the md5 field of bindInfo, which changes the same
        // object that is later posted inside UserInfoHolder.
        bindInfo!!.md5 = codeInput.value!!.editText.text.toString().trim()
        if (bindSubscription != null) {
            bindSubscription!!.unsubscribe()
        }
        // Here doOnTerminate comes after observeOn, so the dialog is closed on the main thread
        // after either outcome.
        bindSubscription = BindOpenPlatidV3Protocol.bindOpenPlatId(bindInfo!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(this, null, 17935783694863L).isSupported) return@doOnTerminate
                dismissProgressDialog()
            }
            .subscribe(
                { result ->
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, result, null, 17940078662664L).isSupported) return@subscribe
                    // Only status 1 counts as bound: tracing records success, the updated bindInfo
                    // is broadcast, and the page closes.
                    if (result != null && result.status == 1) {
                        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.BIND_VERIFY_RESULT).setSvar1("成功"))
                        EventBus.getDefault().post(UserInfoHolder(bindInfo!!))
                        finish()
                    } else {
                        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.BIND_VERIFY_RESULT).setSvar1("失败"))
                        // On failure the error code defaults to Int.MIN_VALUE. When the response
                        // or its error is null, the message becomes the generic retry text before
                        // getMobileCodeMessage builds the toast.
                        val errCode = result?.getErrCode() ?: Int.MIN_VALUE
                        var errMsg = result?.getError()
                        if (result == null || errMsg == null) {
                            errMsg = "绑定失败，请稍后重试"
                        }
                        showToast(VerifyResponse.getMobileCodeMessage(activity, errCode, errMsg))
                    }
                },
                { error ->
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(this, error, null, 17948668597258L).isSupported) return@subscribe
                    // Unlike send errors, bind errors show a toast and are also reported to
                    // tracing as failures.
                    DebugLog.logThrowableError(error)
                    showToast("绑定失败，请稍后重试")
                    EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.BIND_VERIFY_RESULT).setSvar1("失败"))
                }
            )
    }

    private fun startCountdown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17849884347915L).isSupported) return
        // A new Timer is made for each successful send. Its first tick fires at once and then
        // every 1000 ms on the Timer's own thread, so the task only posts message 1 to
        // countdownHandler; removeMessages first keeps at most one tick queued.
        countdownTimer = Timer()
        countdownTimer.schedule(object : TimerTask() {
            override fun run() {
                countdownHandler.removeMessages(1)
                countdownHandler.sendEmptyMessage(1)
            }
        }, 0L, 1000L)
    }

    // Updates the resend button on each timer tick and resets it when the countdown ends.
    private val countdownHandler: SafeHandler = object : SafeHandler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // For example, 31 becomes 30 and the text reads 30秒, with only the two digits coloured
            // HEADLINE_TEXT because the span ends at the number's length. A tick that finds
            // countdown at 1 resets the counter, turns the button back into resend, and cancels
            // the timer, which ends the ticks.
            if (countdown > 1) {
                countdown--
                sendCodeButton.value!!.isEnabled = false
                sendCodeButton.value!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT))
                val span = SpannableString("$countdown" + "秒")
                span.setSpan(
                    ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)),
                    0, "$countdown".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sendCodeButton.value!!.text = span
            } else if (countdown == 1) {
                countdown = totalCountdown
                sendCodeButton.value!!.text = "重新发送"
                sendCodeButton.value!!.isEnabled = true
                sendCodeButton.value!!.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT))
                countdownTimer.cancel()
            }
        }
    }

    /**
     * The chrome flags for the base fragment turn off the fake navigation bar, the menu and the
     * playing bar unless the proxy supplies a value.
     */
    override fun hasFakeNavigationBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 17862769249806L)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    override fun hasMenu(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 17858474282509L)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    override fun hasPlayingBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 17854179315212L)
            if (result.isSupported) return result.result as Boolean
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 17815524609035L)
            if (result.isSupported) return result.result as View?
        }
        // Passing false keeps inflate from adding the view to container, because the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_welvi_tia_verify, container, false)
    }

    override fun onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17867064217103L).isSupported) return
        super.onDestroy()
        // Stopping the timer and clearing queued ticks keeps countdownHandler from touching the
        // button once the fragment is destroyed.
        countdownTimer.cancel()
        countdownHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 17819819576332L).isSupported) return
        super.onDestroyView()
        // VerifyEndEvent is posted on every view teardown, whether or not binding succeeded.
        EventBus.getDefault().post(VerifyEndEvent())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: arguments come before views because the tip uses phoneNum, and listeners
        // are set before initData sends the first code request.
        readArguments()
        setupViews()
        bindClickListeners()
        initData()
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys.BIND_VERIFY_PAGE_SHOW).setFo("手机号验证绑定页"))
    }
}
