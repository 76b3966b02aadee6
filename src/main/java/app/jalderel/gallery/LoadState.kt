package app.jalderel.gallery

/**
 * 加载状态枚举
 */
enum class LoadState {
    /**
     * Only these two states exist; there is no value for a finished load.
     */
    LOADING,   // 加载中
    FAILURE,   // 加载失败
}
