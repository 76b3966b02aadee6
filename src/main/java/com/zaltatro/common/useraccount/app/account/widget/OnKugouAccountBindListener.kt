/*
 * Callbacks the bind card view fires for its three clickable actions.
 */
package com.zaltatro.common.useraccount.app.account.widget

interface OnKugouAccountBindListener {
    fun onStateClick(state: AccountImportState)

    fun onImportClick()

    fun onChangeAccountClick()
}
