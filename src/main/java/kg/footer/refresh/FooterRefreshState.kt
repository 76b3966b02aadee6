package kg.footer.refresh

/**
 * 刷新状态枚举：空闲 / 刷新中 / 无更多数据 / 失败
 */
enum class FooterRefreshState {
    /**
     * FAILURE sets preRequestIsFailed in FooterRefreshView; other states clear it.
     */
    IDLE,
    REFRESHING,
    NONE_MORE_DATA,
    FAILURE,
}
