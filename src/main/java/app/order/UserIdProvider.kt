/*
 * Returns the current user's ID as a string. It finds the user module of the current page by name,
 * logs the user info and reads the ID from it as a long. A missing module or info, or any
 * exception, yields an empty string.
 */
package app.order

import app.bridge.modules.UserModule
import com.tencent.kuikly.core.log.KLog
import config.ConfigManager

object UserIdProvider {
    private fun getUserModule(): UserModule? {
        return ConfigManager.currentPage().getModule("KKUserModule") as UserModule?
    }

    fun getUserId(): String {
        return try {
            val userModule = getUserModule()
            val userInfo = userModule?.getUserInfo()
            KLog.d("jalderel userInfo", "userInfo:" + userInfo);
            userInfo?.optLong("kugouID")?.toString() ?: "";
        } catch (e: Exception) {
            ""
        }
    }
}
