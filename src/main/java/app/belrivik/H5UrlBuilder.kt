/*
 * Appends query parameters to H5 page URLs. One method adds the entry source and display type; the
 * other adds login and device identity values. Both parse with Uri.buildUpon and append rather
 * than replace, so a parameter already in the URL ends up duplicated. On any exception the input
 * URL, which may be null, is returned unchanged.
 */
package app.belrivik

import android.net.Uri
import android.text.TextUtils
import app.context2.AppState
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.SystemUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.user.CommonEnvManager

object H5UrlBuilder {

    /**
     * Example: a URL ending in ?a=1, called with enterSource 3 and showVipType 2, gets
     * &enter_source=3&show_vip_type=2 added after a=1.
     */
    fun appendEnterParams(url: String?, enterSource: Int, showVipType: Int): String? {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy3Arg(url, enterSource, showVipType, this, 172932564246551L)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        // Starts as the input, so the catch path returns the URL unchanged.
        var yesUrl = url
        try {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("enter_source", enterSource.toString())
                .appendQueryParameter("show_vip_type", showVipType.toString())
            yesUrl = builder.toString()
        } catch (e: Exception) {
        }
        return yesUrl
    }


    fun appendUserParams(url: String?): String? {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy1Arg(url, this, 172941154181649L)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        var yesUrl = url
        try {
            val builder = Uri.parse(url).buildUpon()
            val loginInfo = CommonEnvManager.getLoginInfo()
            val dfid = CommonSettingPrefs.getInstance().getDfid()
            // All values are read inside the try, so an exception from any of these lookups also
            // returns the original URL.
            builder.appendQueryParameter("userid", loginInfo.timestamp.toString())
                .appendQueryParameter("token", loginInfo.title)
                .appendQueryParameter("version", SystemUtils.getVersionCode(AppState.getContext()).toString())
                .appendQueryParameter("appid", SystemUtils.getAppId().toString())
                .appendQueryParameter("mid", SystemUtils.getMid(AppState.getContext()))
                .appendQueryParameter(
                    "uuid",
                    CommonSettingPrefs.getInstance().getUuid(91)
                )
                .appendQueryParameter("dfid", if (TextUtils.isEmpty(dfid)) "-" else dfid)
            yesUrl = builder.toString()
        } catch (e: Exception) {
        }
        return yesUrl
    }
}
