package app.search2

import com.tencent.kuikly.core.pager.a_2
import jalderel.bridge2.getKKCylevelModule

/**
 * Each endpoint can be overridden by a config key read through getKKCylevelModule(); the hard-coded
 * URL is only the fallback.
 */
object SearchUrls {
    // Looks up a configured URL by key, falling back to the given default
    private fun getConfigUrl(
        pager: a_2,
        key: String,
        defaultUrl: String
    ): String = pager.getKKCylevelModule().getConfigWithDefault(key, defaultUrl)

    /**
     * The key is read on every call, with no caching here.
     */
    fun getHomepageUrl(pager: a_2) = getConfigUrl(pager, "listen.url.cylevel_qmx_homepage", "https://backend.example/v1/qmx_homepage/homepage")

    fun getHotTopicUrl(pager: a_2) = getConfigUrl(pager, "listen.url.cylevel_qmx_homepage_hot_topic", "https://backend.example/v1/qmx_homepage/hot_search_and_topics")

    fun getLibraryUrl(pager: a_2) = getConfigUrl(pager, "listen.url.cylevel_qmx_homepage_library", "https://backend.example/v1/qmx_homepage/library")

    fun getUserConfigGetUrl(pager: a_2) = getConfigUrl(pager, "listen.url.cylevel_user_config_get", "https://backend.example/v1/user_config/get")

    fun getUserConfigSetUrl(pager: a_2) = getConfigUrl(pager, "listen.url.cylevel_user_config_set", "https://backend.example/v1/user_config/set")
}
