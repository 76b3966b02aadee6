package app.common.view

/**
 * 通用 UI 结构——可给任何 feature 复用
 */
sealed class UiResult<out T> {
    /**
     * Because T is out, Nothing-typed Loading and Failed fit any UiResult<T>.
     */
    object Loading : UiResult<Nothing>()
    data class Data<T>(val value: T): UiResult<T>()
    data class Failed(val cause: Throwable? = null): UiResult<Nothing>()
}
