/*
 * Callbacks invoked by FooterRefreshView: loadMoreHandler when refreshing starts and
 * stateChangeHandler for each state change that takes the normal path.
 */
package kg.footer.refresh

import base.BaseHolder

/**
 * 底部刷新事件配置，暴露加载更多 / 状态变化回调
 */
class FooterRefreshEvent : BaseHolder() {
    var loadMoreHandler: (() -> Unit)? = null
    var stateChangeHandler: ((FooterRefreshState) -> Unit)? = null
        private set
}
