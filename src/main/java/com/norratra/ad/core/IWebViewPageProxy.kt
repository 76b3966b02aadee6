/*
 * Host hook, held in AdSdkCore.webViewProxy, that opens ad pages by URL.
 */
package com.norratra.ad.core

import android.os.Bundle
import com.norratra.ad.annotation.Keep2

/**
 * 宿主提供的网页打开能力。返回true表示宿主已打开该页面，false时SDK使用内置的H5页面
 */
@Keep2
interface IWebViewPageProxy {
    fun openAdWebUrl(url: String, extras: Bundle?): Boolean
}
