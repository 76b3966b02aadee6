// Stand-in for the declarative UI core's footer refresh view (relocated Kuikly-style core, in package
// kg.footer.refresh beside its attribute and event holders FooterScrollAttr / StateChangeEvent; no registry serves
// it): a container that keeps the refresh state; beginRefresh enters REFRESHING, endRefresh leaves it by the load
// result (SUCCESS -> IDLE, FAILURE -> FAILURE, NONE_MORE_DATA -> NONE_MORE_DATA), each change reported to the
// refreshStateDidChange handler. Without a renderer nothing scrolls, so the trigger distance never starts a refresh
// by itself.
package kg.footer.refresh

import base.WeakRef

open class VmFooterRefreshView : d51.b1_2<FooterScrollAttr, StateChangeEvent>() {
    override fun u0(): FooterScrollAttr = FooterScrollAttr()
    override fun v0(): StateChangeEvent = StateChangeEvent()

    /** the current refresh state */
    var refreshState: FooterRefreshState = FooterRefreshState.IDLE
        private set

    /** hands [block] a weak reference to this view */
    fun ref(block: (WeakRef<VmFooterRefreshView>) -> Unit) { block(WeakRef(this)) }

    /** starts a refresh (nothing while one runs) */
    fun beginRefresh() {
        if (refreshState == FooterRefreshState.REFRESHING) return
        changeState(FooterRefreshState.REFRESHING)
    }

    /** ends the running refresh with [result] */
    fun endRefresh(result: LoadResult) {
        changeState(
            when (result) {
                LoadResult.SUCCESS -> FooterRefreshState.IDLE
                LoadResult.FAILURE -> FooterRefreshState.FAILURE
                LoadResult.NONE_MORE_DATA -> FooterRefreshState.NONE_MORE_DATA
            }
        )
    }

    /** ends the running refresh as loaded */
    fun endRefresh() = endRefresh(LoadResult.SUCCESS)

    private fun changeState(state: FooterRefreshState) {
        if (state == refreshState) return
        refreshState = state
        getViewEvent().stateHandler?.invoke(state)
    }
}

fun d51.b1_2<*, *>.VmFooterRefresh(init: VmFooterRefreshView.() -> Unit) = A1(VmFooterRefreshView(), init)
