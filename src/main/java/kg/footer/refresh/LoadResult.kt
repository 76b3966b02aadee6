package kg.footer.refresh

/**
 * 底部刷新结果枚举：成功 / 失败 / 无更多数据
 */
enum class LoadResult {
    /**
     * Passed to endRefresh; it has no idle or refreshing value.
     */
    SUCCESS,
    FAILURE,
    NONE_MORE_DATA,
}
