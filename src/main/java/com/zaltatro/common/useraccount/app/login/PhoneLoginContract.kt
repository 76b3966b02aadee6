/*
 * Declares the presenter and view interfaces that the phone-message login and password login
 * screens are built on. A view holds its presenter type through BaseView, and the presenter
 * reports outcomes back through the view callbacks. Several methods give trailing parameters
 * defaults, so callers pass only what differs.
 */
package com.zaltatro.common.useraccount.app.login

import account.Item
import account.Notice
import account.TextRecord
import account.VerifyOutcome
import android.content.Context
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.useraccount.base.BasePresenter
import com.zaltatro.common.useraccount.base.BaseView
import com.zaltatro.common.useraccount.protocol.CheckMobileResult
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.useraccount.utils.CheckMobileBindInfoDelegate
import loadinfo.LoadInfo2

interface PhoneLoginContract {

    interface IPhoneMsgLoginPresenter : BasePresenter {

        /**
         * businessId defaults to 0 when the caller passes none.
         */
        fun checkMessageCode(phone: String, messageCode: String, businessId: Int = 0)

        fun loginWithPassword(
            phone: String, code: String, password: String,
            loginResultHandler: UserLoginResultHandler?
        )

        /**
         * isRegister, calmPeriod and areaCode default to false, false and an empty string, so a
         * plain call needs only the first nine arguments.
         */
        fun onMsgLogin(
            context: Context,
            source: String,
            mSourceType: String,
            fragment: AbsFrameworkFragment,
            mFromGuide: Boolean,
            loginResultHandler: UserLoginResultHandler,
            phone: String,
            code: String,
            password: String,
            isRegister: Boolean = false,
            calmPeriod: Boolean = false,
            areaCode: String = "",
        )

        /**
         * Unlike onMsgLogin, this takes a userId and no password, and only calmPeriod has a
         * default.
         */
        fun selectedAccountLogin(
            context: Context,
            userId: String,
            source: String,
            sourceType: String,
            fragment: AbsFrameworkFragment,
            mFromGuide: Boolean,
            loginResultHandler: UserLoginResultHandler,
            phone: String,
            code: String,
            calmPeriod: Boolean = false
        )

        fun requestLoadInfo(info: LoadInfo2, requestCodeInfo: Notice)

        fun checkMobileBindInfo(
            phone: String,
            code: String,
            listener: CheckMobileBindInfoDelegate.MobileBindInfoListener,
        )
    }

    interface IPwdLoginPresenter : BasePresenter {

        /**
         * The verify-code and extra entities may be null, and every parameter after
         * loadInfoFragment has a default.
         */
        fun requestLogin(
            context: Context,
            usernameOrPhone: String,
            password: String,
            verifyCodeResultEntity: TextRecord?,
            pwdLoginExtraEntity: Item?,
            loginResultHandler: UserLoginResultHandler,
            loadInfoFragment: AbsFrameworkFragment,
            sourceType: String = "",
            isFromVIPFragment: Boolean = false,
            mFromGuide: Boolean = false,
            isPhoneNum: Boolean = false,
            mSource: String = "",
            calmPeriod: Boolean = false,
            areaCode: String = "",
        )

    }

    /**
     * Adds nothing beyond BaseView bound to the password presenter.
     */
    interface PhonePwdLoginView : BaseView<IPwdLoginPresenter>

    /**
     * Does not extend BaseView, so it carries no presenter binding.
     */
    interface MobileVCodeLoginView {

        fun showVCodeLogin()

    }

    interface PhoneMsgLoginView : BaseView<IPhoneMsgLoginPresenter> {

        fun onLoginResult(result: CheckMobileResult?)

        /**
         * Unlike onLoginResult, this echoes the phone, code and password back along with a result
         * that may be null.
         */
        fun onPwdLoginResult(phone: String, code: String, password: String, result: CheckMobileResult?)

        fun showLoadInfo(loadInfo: LoadInfo2, resultCodeInfo: VerifyOutcome)

    }
}
