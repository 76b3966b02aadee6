/*
 * Holds a page's address, with value-based equality from the data class.
 */
package com.lordaren.lib_webcontain_core.engine

data class WebPageData(
    val url:String,                          //页面地址
) {

}
