package com.norratra.ad.core.vipearnmode

/**
 * What the host passes to the VIP earning mode requests of TMEAds: the user (musicId) and its
 * cookie, the request/popup source, the values to update, and the callback of each request.
 */
class CommonVipEarningModeParams(
    val userId: String = "",
    val cookie: String = "",
    val requestSource: Int = 0,
    val popupSource: Int = 0,
    val adMainConfig: Int = 0,
    val doNotDisturb: Int = 0
) {
    var getVEMConfigCallback: GetVEMConfigCallback? = null
    var getPopupConfigCallback: GetPopupConfigCallback? = null
    var updatePopupConfigCallback: UpdatePopupConfigCallback? = null

    interface GetVEMConfigCallback {
        fun onSucceed(config: VipEarningModeConfig?)
        fun onFailed(code: Int, msg: String)
    }

    interface GetPopupConfigCallback {
        fun onSucceed(rsp: GetUserPopupConfigRsp?)
        fun onFailed(code: Int, msg: String)
    }

    interface UpdatePopupConfigCallback {
        fun onSucceed()
        fun onFailed(code: Int, msg: String)
    }
}
