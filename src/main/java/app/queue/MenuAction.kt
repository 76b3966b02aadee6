package app.queue

/**
 * The actions of the play queue panel's menu (QueueMenuItem.action; QueueDialog runs them).
 */
enum class MenuAction {
    ADD_PLAYLIST,
    CACHE,
    CACHED,
    SAVE_LOCAL,
    SHARE,
    SLEEP_TIMER,
    GENERATE_SCORE,
    CREATE_SAME_STYLE,
    SING_SAME_STYLE,
    REMIX,
    REPORT
}
