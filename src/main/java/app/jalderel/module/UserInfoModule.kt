/*
 * Dispatches calls by method name. "getUserInfo" returns a JSON string built from login info, a
 * KgUserInfoEntity filled from CommonEnvManager, and a few other utility values. "openLoginPage"
 * starts the login fragment and returns null. Any other name is passed to the superclass's c.
 */
package app.jalderel.module

import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.entity.KgUserInfoEntity
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UserDataUtils
import com.tencent.kuikly.core.render.android.export.a_2
import app.context2.AppState
import device.info.DeviceInfo2
import org.json.JSONException
import org.json.JSONObject
import app.user.CommonEnvManager

/**
 * Bridges Jalderel "getUserInfo" and "openLoginPage" calls onto the
 * native account layer.
 */
class UserInfoModule : a_2() {

    companion object {}

    /**
     * Neither handled branch reads params or callback; they are used only when the call falls
     * through to super.c.
     */
    override fun c(method: String, params: Any?, callback: ((Any?) -> Unit)?): Any? {
        return when(method) {
            "getUserInfo" -> buildUserInfoJson()
            "openLoginPage" -> {
                launchLoginPage()
                null
            }
            else -> super.c(method, params, callback)
        }
    }

    private fun buildUserInfoJson(): String {
        val authInfo = CommonEnvManager.getLoginInfo()
        val userInfo = createUserInfoEntity()
        val jsonObject = JSONObject()
        try {
            // Login status depends only on the timestamp: 0 gives status 0 and any other value
            // gives 1. The same timestamp is also written under "kugouID".
            val isLoggedIn = authInfo.timestamp != 0L
            jsonObject.apply {
                put("status", if (isLoggedIn) 1 else 0)
                put("kugouID", (authInfo.timestamp))
                put("nickName", userInfo.nickName)
                put("userName", userInfo.pic)
                put("token", authInfo.title)
                put("photo", UserDataUtils.loadUserDataFromSettings().getPhoto())
                put("mail", userInfo.account)
                put("isVIP", if (userInfo.isVip) 1 else 0)
                put("phone", userInfo.token)
                put("venusId", CommonEnvManager.getCachedVipTime())
                put("appid", SystemUtils.getConfiguredTimeout())
                put("clientAboutVer", DeviceInfo2.getVersionName(AppState.getContext()))
            }
        } catch (e: JSONException) {
            // The JSONObject is still returned after an exception, so it keeps every key put
            // before the failing put and lacks the rest.
            DebugLog.reportException(e)
        }
        return jsonObject.toString()
    }

    private fun launchLoginPage() {
        KGSystemUtil.startLoginFragment(h(), "", "")
    }

    /**
     * Each entity field is filled from a CommonEnvManager getter, and buildUserInfoJson then
     * copies these fields into the JSON.
     */
    private fun createUserInfoEntity(): KgUserInfoEntity {
        return KgUserInfoEntity().apply {
            nickName = CommonEnvManager.getUserRealName9()
            pic = CommonEnvManager.getUserNickname()
            isVip = CommonEnvManager.isSvipUserAnyTier()
            token = CommonEnvManager.getUserCode12()
            account = CommonEnvManager.getUserRemarkPhone11()
            setGender(CommonEnvManager.getUserHeadUrl())
        }
    }
}
