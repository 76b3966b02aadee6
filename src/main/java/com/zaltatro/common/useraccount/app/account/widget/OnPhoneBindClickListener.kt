/*
 * A listener with one no-argument callback, onBindClick, for a bind click.
 */
package com.zaltatro.common.useraccount.app.account.widget

interface OnPhoneBindClickListener {
    fun onBindClick()
}
