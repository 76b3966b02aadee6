package app.jalderel.bridge

import app.nativebridge.PagerRegistry

/**
 * CDN 资源工具类
 */
object CdnUrlBuilder {

    /**
     * 生成 CDN 文件地址
     * @param fileName 文件名
     * @return 完整的 CDN URL
     */
    fun buildUrl(fileName: String): String {
        val domain = if(PagerRegistry.getCurrentPager().getPageData().isAndroid()) "android-cdn.example" else "ios-cdn.example"
        return "https://$domain/$fileName"
    }
}
