/*
 * Holds the hot-reloaded card templates and base64 images for the whole process, keyed by
 * normalized relative paths. Templates belong to one bundle at a time. Saving a template for a
 * different bundle drops every template stored before it. A lookup for any other bundle returns
 * null unless the wildcard "*" is passed. Images are not tied to a bundle. All public methods
 * synchronize on the object, so the bundle name and both maps are always read and changed
 * together.
 */
package com.tencent.tdf.develop.hmr

import com.tencent.tdf.card.TDFCardTemplate
import com.tencent.vectorlayout.vnutil.tool.VLLogger
import kotlin.jvm.JvmStatic
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object HMRTemplateCache {
    init {
        SdkLoadIndicator_111.trigger()
    }

    /**
     * This stays null until the first template is saved, so before then every lookup that does not
     * pass "*" misses.
     */
    private var hmrBundleName: String? = null
    private val hmrTemplateCache = HashMap<String, TDFCardTemplate>()
    private val hmrImageBase64Cache = HashMap<String, String>()

    /**
     *
     * @param bundleName 模板所属的bundle名字
     * @param cardUrl card相对路径
     */
    @Synchronized
    @JvmStatic
    fun getHMRCardTemplate(bundleName: String, cardUrl: String): TDFCardTemplate? {
        val cardPath = normalizeCardPath(cardUrl)
        VLLogger.d("debugbox", "[HMRTemplateCache] getHMRCardTemplate bundleName=$bundleName, cardPath=$cardPath")
        VLLogger.d("debugbox", "[HMRTemplateCache] currentCache hmrBundleName=$hmrBundleName, hmrTemplateCache=${hmrTemplateCache.keys}")
        // "*" skips the bundle check and looks the path up in whatever bundle is currently cached.
        if (bundleName != "*" && bundleName != hmrBundleName) {
            return null
        }
        return hmrTemplateCache[cardPath]
    }

    @Synchronized
    @JvmStatic
    fun getHMRImageBase64(imageUrl: String): String? {
        val imagePath = normalizeImagePath(imageUrl)
        VLLogger.d("debugbox", "[HMRTemplateCache] getHMRImageBase64 imagePath=$imagePath, hmrImageBase64Cache=${hmrImageBase64Cache.keys}")
        return hmrImageBase64Cache[imagePath]
    }

    /**
     * Trace for " \pages\home.card": trim gives "\pages\home.card", replace gives
     * "/pages/home.card", and the prefix and suffix steps give "pages/home". Only one leading
     * slash is removed.
     */
    private fun normalizeCardPath(cardUrl: String): String {
        return cardUrl.trim()
            .replace("\\", "/")
            .removePrefix("/")
            .removeSuffix(".card")
    }

    private fun normalizeImagePath(imageUrl: String): String {
        return imageUrl.trim()
            .replace("\\", "/")
            .removePrefix("file://")
            .removePrefix("/")
    }

    /**
     *
     * @param bundleName 模板所属的bundle名字
     * @param cardUrl card相对路径
     */
    @Synchronized
    @JvmStatic
    fun saveHMRCardTemplate(bundleName: String, cardUrl: String, cardTemplate: TDFCardTemplate) {
        val cardPath = normalizeCardPath(cardUrl)
        VLLogger.d("debugbox", "[HMRTemplateCache] saveCardTemplate bundleName=$bundleName, cardPath=$cardPath")
        // Switching bundles clears the map so that paths from two bundles never coexist. Saving
        // again under the same bundle only overwrites that path's entry.
        if (bundleName != hmrBundleName) {
            hmrTemplateCache.clear()
        }
        hmrBundleName = bundleName
        hmrTemplateCache[cardPath] = cardTemplate
    }

    @Synchronized
    @JvmStatic
    fun saveHMRImageBase64(imageUrl: String, imageBase64: String) {
        val imagePath = normalizeImagePath(imageUrl)
        VLLogger.d("debugbox", "[HMRTemplateCache] saveHMRImageBase64 imagePath=$imagePath")
        // A later save for the same normalized path replaces the earlier image.
        hmrImageBase64Cache[imagePath] = imageBase64
    }
}
