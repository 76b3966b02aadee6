/*
 * Holds five strings that describe where a video page was opened from, all defaulting to empty.
 * parseFrom builds a context from a raw string, setting only the first field and only when the
 * trimmed text is one of a fixed set of known sources. withFallback merges two contexts field by
 * field into a new instance. Every getter and both operations first ask the Sword proxy, which can
 * return a replacement value before the plain field is read.
 */
package app.cylevel.video

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

data class VideoPageBiContext @JvmOverloads constructor(
    private val ffrom: String = "",
    private val source: String = "",
    private val searchId: String = "",
    private val keyword: String = "",
    private val specialId: String = ""
) : Serializable {

    companion object {
        /**
         * The lookup in parseFrom is exact and case-sensitive after trimming, so " profile "
         * matches but "Profile" does not.
         */
        private val validSources = setOf(
            "inspiration_shelf", // 灵感货架
            "profile", // 用户页
            "user_profile",
            "search_result", // 搜索结果
            "recent_list_page", // 最近 list 页
            "like_list_page", // 喜欢 list 页
            "recommend", // 视频推荐
        )

        @JvmStatic
        fun parseFrom(ffrom: String?): VideoPageBiContext {
            // Hot-patch hook: a patched implementation takes over when supported
            if (SwordSwitches.switches2 != null) {
                val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(ffrom, this, 133921375715860L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as VideoPageBiContext
                }
            }
            // A null input becomes an empty string, which is not in the set, so null yields an
            // all-empty context.
            val result = (ffrom ?: "").trim()
            return if (result in validSources) {
                // Only ffrom is set here; source, searchId, keyword and specialId keep their empty
                // defaults.
                VideoPageBiContext(result)
            } else {
                VideoPageBiContext()
            }
        }
    }

    /**
     * The properties are private, so these explicit getters are the only way to read them, and
     * each one checks the proxy first.
     */
    fun getFfrom(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133809706564626L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return ffrom
    }

    fun getKeyword(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133822591466517L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return keyword
    }

    fun getSearchId(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133818296499220L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return searchId
    }

    fun getSource(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133814001531923L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return source
    }

    fun getSpecialId(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 133826886433814L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return specialId
    }

    /**
     * A field counts as missing when it is empty or whitespace only. For example, keyword "  "
     * with a fallback keyword "rock" gives "rock", while source "profile" is kept whatever the
     * fallback holds.
     */
    fun withFallback(fallback: VideoPageBiContext): VideoPageBiContext {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(fallback, this, 133835476368912L)
            if (proxyResult.isSupported) {
                return proxyResult.result as VideoPageBiContext
            }
        }
        // A new instance is returned, and neither this object nor the fallback is changed.
        return VideoPageBiContext(
            ffrom = ffrom.ifBlank { fallback.ffrom },
            source = source.ifBlank { fallback.source },
            searchId = searchId.ifBlank { fallback.searchId },
            keyword = keyword.ifBlank { fallback.keyword },
            specialId = specialId.ifBlank { fallback.specialId }
        )
    }
}
