/*
 * Drives the SMS-code phone login screen. It builds UserLogin requests for code logins and
 * chosen-account logins, and runs the send-code and check-mobile protocol calls on RxJava's io
 * scheduler before handing results to the view on the Android main thread. Each background call's
 * Subscription is kept in a field so release() can unsubscribe them and cancel the bind-info
 * delegate when the screen goes away. Send-code and code-check failures end in a toast, while the
 * password path reports errors through the caller's result handler.
 */
package login.phone

import android.content.Context
import account.Notice
import account.VerifyOutcome
import app.account3.LoginStepReporter
import app.account3.SubscriptionUtils
import app.context2.AppState
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.useraccount.app.login.PhoneLoginContract
import com.zaltatro.common.useraccount.entity.LoginExtraEntity
import com.zaltatro.common.useraccount.protocol.CheckMobileResult
import com.zaltatro.common.useraccount.protocol.CheckMobileV4Protocol
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.useraccount.utils.CheckMobileBindInfoDelegate
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import loadinfo.LoadInfo2
import login.presenter.FeatureGate
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Open for subclassing; view is public because the nested LoginResultObserver reaches it through
 * its presenter reference.
 */
open class PhoneMsgLoginPresenter(
    val view: PhoneLoginContract.PhoneMsgLoginView,
) : PhoneLoginContract.IPhoneMsgLoginPresenter {

    /**
     * Set by requestLoadInfo and unsubscribed in release.
     */
    private var sendCodeSubscription: Subscription? = null
    /**
     * Replaced on each checkMessageCode after the previous one is unsubscribed.
     */
    private var checkMobileSubscription: Subscription? = null
    /**
     * Created fresh on each checkMobileBindInfo call, then cancelled and cleared in release.
     */
    private var mobileBindDelegate: CheckMobileBindInfoDelegate? = null
    /**
     * Set by loginWithPassword and unsubscribed in release.
     */
    private var loginSubscription: Subscription? = null

    init {
        view.setPresenter(this)
    }

    override fun onMsgLogin(
        context: Context,
        source: String,
        mSourceType: String,
        fragment: AbsFrameworkFragment,
        mFromGuide: Boolean,
        loginResultHandler: UserLoginResultHandler,
        phone: String,
        code: String,
        password: String,
        isRegister: Boolean,
        calmPeriod: Boolean,
        areaCode: String,
    ) {
        // The four false flags go unchanged to SystemUtils; when the check fails the method
        // returns without building a login or calling the result handler.
        if (!SystemUtils.checkNetworkAndWifi(
                context,
                false,
                false,
                false,
                false
            )
        ) {
            return
        }
        val userLogin = UserLogin(mSourceType)
        userLogin.loginSource = source
        userLogin.isCalmSupport = calmPeriod
        userLogin.setFragment(fragment)
        userLogin.isNeedReportJump = mFromGuide
        userLogin.resultHandler = loginResultHandler
        // When the gate is off setForceLogin is not called at all, so UserLogin keeps its own
        // default.
        if (FeatureGate.isEnabled) {
            userLogin.setForceLogin(true)
        }
        if (isRegister) {
            userLogin.setFromRegister(true)
        }
        // areaCode reaches the login only on this path; selectedAccountLogin takes no area code.
        userLogin.loginWithTag(phone, code, context, password, areaCode)
    }

    override fun loginWithPassword(
        phone: String,
        code: String,
        password: String,
        loginResultHandler: UserLoginResultHandler?,
    ) {
        // The check runs inside Observable.create on the io scheduler and its result, which may be
        // null, reaches the observer on the main thread; an exception thrown by the protocol call
        // ends in onError instead.
        loginSubscription = Observable.create<CheckMobileResult?> { emitter ->
            subscribeCheckMobile(phone, code, emitter)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            LoginResultObserver(loginResultHandler, this, phone, code, password)
        )
    }

    override fun checkMessageCode(
        phone: String,
        messageCode: String,
        businessId: Int,
    ) {
        // Dropping the earlier check first means a slower earlier request cannot deliver its
        // result after a newer code is entered.
        SubscriptionUtils.unsubscribeArray(checkMobileSubscription)
        // requestCheckMobile never returns null, so the view always receives a result object;
        // exceptions go to onCheckMobileError.
        checkMobileSubscription = Observable.just(messageCode)
            .map { requestCheckMobile(phone, businessId, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onCheckMobileResult(it) },
                { onCheckMobileError(it) }
            )
    }

    /**
     * The userId is stored as the mobile in a LoginExtraEntity, while phone and code go to
     * loginWithAccount. Unlike onMsgLogin, this skips the network check and the force-login gate.
     */
    override fun selectedAccountLogin(
        context: Context,
        userId: String,
        source: String,
        sourceType: String,
        fragment: AbsFrameworkFragment,
        mFromGuide: Boolean,
        loginResultHandler: UserLoginResultHandler,
        phone: String,
        code: String,
        calmPeriod: Boolean
    ) {
        val userLogin = UserLogin(sourceType)
        userLogin.loginSource = source
        userLogin.isCalmSupport = calmPeriod
        userLogin.setFragment(fragment)
        userLogin.isNeedReportJump = mFromGuide
        val loginExtraEntity = LoginExtraEntity()
        loginExtraEntity.setMobile(userId)
        userLogin.setExtraEntity(loginExtraEntity)
        userLogin.resultHandler = loginResultHandler
        userLogin.loginWithAccount(phone, code, context)
    }

    override fun requestLoadInfo(info: LoadInfo2, requestCodeInfo: Notice) {
        // subscribeOn placed after just still moves the whole chain, requestSendCode included,
        // onto io; observeOn then returns the result to the main thread for the view.
        sendCodeSubscription = Observable.just(requestCodeInfo)
            .subscribeOn(Schedulers.io())
            .map { requestSendCode(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSendCodeResult(info, it) },
                { onSendCodeError(it) }
            )
    }

    override fun checkMobileBindInfo(
        phone: String,
        code: String,
        listener: CheckMobileBindInfoDelegate.MobileBindInfoListener
    ) {
        // The step label reads "before sending the check_mobile request" and is reported together
        // with the code.
        LoginStepReporter.reportLoginStep("发起请求check_mobile前", code)
        // The field always holds the latest delegate, so release() cancels only the most recent
        // query.
        mobileBindDelegate = CheckMobileBindInfoDelegate()
        mobileBindDelegate!!.queryBindInfoByAccount(phone, code, listener)
    }

    override fun release() {
        // Any of the three fields may still be null here if its request never started.
        SubscriptionUtils.unsubscribeArray(
            sendCodeSubscription,
            checkMobileSubscription,
            loginSubscription
        )
        // Clearing the field after cancel makes a second release() skip the cancel.
        mobileBindDelegate?.cancel()
        mobileBindDelegate = null
    }

    private fun requestSendCode(requestCode: Notice): VerifyOutcome {
        // The constant 5 is the same value subscribeCheckMobile passes as its business id.
        val result = SendMobileCodeProtocolV7().sendCode(requestCode.id, 5, requestCode.subtitle)
        return VerifyOutcome(result, true)
    }

    private fun onSendCodeResult(info: LoadInfo2, code: VerifyOutcome) {
        view.showLoadInfo(info, code)
    }

    private fun onSendCodeError(throwable: Throwable) {
        // Shows "network error, please try again later" with the app context, since the presenter
        // keeps no Context; the throwable is dropped.
        ToastUtil.show(AppState.getContext(), "网络错误，请稍后重试")
    }

    private fun requestCheckMobile(phone: String, businessId: Int, messageCode: String): CheckMobileResult {
        // An empty CheckMobileResult replaces a null response, so the main-thread consumer never
        // sees null.
        return CheckMobileV4Protocol().checkMobile3(phone, messageCode, businessId) ?: CheckMobileResult()
    }

    private fun onCheckMobileResult(result: CheckMobileResult) {
        view.onLoginResult(result)
    }

    private fun onCheckMobileError(throwable: Throwable) {
        ToastUtil.show(AppState.getContext(), "网络错误，请稍后重试")
    }

    private fun subscribeCheckMobile(
        phone: String,
        code: String,
        emitter: Subscriber<in CheckMobileResult?>
    ) {
        // Unlike requestCheckMobile, a null result is emitted as is, and the business id is fixed
        // at 5.
        val result = CheckMobileV4Protocol().checkMobile3(phone, code, 5)
        // Exactly one value is emitted and then the stream completes.
        emitter.onNext(result)
        emitter.onCompleted()
    }

    /**
     * Hands the captured phone, code and password back to the view together with the check result,
     * so the view can carry on with the password login.
     */
    private class LoginResultObserver(
        private val handler: UserLoginResultHandler?,
        private val presenter: PhoneMsgLoginPresenter,
        private val phone: String,
        private val code: String,
        private val password: String
    ) : Observer<CheckMobileResult?> {

        override fun onNext(checkResult: CheckMobileResult?) {
            presenter.view.onPwdLoginResult(phone, code, password, checkResult)
        }

        /**
         * Nothing to do here, because onNext has already delivered the single result.
         */
        override fun onCompleted() {

        }

        override fun onError(throwable: Throwable) {
            // Errors reach only the caller's handler, as an empty response; the view is not told.
            handler?.onEmptyResponse(null)
        }
    }
}
