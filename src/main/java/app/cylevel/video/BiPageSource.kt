package app.cylevel.video

/**
 * The list page a video page was opened from, for its BI report: the recent-videos list or the
 * liked-videos list report their own from code (with source "视频"); DEFAULT takes the page
 * scene's own fields.
 */
enum class BiPageSource(val code: String) {
    DEFAULT(""),
    RECENT_LIST_PAGE("recent_list"),
    LIKE_LIST_PAGE("like_list")
}
