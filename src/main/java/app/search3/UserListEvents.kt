/*
 * Registers user-list callbacks through M0 under fixed event names, casting each typed handler to
 * (Any?) -> Unit so they share one registry.
 */
package app.search3

import app.search2.UserItem
import d51.c0_2

class UserListEvents : c0_2() {
    fun addUserItemClickHandler(handler: (UserItem) -> Unit) {
        M0("onUserItemClick", handler as (Any?) -> Unit)
    }

    fun addLoadMoreHandler(handler: (Unit) -> Unit) {
        M0("onLoadMore", handler as (Any?) -> Unit)
    }

    fun addRetryHandler(handler: (Unit) -> Unit) {
        M0("onRetry", handler as (Any?) -> Unit)
    }

    companion object
}
