/*
 * Holds a single handler for refresh state changes; each call to refreshStateDidChange replaces
 * the previous handler instead of adding another.
 */
package kg.footer.refresh

import app.jalderel.events.ViewEventHandler

/**
 * 状态变更事件，包装用于回调刷新状态变化的处理器
 */
class StateChangeEvent : ViewEventHandler() {
    var stateHandler: ((FooterRefreshState) -> Unit)? = null
        private set

    fun refreshStateDidChange(handler: (FooterRefreshState) -> Unit) {
        stateHandler = handler
    }
}
