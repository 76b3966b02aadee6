package app.cylevel.video

/**
 * 视频页分享来源（决定分享走哪条路径）
 */
enum class ShareSource {
    DEFAULT,
    LEGACY_WEB_SINGLE;

    companion object {
        /** Source named by a link's hreffrom; any other value (or none) is DEFAULT. */
        @JvmStatic
        fun fromHrefFrom(hrefFrom: String?): ShareSource =
            values().firstOrNull { it.name.equals(hrefFrom?.trim(), ignoreCase = true) } ?: DEFAULT
    }
}
