/*
 * Phone-code login presenter that can check the phone's account binding before logging in.
 * onMsgLogin lazily creates a bind-check delegate. If LoginConfig.isCheckMobile() is true, it logs
 * in at once through the parent's onMsgLogin; otherwise it registers a listener and starts the
 * check. A successful check forwards the same arguments to the parent login, and a failed check
 * switches the V3 view to verification-code login.
 */
package login.presenter

import android.content.Context
import app.account3.LoginConfig
import account.NameplateData
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.useraccount.app.login.PhoneLoginContract
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.userinfo.thirdreg.KGThirdRegCheckMobileBindDelegate
import com.zaltatro.common.utils.DebugLog
import login.phone.PhoneMsgLoginPresenter

class PhoneMsgLoginPresenterV3(
    private val fragment: AbsFrameworkFragment,
    viewV3: PhoneLoginContract.MobileVCodeLoginView,
    view: PhoneLoginContract.PhoneMsgLoginView,
) : PhoneMsgLoginPresenter(view) {
    /**
     * Created on the first onMsgLogin call and reused for later calls.
     */
    private var checkMobileDelegate: KGThirdRegCheckMobileBindDelegate? = null

    private var vcodeView: PhoneLoginContract.MobileVCodeLoginView? = viewV3

    /**
     * Calls the parent implementation directly, because calling onMsgLogin here would re-enter
     * this override and start the bind check again.
     */
    private fun doMsgLogin(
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
        super.onMsgLogin(
            context,
            source,
            mSourceType,
            fragment,
            mFromGuide,
            loginResultHandler,
            phone,
            code,
            password,
            isRegister,
            calmPeriod,
            areaCode
        )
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
        if (checkMobileDelegate == null) {
            checkMobileDelegate = KGThirdRegCheckMobileBindDelegate(fragment)
        }
        //若不需要检测绑定关系
        if (LoginConfig.isCheckMobile()) {
            // The debug pair is built only when debug logging is on.
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_login", "PhoneMsgLoginPresenterV3.onMsgLogin disableKgCheckMobile")
            }
            doMsgLogin(
                context,
                source,
                mSourceType,
                fragment,
                mFromGuide,
                loginResultHandler,
                phone,
                code,
                password,
                isRegister,
                calmPeriod,
                areaCode
            )
            // Returning here keeps the bind check below from also starting.
            return
        }
        //是否需要跳转V3验证码登录
        checkMobileDelegate?.setOnCheckMobileBindListener(
            object : KGThirdRegCheckMobileBindDelegate.OnCheckMobileBindListener {
                // The error code and message are ignored; any failure leads to the
                // verification-code screen.
                override fun onCheckFailed(errCode: String, errMsg: String) {
                    //跳转手机号验证码登录
                    vcodeView?.showVCodeLogin()
                }

                // The returned bind info is unused; success only means the original login request
                // proceeds with the captured arguments.
                override fun onCheckSuccess(bindInfo: MutableList<NameplateData>) {
                    //执行登录流程，请求服务端登录
                    doMsgLogin(
                        context,
                        source,
                        mSourceType,
                        fragment,
                        mFromGuide,
                        loginResultHandler,
                        phone,
                        code,
                        password,
                        isRegister,
                        calmPeriod,
                        areaCode
                    )
                }

                override fun onCheckFinished() {
                }

            }
        )
        // The phone, code, fixed value 5 and area code are passed in; the result comes back
        // through the listener set just above.
        checkMobileDelegate?.checkMobileBind(phone, code, 5, areaCode)
    }
}
