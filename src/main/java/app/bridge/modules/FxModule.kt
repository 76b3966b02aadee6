package app.bridge.modules

import com.tencent.kuikly.core.module.i_2
import json.JsonObject2

/**
 * Every call passes false as the final flag and ignores j's return value.
 */
class FxModule : i_2() {
    override fun g(): String {
        return "KKFxModule"
    }

    /**
     * 切换主题类型
     * @param themeType 主题类型
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun changeThemeType(themeType: Int, callbackFn: JalderelCallback?) {
        val params = JsonObject2().apply {
            put("theme_type", themeType)
        }
        j(false, "changeThemeType", params.toString(), callbackFn, false)
    }

    /**
     * 关注用户
     * @param roomId 房间ID
     * @param fxId fx用户ID
     * @param kgId kg用户ID
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun followUser(roomId: Long, fxId: Long, kgId: Long, callbackFn: JalderelCallback?) {
        val params = JsonObject2().apply {
            put("roomId", roomId)
            put("fxId", fxId)
            // kgId is sent under the key "std_kid", not "kgId".
            put("std_kid", kgId)
        }
        j(false, "followUser", params.toString(), callbackFn, false)
    }

    /**
     * 跳转排行榜Web页
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun goToRankH5(callbackFn: JalderelCallback?) {
        // No data is sent; only the method name and callback.
        j(false, "goToRankH5", null, callbackFn, false)
    }

    /**
     * 展示用户详情
     * @param isLiving 是否在直播
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun showRankUserDetail(isLiving: Boolean,roomId: Long, fxId: Long, callbackFn: JalderelCallback?) {
        val params = JsonObject2().apply {
            put("isLiving", isLiving)
            put("roomId", roomId)
            put("fxId", fxId)
        }
        // The native method name is "rankUserDetail", not the Kotlin function name.
        j(false, "rankUserDetail", params.toString(), callbackFn, false)
    }

    /**
     * 跳转链接
     * @param params 跳转参数
     */
    fun jumpToLink(params: String) {
        // params is passed through as the raw data string, not wrapped in JSON.
        j(false, "methodJumpLink", params, null, false)
    }

    /**
     * 打开修改 KingName 页面
     * @param params 跳转参数
     */
    fun openModifyKingNamePage(params: String) {
        // Same as jumpToLink: params goes through unwrapped.
        j(false, "handleOpenModifyKingNamePage", params, null, false)
    }

    /**
     * 显示Toast
     * @param msg Toast消息
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun showToast(msg: String, callbackFn: JalderelCallback?) {
        val json = JsonObject2().apply {
            put("toast_msg", msg)
        }
        // The key is "toast_msg", unlike HrBridgeModule's "content".
        j(false, "showToast", json.toString(), callbackFn, false)
    }

    /**
     * 更新排行榜提示
     * @param rankTip 排行榜提示
     * @param callbackFn Jalderel 层的回调闭包
     */
    fun updateRankTip(rankTip: String, callbackFn: JalderelCallback?) {
        val json = JsonObject2().apply {
            put("rankTip", rankTip)
        }
        j(false, "updateRankTip", json.toString(), callbackFn, false)
    }

    fun updateUserHead(userLogo: String, callbackFn: JalderelCallback?) {
        val json = JsonObject2().apply {
            put("userLogo", userLogo)
        }
        j(false, "updateUserHead", json.toString(), callbackFn, false)
    }
}
