package com.lordaren.lib_webcontain_core.engine

import android.content.Context

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData

/**
 * 初始化参数
 */
data class WebInitParams(
    val engineType: Int,
    var context: Context?,
    val url:String,
    var userAgent: String,
    var cookieDataList:List<WebCookieData>,
    var beginTime:Long = 0
)
