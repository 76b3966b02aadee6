/*
 * Drives the password login screen: requestLogin fills a UserLogin from the screen's parameters
 * and then picks a token login or a password login. The choice compares the entered password with
 * the token LoginHelper stores for that name, so a saved token in the password field leads to auto
 * login. The presenter keeps no state.
 */
package login.phone

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import account.Item
import account.TextRecord
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.useraccount.app.login.PhoneLoginContract
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler
import com.zaltatro.common.userinfo.helper.LoginHelper

/**
 * 手机登录Presenter
 */
class PhonePwdLoginPresenter(view: PhoneLoginContract.PhonePwdLoginView) :
    PhoneLoginContract.IPwdLoginPresenter {

    /**
     * Registers with the view so the view can call requestLogin.
     */
    init {
        view.setPresenter(this)
    }

    override fun requestLogin(
        context: Context,
        usernameOrPhone: String,
        password: String,
        verifyCodeResultEntity: TextRecord?,
        pwdLoginExtraEntity: Item?,
        loginResultHandler: UserLoginResultHandler,
        loadInfoFragment: AbsFrameworkFragment,
        sourceType: String,
        isFromVIPFragment: Boolean,
        mFromGuide: Boolean,
        isPhoneNum: Boolean,
        mSource: String,
        calmPeriod: Boolean,
        areaCode: String
    ) {
        val userLogin: UserLogin
        // 特殊处理日签
        if (TextUtils.equals(sourceType, "/我的/日签中心")) {
            // TextUtils.equals needs the whole path to match; only then is the path also passed as
            // UserLogin's second argument.
            userLogin = UserLogin(sourceType, "/我的/日签中心")
        } else {
            userLogin = UserLogin(sourceType)
        }
        userLogin.setFragment(loadInfoFragment)
        userLogin.resultHandler = loginResultHandler
        userLogin.setSkipSwitchReset(isFromVIPFragment)
        userLogin.isNeedReportJump = mFromGuide
        userLogin.loginSource = mSource
        userLogin.isCalmSupport = calmPeriod
        userLogin.setLoginSession(verifyCodeResultEntity)

        // 手机号登录为10，帐号登录为9
        userLogin.loginChannelCode = if (isPhoneNum) "10" else "9"
        //判断是不是autologin
        if (password == LoginHelper.getInstance().getUserTokenByName(usernameOrPhone)) {
            // On this path the password argument is the stored token itself, and the stored user
            // id becomes a string by concatenation with "".
            userLogin.loginByToken(
                false, 2,
                usernameOrPhone,
                "" + LoginHelper.getInstance().getUserIdByName(usernameOrPhone),
                password,
                context
            )
        } else {
            // The context is cast to Activity, so a caller that reaches this branch with any other
            // Context gets a ClassCastException.
            userLogin.loginWithCallback(
                false, 1,
                usernameOrPhone,
                "",
                password,
                pwdLoginExtraEntity,
                context as Activity
            )

        }
    }

    /**
     * Left empty because this presenter holds no subscriptions or other resources.
     */
    override fun release() {
    }
}
