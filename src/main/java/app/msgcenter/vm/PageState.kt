/*
 * Page states published by the aggregate message view model.
 */
package app.msgcenter.vm

enum class PageState {
    LOADING,
    NORMAL,
    EMPTY,
    FAIL
}
