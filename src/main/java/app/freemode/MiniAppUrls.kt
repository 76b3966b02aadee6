/*
 * Decides whether the mini app is enabled by checking the configured mini app URL. Both methods
 * first consult SwordProxy when SwordSwitches.switches2 is set, and return its result if the call
 * is reported supported. Otherwise they run the checks below.
 */
package app.freemode

import android.text.TextUtils
import android.webkit.URLUtil
import com.zaltatro.common.setting.CommonSettingPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.regex.Pattern

object MiniAppUrls {
    @JvmStatic
    fun isMiniAppEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(null, 178911158811671L) as SwordProxyResult
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        val mini_app_url = CommonSettingPrefs.getInstance().getMiniAppUrl()
        // The URL must be non-empty, an http or https network URL, and match the mini app pattern;
        // failing any one yields false.
        if (!TextUtils.isEmpty(mini_app_url) && URLUtil.isNetworkUrl(mini_app_url) && isMiniAppUrl(
                mini_app_url
            )
        ) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isMiniAppUrl(url: String?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy1Arg(url, null, 178906863844374L) as SwordProxyResult
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (url != null) {
            // matches() requires the whole string to fit: miniapp.music.example/node must appear,
            // followed somewhere later by type=3, with any text allowed around them.
            return Pattern.compile(".*miniapp\\.music\\.example/node.*type=3.*").matcher(url)
                .matches()
        }
        return false
    }
}
